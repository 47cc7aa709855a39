/*
 * Stand-in for Realm's dynamic, schema-level view (io.realm) that migrations work on.
 */
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema;

    private DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        return new DynamicRealm(new RealmSchema(configuration.getRealmObjectClasses()));
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
