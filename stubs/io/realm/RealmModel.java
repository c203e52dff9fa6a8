package io.realm;

/**
 * Stand-in for Realm's io.realm.RealmModel (realm-java, whose native library cannot load on the
 * JVM): marker of the classes a Realm stores.
 */
public interface RealmModel {
}
