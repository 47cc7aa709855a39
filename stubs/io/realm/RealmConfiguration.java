/*
 * Stand-in for Realm's configuration (io.realm): schema version, migration and the model classes
 * named by a @RealmModule.
 */
package io.realm;

import io.realm.annotations.RealmModule;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class RealmConfiguration {

    private final long schemaVersion;
    private final RealmMigration migration;
    private final Set<Class<? extends RealmModel>> realmObjectClasses;

    private RealmConfiguration(Builder builder) {
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
        realmObjectClasses = Collections.unmodifiableSet(builder.classes);
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public RealmMigration getMigration() {
        return migration;
    }

    public Set<Class<? extends RealmModel>> getRealmObjectClasses() {
        return realmObjectClasses;
    }

    public static class Builder {
        private long schemaVersion;
        private RealmMigration migration;
        private final Set<Class<? extends RealmModel>> classes = new LinkedHashSet<>();

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            addModule(baseModule);
            for (Object module : additionalModules) {
                addModule(module);
            }
            return this;
        }

        private void addModule(Object module) {
            RealmModule annotation = module.getClass().getAnnotation(RealmModule.class);
            if (annotation == null) {
                throw new IllegalArgumentException(module.getClass() + " is not a @RealmModule");
            }
            Collections.addAll(classes, annotation.classes());
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
