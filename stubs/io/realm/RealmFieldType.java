// Part of a stand-in for the Realm database (io.realm), which is not served at a usable version: an in-memory object database.
package io.realm;

/**
 * Column types. Values are kept as String, Long and Boolean.
 */
public enum RealmFieldType {
    INTEGER,
    BOOLEAN,
    STRING
}
