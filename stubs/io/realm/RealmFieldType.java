/*
 * Stand-in for Realm's field types (io.realm), those that this app's model classes use.
 */
package io.realm;

public enum RealmFieldType {
    INTEGER, BOOLEAN, STRING, DATE, LIST
}
