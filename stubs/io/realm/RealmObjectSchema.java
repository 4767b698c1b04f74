// Part of a stand-in for the Realm database (io.realm), which is not served at a usable version: an in-memory object database.
package io.realm;

import io.realm.internal.Table;

/**
 * A model class's table seen as a schema: adding a field adds a column.
 */
public class RealmObjectSchema {

    private final Table table;

    RealmObjectSchema(Table table) {
        this.table = table;
    }

    /**
     * A field that is not required may hold null. A primary key field also gets a search index.
     */
    public RealmObjectSchema add(String name, RealmFieldType type, boolean primary, boolean indexed, boolean required) {
        final long columnIndex = table.addColumn(type, name, !required);
        if (indexed || primary) {
            table.addSearchIndex(columnIndex);
        }
        if (primary) {
            table.setPrimaryKey(columnIndex);
        }
        return this;
    }
}
