/*
 * Stand-in for Realm's live results (io.realm): the rows of a query, loaded again after each
 * commit while someone listens.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> implements OrderedRealmCollection<E> {

    final Realm realm;
    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sortOrder;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();
    private List<E> rows = Collections.emptyList();
    private boolean loaded;

    RealmResults(RealmQuery<E> query, String sortField, Sort sortOrder) {
        this.realm = query.realm;
        this.query = query;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
        Realm.observe(this);
    }

    @Override
    public boolean deleteFirstFromRealm() {
        realm.checkInTransaction();
        if (rows.isEmpty()) {
            return false;
        }
        Realm.delete(rows.get(0));
        load();
        return true;
    }

    void load() {
        rows = query.find(sortField, sortOrder);
        loaded = true;
    }

    void notifyListeners() {
        for (RealmChangeListener<RealmResults<E>> listener : new ArrayList<>(listeners)) {
            listener.onChange(this);
        }
    }

    void notifyListenersLater() {
        Realm.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!realm.isClosed()) {
                    notifyListeners();
                }
            }
        });
    }
}
