/*
 * Stand-in for Realm's change listener (io.realm).
 */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}
