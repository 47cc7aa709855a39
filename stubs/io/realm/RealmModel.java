/*
 * Stand-in for Realm's model marker (io.realm).
 */
package io.realm;

public interface RealmModel {
}
