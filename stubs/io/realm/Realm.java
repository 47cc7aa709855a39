/*
 * Stand-in for the Realm database (io.realm), whose native library does not run on the JVM: a
 * small in-memory store that does the work of the calls this app makes. Rows are the model
 * objects themselves, so they are live as in Realm. A new Realm.init, as in a new app process,
 * starts an empty store.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Map<Class<?>, List<RealmModel>> tables = new HashMap<>();
    private static final List<RealmResults<?>> observedResults = new ArrayList<>();
    private static RealmConfiguration defaultConfiguration;
    private static RealmSchema schema;

    private final RealmConfiguration configuration;
    private boolean inTransaction;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public static synchronized void init(Context context) {
        tables.clear();
        observedResults.clear();
        defaultConfiguration = null;
        schema = null;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
        schema = new RealmSchema(configuration.getRealmObjectClasses());
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init and Realm.setDefaultConfiguration first");
        }
        return new Realm(defaultConfiguration);
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
    }

    /**
     * Ends the write and refreshes every observed result; their listeners hear of it on the main
     * thread.
     */
    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        List<RealmResults<?>> observed;
        synchronized (Realm.class) {
            observed = new ArrayList<>(observedResults);
        }
        for (RealmResults<?> results : observed) {
            if (results.isLoaded()) {
                results.load();
                results.notifyListenersLater();
            }
        }
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkInTransaction();
        E object;
        try {
            object = clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Not a model class: " + clazz, e);
        }
        synchronized (Realm.class) {
            table(clazz).add(object);
        }
        return object;
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        Field key = primaryKeyField(clazz);
        if (key == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key");
        }
        if (where(clazz).equalTo(key.getName(), primaryKeyValue).findFirst() != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        E object = createObject(clazz);
        try {
            key.set(object, primaryKeyValue);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Closing stops the updates of the results taken from this instance.
     */
    public void close() {
        closed = true;
        synchronized (Realm.class) {
            for (int i = observedResults.size() - 1; i >= 0; i--) {
                if (observedResults.get(i).realm == this) {
                    observedResults.remove(i);
                }
            }
        }
    }

    boolean isClosed() {
        return closed;
    }

    void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    static synchronized void observe(RealmResults<?> results) {
        if (results.realm.isClosed()) {
            return;
        }
        for (RealmResults<?> observed : observedResults) {
            if (observed == results) {
                return;
            }
        }
        observedResults.add(results);
    }

    static synchronized List<RealmModel> rows(Class<?> clazz) {
        return new ArrayList<>(table(clazz));
    }

    static synchronized void delete(RealmModel row) {
        table(row.getClass()).remove(row);
    }

    static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static List<RealmModel> table(Class<?> clazz) {
        List<RealmModel> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                field.setAccessible(true);
                return field;
            }
        }
        return null;
    }
}
