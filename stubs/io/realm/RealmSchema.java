/*
 * Stand-in for Realm's schema (io.realm): one RealmObjectSchema for each model class, by simple
 * class name.
 */
package io.realm;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RealmSchema {

    private final Map<String, RealmObjectSchema> objectSchemas = new HashMap<>();

    RealmSchema(Set<Class<? extends RealmModel>> modelClasses) {
        for (Class<? extends RealmModel> clazz : modelClasses) {
            objectSchemas.put(clazz.getSimpleName(), new RealmObjectSchema(clazz));
        }
    }

    public RealmObjectSchema get(String className) {
        return objectSchemas.get(className);
    }
}
