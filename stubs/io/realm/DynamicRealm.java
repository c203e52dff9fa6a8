package io.realm;

/**
 * Stand-in for Realm's io.realm.DynamicRealm: gives a migration the schema of the Realm it runs
 * on.
 */
public class DynamicRealm {
    private final Realm.Store store;

    DynamicRealm(Realm.Store store) {
        this.store = store;
    }

    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        return new DynamicRealm(Realm.Store.open(configuration));
    }

    public RealmSchema getSchema() {
        return store.schema;
    }
}
