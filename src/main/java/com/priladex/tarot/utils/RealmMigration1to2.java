/*
 * Migrates the Realm schema from version 1 by adding a boolean isReversed field to SavedCard; any
 * other version pair leaves the schema unchanged.
 */
package com.priladex.tarot.utils;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class RealmMigration1to2 implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        if (oldVersion == 1 && newVersion > 1) {
            schema.get("SavedCard")
                    .addField("isReversed", boolean.class);
        }
    }
}
