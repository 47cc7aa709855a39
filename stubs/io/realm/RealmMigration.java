/*
 * Stand-in for Realm's migration (io.realm): moves a schema from oldVersion to newVersion.
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
