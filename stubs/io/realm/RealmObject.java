package io.realm;

/**
 * Stand-in for Realm's io.realm.RealmObject: base class of the stored entities. The in-memory
 * Realm (see Realm) keeps the stored instances themselves, so an object found by a query is the
 * live stored one and its setters write through inside a transaction.
 */
public abstract class RealmObject implements RealmModel {
}
