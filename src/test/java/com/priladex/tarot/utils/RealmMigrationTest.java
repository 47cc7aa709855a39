/*
 * Checks that the app's Realm is at schema version 3 and that its migration brings older stores up
 * to it. An older store is imitated by removing from SavedCard the fields added later: both fields
 * for version 1, and only lenormandName for version 2. The migration is then run from that
 * version, and the test checks the fields are back.
 */
package com.priladex.tarot.utils;

import com.priladex.tarot.TarotApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.DynamicRealm;
import io.realm.RealmConfiguration;
import io.realm.RealmObjectSchema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RealmMigrationTest {

    @Test
    public void appMigratesStoresOfVersionOneAndTwoToThree() {
        RealmConfiguration configuration = TarotApp.getInstance().getRealmDb().getConfiguration();
        assertEquals(3, configuration.getSchemaVersion());

        DynamicRealm versionOne = DynamicRealm.getInstance(configuration);
        // A version-1 store has neither isReversed nor lenormandName.
        versionOne.getSchema().get("SavedCard").removeField("isReversed").removeField("lenormandName");
        configuration.getMigration().migrate(versionOne, 1, configuration.getSchemaVersion());
        RealmObjectSchema card = versionOne.getSchema().get("SavedCard");
        assertTrue(card.hasField("isReversed") && card.hasField("lenormandName"));

        DynamicRealm versionTwo = DynamicRealm.getInstance(configuration);
        // A version-2 store already has isReversed but not lenormandName.
        versionTwo.getSchema().get("SavedCard").removeField("lenormandName");
        configuration.getMigration().migrate(versionTwo, 2, configuration.getSchemaVersion());
        assertTrue(versionTwo.getSchema().get("SavedCard").hasField("lenormandName"));
    }
}
