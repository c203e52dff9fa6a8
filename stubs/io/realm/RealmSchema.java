package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Realm's io.realm.RealmSchema: the classes an in-memory Realm holds, by simple class
 * name. A class is entered when it is first stored or queried, or when a migration creates it.
 */
public class RealmSchema {
    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    RealmSchema() {
    }

    /**
     * Returns null when the Realm holds no class of that name.
     */
    public RealmObjectSchema get(String className) {
        synchronized (classes) {
            return classes.get(className);
        }
    }

    public boolean contains(String className) {
        synchronized (classes) {
            return classes.containsKey(className);
        }
    }

    public RealmObjectSchema create(String className) {
        synchronized (classes) {
            if (classes.containsKey(className)) {
                throw new IllegalArgumentException("Class already exists: " + className);
            }
            RealmObjectSchema objectSchema = new RealmObjectSchema(className);
            classes.put(className, objectSchema);
            return objectSchema;
        }
    }
}
