// Part of a stand-in for the Realm database (io.realm), which is not served at a usable version: an in-memory object database.
package io.realm;

import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Conditions on one model class's table, all of which a row must meet; or() starts another set
 * of conditions that a row may meet instead.
 */
public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Table table;
    private final List<Condition> conditions = new ArrayList<>();
    private final List<List<Condition>> alternatives = new ArrayList<>();

    private static final class Condition {
        final long columnIndex;
        final Object value;
        final boolean prefix;

        Condition(long columnIndex, Object value, boolean prefix) {
            this.columnIndex = columnIndex;
            this.value = value;
            this.prefix = prefix;
        }

        boolean matches(Object cell) {
            if (prefix) {
                return cell != null && ((String) cell).startsWith((String) value);
            }
            return value == null ? cell == null : value.equals(cell);
        }
    }

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = realm.getTable(clazz);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.add(new Condition(getColumnIndex(fieldName), value, false));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        conditions.add(new Condition(getColumnIndex(fieldName), value, false));
        return this;
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        conditions.add(new Condition(getColumnIndex(fieldName), value, true));
        return this;
    }

    public RealmQuery<E> or() {
        alternatives.add(new ArrayList<>(conditions));
        conditions.clear();
        return this;
    }

    /**
     * Live results in the order the rows were added.
     */
    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<>(realm, clazz, this, -1, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return findAllSorted(fieldName, Sort.ASCENDING);
    }

    /**
     * Live results sorted on the field: null first, then false before true, numbers by value,
     * and text ignoring case first. DESCENDING reverses that; rows with equal values keep the
     * order they were added in either way.
     */
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        realm.checkIfValid();
        return new RealmResults<>(realm, clazz, this, getColumnIndex(fieldName), sortOrder);
    }

    /**
     * The first matching row in the order the rows were added, or null.
     */
    public E findFirst() {
        realm.checkIfValid();
        final List<Long> rows = find(-1, Sort.ASCENDING);
        return rows.isEmpty() ? null : realm.get(clazz, rows.get(0));
    }

    private long getColumnIndex(String fieldName) {
        final long columnIndex = table.getColumnIndex(fieldName);
        if (columnIndex == -1) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist.");
        }
        return columnIndex;
    }

    /**
     * Indices of the matching rows as this thread sees them now, sorted on the column unless it
     * is -1.
     */
    List<Long> find(final long sortColumnIndex, final Sort sortOrder) {
        synchronized (table.getSharedRealm()) {
            final List<Long> rows = new ArrayList<>();
            for (long rowIndex : table.getRowIndices()) {
                boolean matches = matchesAll(conditions, rowIndex);
                for (List<Condition> alternative : alternatives) {
                    matches = matches || matchesAll(alternative, rowIndex);
                }
                if (matches) {
                    rows.add(rowIndex);
                }
            }
            if (sortColumnIndex != -1) {
                Collections.sort(rows, (row1, row2) -> {
                    final int order = compare(table.get(sortColumnIndex, row1), table.get(sortColumnIndex, row2));
                    return sortOrder == Sort.ASCENDING ? order : -order;
                });
            }
            return rows;
        }
    }

    private boolean matchesAll(List<Condition> conditions, long rowIndex) {
        for (Condition condition : conditions) {
            if (!condition.matches(table.get(condition.columnIndex, rowIndex))) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object value1, Object value2) {
        if (value1 == null || value2 == null) {
            return value1 == null ? (value2 == null ? 0 : -1) : 1;
        }
        if (value1 instanceof String) {
            final int order = ((String) value1).compareToIgnoreCase((String) value2);
            return order != 0 ? order : ((String) value1).compareTo((String) value2);
        }
        return ((Comparable<Object>) value1).compareTo(value2);
    }
}
