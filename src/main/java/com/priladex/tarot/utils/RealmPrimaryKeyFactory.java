/*
 * Hands out increasing long primary keys for Realm model classes whose primary key field is an
 * integer. init scans each model class in the Realm configuration once and seeds a counter with
 * the current largest key. nextKey then increments that counter atomically. Calling init again
 * without reset first throws.
 */
package com.priladex.tarot.utils;

import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class RealmPrimaryKeyFactory {
    private static Map<Class<? extends RealmModel>, AtomicLong> keyMap;

    public static synchronized void init(Realm realm) {
        if (keyMap != null) {
            throw new IllegalStateException("Factory has already been initialized. Call reset() before initializing again.");
        }
        RealmSchema schema = realm.getSchema();
        Map<Class<? extends RealmModel>, AtomicLong> tmp = new HashMap<>();
        Set<Class<? extends RealmModel>> modelClasses = realm.getConfiguration().getRealmObjectClasses();
        for (Class<? extends RealmModel> clazz : modelClasses) {
            RealmObjectSchema objectSchema = schema.get(clazz.getSimpleName());
            if (objectSchema.hasPrimaryKey()) {
                String primaryKeyFieldName = objectSchema.getPrimaryKey();
                RealmFieldType primaryKeyFieldType = objectSchema.getFieldType(primaryKeyFieldName);

                // max() is null for an empty table.
                if (primaryKeyFieldType == RealmFieldType.INTEGER) {
                    Number currentMax = realm.where(clazz).max(primaryKeyFieldName);
                    // Starts at 0 for an empty table, so the first key handed out is 1.
                    tmp.put(clazz, new AtomicLong(currentMax != null ? currentMax.longValue() : 0L));
                }
            }
        }

        keyMap = tmp;
    }

    public static synchronized void reset() {
        keyMap = null;
    }
    /**
     * Needs init to have run, and the class must have an integer primary key, because only those
     * classes get a counter. With a stored maximum of 41, the next call returns 42, then 43.
     */
    public static long nextKey(Class<? extends RealmObject> clazz) {
        return keyMap.get(clazz).incrementAndGet();
    }
}
