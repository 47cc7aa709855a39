/*
 * Stand-in for Realm's model base class (io.realm); a row of the in-memory store is the object
 * itself.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {
}
