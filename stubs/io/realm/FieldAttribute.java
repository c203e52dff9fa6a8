package io.realm;

/**
 * Stand-in for Realm's io.realm.FieldAttribute, recorded by RealmObjectSchema.addField.
 */
public enum FieldAttribute {
    INDEXED,
    PRIMARY_KEY,
    REQUIRED
}
