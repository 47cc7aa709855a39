/*
 * Stand-in for Realm's query (io.realm): filters a table of the in-memory store in Realm.java.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealmQuery<E extends RealmModel> {

    final Realm realm;
    private final Class<E> clazz;
    private final Map<String, Object> conditions = new LinkedHashMap<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        conditions.put(fieldName, value);
        return this;
    }

    public E findFirst() {
        List<E> found = find(null, null);
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(this, null, null);
        results.load();
        return results;
    }

    /**
     * Returns at once with nothing loaded; the rows arrive on the main thread afterwards and the
     * listeners are told.
     */
    public RealmResults<E> findAllSortedAsync(String fieldName, Sort sortOrder) {
        final RealmResults<E> results = new RealmResults<>(this, fieldName, sortOrder);
        Realm.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!realm.isClosed()) {
                    results.load();
                    results.notifyListeners();
                }
            }
        });
        return results;
    }

    /**
     * The largest value of a number field, or null when no row matches.
     */
    public Number max(String fieldName) {
        Long max = null;
        for (E row : find(null, null)) {
            long value = ((Number) value(row, fieldName)).longValue();
            if (max == null || value > max) {
                max = value;
            }
        }
        return max;
    }

    @SuppressWarnings("unchecked")
    List<E> find(final String sortField, final Sort sortOrder) {
        List<E> found = new ArrayList<>();
        for (RealmModel row : Realm.rows(clazz)) {
            if (matches(row)) {
                found.add((E) row);
            }
        }
        if (sortField != null) {
            Collections.sort(found, new Comparator<E>() {
                @Override
                public int compare(E a, E b) {
                    int order = ((Comparable<Object>) value(a, sortField)).compareTo(value(b, sortField));
                    return sortOrder == Sort.DESCENDING ? -order : order;
                }
            });
        }
        return found;
    }

    private boolean matches(RealmModel row) {
        for (Map.Entry<String, Object> condition : conditions.entrySet()) {
            Object value = value(row, condition.getKey());
            Object wanted = condition.getValue();
            if (value instanceof Number && wanted instanceof Number) {
                if (((Number) value).longValue() != ((Number) wanted).longValue()) {
                    return false;
                }
            } else if (value == null ? wanted != null : !value.equals(wanted)) {
                return false;
            }
        }
        return true;
    }

    private static Object value(Object row, String fieldName) {
        try {
            Field field = row.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(row);
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid field name: " + fieldName, e);
        }
    }
}
