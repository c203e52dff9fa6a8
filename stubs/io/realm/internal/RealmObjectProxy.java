package io.realm.internal;

/**
 * Stand-in for Realm's io.realm.internal.RealmObjectProxy, the interface of the proxy subclasses
 * Realm's annotation processor generates. The in-memory Realm stores plain instances and creates
 * no proxies, so no class implements it; the entities only test for it.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
