package io.realm;

import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Realm's io.realm.RealmObjectSchema: records the fields of one stored class, their
 * types and attributes, and its primary key.
 */
public class RealmObjectSchema {
    private final String className;
    private final Map<String, Class<?>> fieldTypes = new LinkedHashMap<>();
    private final Map<String, Set<FieldAttribute>> fieldAttributes = new LinkedHashMap<>();
    private String primaryKey;

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (fieldName == null || fieldName.isEmpty()) {
            throw new IllegalArgumentException("Field name can not be null or empty");
        }
        if (fieldTypes.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        Set<FieldAttribute> set = EnumSet.noneOf(FieldAttribute.class);
        Collections.addAll(set, attributes);
        if (set.contains(FieldAttribute.PRIMARY_KEY)) {
            if (primaryKey != null) {
                throw new IllegalStateException(className + " already has a primary key: " + primaryKey);
            }
            primaryKey = fieldName;
        }
        // Any Class is taken as the field type here, whereas Realm's addField throws
        // IllegalArgumentException for a type it does not support.
        fieldTypes.put(fieldName, fieldType);
        fieldAttributes.put(fieldName, set);
        return this;
    }

    public boolean hasField(String fieldName) {
        return fieldTypes.containsKey(fieldName);
    }

    public String getPrimaryKey() {
        if (primaryKey == null) {
            throw new IllegalStateException(className + " doesn't have a primary key.");
        }
        return primaryKey;
    }
}
