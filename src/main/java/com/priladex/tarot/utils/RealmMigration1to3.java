/*
 * Migrates the Realm schema one step at a time: from version 1 it adds SavedCard.isReversed, and
 * from version 2 it adds an integer lenormandName field.
 */
package com.priladex.tarot.utils;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class RealmMigration1to3 implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        if (oldVersion == 1 && newVersion > 1) {
            schema.get("SavedCard")
                    .addField("isReversed", boolean.class);
            // Bumping the local version lets a 1-to-3 migration fall through into the second step.
            oldVersion++;
        }
        if (oldVersion == 2 && newVersion > 2) {
            schema.get("SavedCard")
                    .addField("lenormandName",int.class);

        }
    }
}
