// Part of a stand-in for the Realm database (io.realm), which is not served at a usable version: an in-memory object database.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
