package io.realm;

/**
 * Stand-in for Realm's io.realm.RealmChangeListener: called on the Realm's Looper thread when the
 * observed results are first loaded and after each commit that changes them.
 */
public interface RealmChangeListener<T> {
    void onChange(T t);
}
