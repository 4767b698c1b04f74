// Part of a stand-in for the Realm database (io.realm), which is not served at a usable version: an in-memory object database.
package io.realm.internal;

import io.realm.RealmFieldType;
import io.realm.exceptions.RealmException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of one model class. Committed rows are kept by row index (null once deleted); indices
 * are handed out once and never shifted or reused. The open write transaction works on copies of
 * the rows it touches, which only the writing thread sees until the commit puts them in place.
 * Every access locks the SharedRealm the table belongs to.
 */
public class Table {

    // Marks a row the open write transaction has deleted.
    private static final Object[] DELETED = new Object[0];

    private final SharedRealm sharedRealm;
    private final String name;

    private final List<String> columnNames = new ArrayList<>();
    private final List<RealmFieldType> columnTypes = new ArrayList<>();
    private final List<Boolean> columnNullable = new ArrayList<>();
    private final List<Boolean> columnIndexed = new ArrayList<>();
    private long primaryKey = -1;

    private final ArrayList<Object[]> rows = new ArrayList<>();
    private final Map<Long, Object[]> changedRows = new HashMap<>();
    private long nextRowIndex = 0;

    Table(SharedRealm sharedRealm, String name) {
        this.sharedRealm = sharedRealm;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public SharedRealm getSharedRealm() {
        return sharedRealm;
    }

    /* Columns */

    public long addColumn(RealmFieldType type, String name, boolean isNullable) {
        synchronized (sharedRealm) {
            columnNames.add(name);
            columnTypes.add(type);
            columnNullable.add(isNullable);
            columnIndexed.add(false);
            return columnNames.size() - 1;
        }
    }

    public void addSearchIndex(long columnIndex) {
        synchronized (sharedRealm) {
            columnIndexed.set((int) columnIndex, true);
        }
    }

    public void setPrimaryKey(long columnIndex) {
        synchronized (sharedRealm) {
            primaryKey = columnIndex;
        }
    }

    public long getColumnCount() {
        synchronized (sharedRealm) {
            return columnNames.size();
        }
    }

    public String getColumnName(long columnIndex) {
        synchronized (sharedRealm) {
            return columnNames.get((int) columnIndex);
        }
    }

    public RealmFieldType getColumnType(long columnIndex) {
        synchronized (sharedRealm) {
            return columnTypes.get((int) columnIndex);
        }
    }

    /**
     * Index of the named column, or -1 when there is none.
     */
    public long getColumnIndex(String columnName) {
        synchronized (sharedRealm) {
            return columnNames.indexOf(columnName);
        }
    }

    public boolean isColumnNullable(long columnIndex) {
        synchronized (sharedRealm) {
            return columnNullable.get((int) columnIndex);
        }
    }

    public boolean hasSearchIndex(long columnIndex) {
        synchronized (sharedRealm) {
            return columnIndexed.get((int) columnIndex);
        }
    }

    public boolean hasPrimaryKey() {
        synchronized (sharedRealm) {
            return primaryKey != -1;
        }
    }

    public long getPrimaryKey() {
        synchronized (sharedRealm) {
            return primaryKey;
        }
    }

    /* Rows as the calling thread sees them */

    private Object[] visibleRow(long rowIndex) {
        if (sharedRealm.isWriterThread()) {
            final Object[] changed = changedRows.get(rowIndex);
            if (changed != null) {
                return changed == DELETED ? null : changed;
            }
        }
        return rowIndex < rows.size() ? rows.get((int) rowIndex) : null;
    }

    private Object[] existingRow(long rowIndex) {
        final Object[] values = visibleRow(rowIndex);
        if (values == null) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        return values;
    }

    public boolean isValid(long rowIndex) {
        synchronized (sharedRealm) {
            return visibleRow(rowIndex) != null;
        }
    }

    /**
     * The indices of the rows that exist, in the order they were added.
     */
    public List<Long> getRowIndices() {
        synchronized (sharedRealm) {
            final List<Long> indices = new ArrayList<>();
            for (long i = 0; i < nextRowIndex; i++) {
                if (visibleRow(i) != null) {
                    indices.add(i);
                }
            }
            return indices;
        }
    }

    public Row getUncheckedRow(long rowIndex) {
        return new Row(this, rowIndex);
    }

    public Object get(long columnIndex, long rowIndex) {
        synchronized (sharedRealm) {
            return existingRow(rowIndex)[(int) columnIndex];
        }
    }

    public long findFirstNull(long columnIndex) {
        return findFirst(columnIndex, null);
    }

    public long findFirstString(long columnIndex, String value) {
        return findFirst(columnIndex, value);
    }

    /**
     * Index of the first row whose column holds value, or -1.
     */
    private long findFirst(long columnIndex, Object value) {
        synchronized (sharedRealm) {
            for (long i = 0; i < nextRowIndex; i++) {
                final Object[] values = visibleRow(i);
                if (values != null && (value == null ? values[(int) columnIndex] == null : value.equals(values[(int) columnIndex]))) {
                    return i;
                }
            }
            return -1;
        }
    }

    /* Writes, only inside the write transaction of the calling thread */

    private Object[] writableRow(long rowIndex) {
        sharedRealm.checkIsWriter();
        Object[] values = changedRows.get(rowIndex);
        if (values == null || values == DELETED) {
            // A deleted row throws here.
            values = existingRow(rowIndex).clone();
            changedRows.put(rowIndex, values);
        }
        return values;
    }

    private void set(long columnIndex, long rowIndex, Object value) {
        synchronized (sharedRealm) {
            writableRow(rowIndex)[(int) columnIndex] = value;
            sharedRealm.tableChanged(this);
        }
    }

    public void setNull(long columnIndex, long rowIndex, boolean isDefault) {
        set(columnIndex, rowIndex, null);
    }

    public void setString(long columnIndex, long rowIndex, String value, boolean isDefault) {
        set(columnIndex, rowIndex, value);
    }

    public void setLong(long columnIndex, long rowIndex, long value, boolean isDefault) {
        set(columnIndex, rowIndex, value);
    }

    public void setBoolean(long columnIndex, long rowIndex, boolean value, boolean isDefault) {
        set(columnIndex, rowIndex, value);
    }

    /**
     * Adds a row with null in nullable columns and "", 0 or false in the others.
     */
    public long addEmptyRow() {
        synchronized (sharedRealm) {
            sharedRealm.checkIsWriter();
            final Object[] values = new Object[columnNames.size()];
            for (int i = 0; i < values.length; i++) {
                if (!columnNullable.get(i)) {
                    switch (columnTypes.get(i)) {
                        case STRING:
                            values[i] = "";
                            break;
                        case INTEGER:
                            values[i] = 0L;
                            break;
                        case BOOLEAN:
                            values[i] = false;
                            break;
                    }
                }
            }
            final long rowIndex = nextRowIndex++;
            changedRows.put(rowIndex, values);
            sharedRealm.tableChanged(this);
            return rowIndex;
        }
    }

    /**
     * Adds a row holding the given primary key value. A key that is already in the table throws.
     */
    public long addRowWithPrimaryKey(Object primaryKeyValue) {
        synchronized (sharedRealm) {
            if (findFirst(primaryKey, primaryKeyValue) != -1) {
                throw new RealmException("Primary key value already exists: " + primaryKeyValue);
            }
            final long rowIndex = addEmptyRow();
            changedRows.get(rowIndex)[(int) primaryKey] = primaryKeyValue;
            return rowIndex;
        }
    }

    public void removeRow(long rowIndex) {
        synchronized (sharedRealm) {
            sharedRealm.checkIsWriter();
            existingRow(rowIndex);
            changedRows.put(rowIndex, DELETED);
            sharedRealm.tableChanged(this);
        }
    }

    /* Called by SharedRealm, holding its lock */

    void commitChanges() {
        for (Map.Entry<Long, Object[]> entry : changedRows.entrySet()) {
            final int rowIndex = (int) (long) entry.getKey();
            while (rows.size() <= rowIndex) {
                rows.add(null);
            }
            rows.set(rowIndex, entry.getValue() == DELETED ? null : entry.getValue());
        }
        changedRows.clear();
    }

    void discardChanges() {
        changedRows.clear();
    }
}
