package io.realm;

/**
 * Stand-in for Realm's io.realm.RealmMigration: called when a Realm is opened with a higher
 * schema version than the one it holds.
 */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
