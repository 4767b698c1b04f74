/*
 * Backs ExcludeAlbumItem objects that live in a Realm. Every read or write of folderName and
 * folderPath goes to a row of the class_ExcludeAlbumItem table, through proxyState and the column
 * indices held in columnInfo. realm$injectObjectContext must fill both of those fields before any
 * accessor runs. The static methods create the schema entry, check an existing table against it,
 * and copy objects into a Realm as new rows. Equality and hashing depend on the Realm path, the
 * table name and the row index, not on field values.
 */
package io.realm;

import com.melberel.gallery.data.ExcludeAlbumItem;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Proxy that keeps an ExcludeAlbumItem's fields in a row of the "class_ExcludeAlbumItem" table instead of
 * in Java fields. Every getter and setter reads or writes that row through proxyState.
 */
public class ExcludeAlbumItemRealmProxy extends ExcludeAlbumItem
    implements RealmObjectProxy, ExcludeAlbumItemRealmProxyInterface {

    /**
     * Holds the column index of each of the two fields, looked up by name in the table once so
     * that the accessors need no name lookup.
     */
    static final class ExcludeAlbumItemColumnInfo extends ColumnInfo
        implements Cloneable {

        public long folderNameIndex;
        public long folderPathIndex;

        /**
         * Looks up each field's column index in the given table and records the same name-to-index
         * pairs in a map of two entries.
         */
        ExcludeAlbumItemColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(2);
            this.folderNameIndex = getValidColumnIndex(path, table, "ExcludeAlbumItem", "folderName");
            indicesMap.put("folderName", this.folderNameIndex);

            this.folderPathIndex = getValidColumnIndex(path, table, "ExcludeAlbumItem", "folderPath");
            indicesMap.put("folderPath", this.folderPathIndex);

            setIndicesMap(indicesMap);
        }

        @Override
        public final void copyColumnInfoFrom(ColumnInfo other) {
            // The cast requires other to be an ExcludeAlbumItemColumnInfo; any other kind of
            // ColumnInfo throws ClassCastException.
            final ExcludeAlbumItemColumnInfo otherInfo = (ExcludeAlbumItemColumnInfo) other;
            this.folderNameIndex = otherInfo.folderNameIndex;
            this.folderPathIndex = otherInfo.folderPathIndex;

            setIndicesMap(otherInfo.getIndicesMap());
        }

        @Override
        public final ExcludeAlbumItemColumnInfo clone() {
            return (ExcludeAlbumItemColumnInfo) super.clone();
        }

    }
    /**
     * Both fields stay null until realm$injectObjectContext runs, and every accessor dereferences
     * them.
     */
    private ExcludeAlbumItemColumnInfo columnInfo;
    private ProxyState<ExcludeAlbumItem> proxyState;

    ExcludeAlbumItemRealmProxy() {
        // Ends the construction phase. From then on the setters write straight to the row instead
        // of taking the default-value path.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Runs only once: a proxy that already has its state keeps it.
        if (this.proxyState != null) {
            return;
        }
        // The Realm, the row, the column info and the default-value and excluded-field settings
        // all come from the context that BaseRealm.objectContext returns.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ExcludeAlbumItemColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<ExcludeAlbumItem>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public String realmGet$folderName() {
        // checkIfValid runs before every read so that a read on an unusable Realm fails instead of
        // touching the row. A null cell comes back as null.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.folderNameIndex);
    }

    public void realmSet$folderName(String value) {
        // During construction the value is written only when the context accepts default values,
        // through the table with the last argument true. Otherwise the call does nothing. Either
        // way it returns before the validity check below.
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row$realm = proxyState.getRow$realm();
                if (value == null) {
                    row$realm.getTable().setNull(columnInfo.folderNameIndex, row$realm.getIndex(), true);
                } else {
                    row$realm.getTable().setString(columnInfo.folderNameIndex, row$realm.getIndex(), value, true);
                }
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // null is stored as a null cell, which validateTable requires the column to allow.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.folderNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.folderNameIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$folderPath() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.folderPathIndex);
    }

    /**
     * Takes the same steps as realmSet$folderName, on the folderPath column.
     */
    public void realmSet$folderPath(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row$realm = proxyState.getRow$realm();
                if (value == null) {
                    row$realm.getTable().setNull(columnInfo.folderPathIndex, row$realm.getIndex(), true);
                } else {
                    row$realm.getTable().setString(columnInfo.folderPathIndex, row$realm.getIndex(), value, true);
                }
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.folderPathIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.folderPathIndex, value);
    }

    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        final RealmObjectSchema realmObjectSchema;
        // Creates the class with its two STRING columns only when the schema lacks it. An existing
        // entry is returned unchanged, and its columns are not checked here.
        if (!realmSchema.contains("ExcludeAlbumItem")) {
            realmObjectSchema = realmSchema.create("ExcludeAlbumItem");
            realmObjectSchema.add("folderName", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("folderPath", RealmFieldType.STRING, false, false, false);
        } else {
            realmObjectSchema = realmSchema.get("ExcludeAlbumItem");
        }
        return realmObjectSchema;
    }

    public static ExcludeAlbumItemColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_ExcludeAlbumItem")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'ExcludeAlbumItem' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_ExcludeAlbumItem");
        final long columnCount = table.getColumnCount();
        // Fewer than two columns always throws. More than two only logs when allowExtraColumns is
        // set. Example: a table with 3 columns throws when allowExtraColumns is false, and with
        // true it logs and goes on.
        if (columnCount != 2) {
            if (columnCount < 2) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 2 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 2 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 2 but was " + columnCount);
            }
        }
        // Maps each column name to its type, so the checks below look columns up by name rather
        // than by position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        final ExcludeAlbumItemColumnInfo columnInfo = new ExcludeAlbumItemColumnInfo(sharedRealm.getPath(), table);

        // ExcludeAlbumItem has no primary key.
        if (table.hasPrimaryKey()) {
            // This class has no primary key, so a table that defines one counts as needing a
            // migration.
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.getColumnName(table.getPrimaryKey()) + " was removed.");
        }

        // Each field must exist, be STRING and be nullable, in that order; the first check that
        // fails throws with a message naming the field.
        if (!columnTypes.containsKey("folderName")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'folderName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("folderName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'folderName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.folderNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'folderName' is required. Either set @Required to field 'folderName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("folderPath")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'folderPath' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("folderPath") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'folderPath' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.folderPathIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'folderPath' is required. Either set @Required to field 'folderPath' or migrate using RealmObjectSchema.setNullable().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_ExcludeAlbumItem";
    }

    /**
     * Returns an ExcludeAlbumItem managed by this Realm. Without a primary key there is no row to
     * update, so every object not yet managed by this Realm becomes a new row.
     */
    public static ExcludeAlbumItem copyOrUpdate(Realm realm, ExcludeAlbumItem object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // An object managed by a Realm on another thread, which has a different threadId, is
        // refused.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                    " threads cannot be copied into this Realm instance.");
        }
        // An object already managed by a Realm with the same path is returned as it is, with
        // nothing copied.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        // An object already copied in this operation returns its earlier copy, so one source
        // object yields only one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ExcludeAlbumItem) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    public static ExcludeAlbumItem copy(Realm realm, ExcludeAlbumItem newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ExcludeAlbumItem) cachedRealmObject;
        } else {
            // This always creates a new row, whatever update is, because there is no primary key
            // by which to find an existing row.
            ExcludeAlbumItem realmObject = realm.createObjectInternal(ExcludeAlbumItem.class, false, Collections.<String>emptyList());
            // The cache entry is added before the fields are set, so the source object maps to
            // this row for the rest of the operation.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((ExcludeAlbumItemRealmProxyInterface) realmObject).realmSet$folderName(((ExcludeAlbumItemRealmProxyInterface) newObject).realmGet$folderName());
            ((ExcludeAlbumItemRealmProxyInterface) realmObject).realmSet$folderPath(((ExcludeAlbumItemRealmProxyInterface) newObject).realmGet$folderPath());
            return realmObject;
        }
    }

    @Override
    public String toString() {
        // A deleted or closed object yields "Invalid object" instead of a read that would fail.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example: folderName "Camera" and folderPath null give ExcludeAlbumItem =
        // [{folderName:Camera},{folderPath:null}].
        StringBuilder stringBuilder = new StringBuilder("ExcludeAlbumItem = [");
        stringBuilder.append("{folderName:");
        stringBuilder.append(realmGet$folderName() != null ? realmGet$folderName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{folderPath:");
        stringBuilder.append(realmGet$folderPath() != null ? realmGet$folderPath() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // The hash is built from where the row lives, not from its field values. Two rows with
        // equal folder names hash apart, and changing a field leaves the hash the same.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XOR of its two halves. Row index 5 gives 5,
        // since its high half is 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another ExcludeAlbumItemRealmProxy can be equal, so an unmanaged ExcludeAlbumItem
        // with the same fields is not.
        if (o == null || getClass() != o.getClass()) return false;

        ExcludeAlbumItemRealmProxy aExcludeAlbumItem = (ExcludeAlbumItemRealmProxy)o;

        // Paths and table names are compared so that null is handled, and two nulls count as
        // equal.
        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aExcludeAlbumItem.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aExcludeAlbumItem.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The same Realm path, table and row index mean the same stored row.
        if (proxyState.getRow$realm().getIndex() != aExcludeAlbumItem.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
