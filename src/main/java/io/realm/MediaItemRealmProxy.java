/*
 * Keeps each MediaItem's six fields in a row of the class_MediaItem table rather than in Java
 * fields. realm$injectObjectContext must run first: it sets proxyState, which holds the Realm and
 * the row, and columnInfo, which holds each field's column index, and every getter and setter goes
 * through both. validateTable checks an opened file's table against the six expected columns and
 * returns a MediaItemColumnInfo for it, while createRealmObjectSchema describes the same six
 * columns in a schema. copyOrUpdate and copy turn a MediaItem into a row of a given Realm, and
 * equals and hashCode identify a proxy by file path, table name and row index.
 */
package io.realm;

import com.melberel.gallery.data.MediaItem;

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
 * Proxy that keeps a MediaItem's fields in a row of the "class_MediaItem" table instead of
 * in Java fields. Every getter and setter reads or writes that row through proxyState.
 */
public class MediaItemRealmProxy extends MediaItem
    implements RealmObjectProxy, MediaItemRealmProxyInterface {

    /**
     * Holds, for each field, its column index in one MediaItem table, so accessors use a number
     * rather than looking a column up by name; an instance describes one table's layout until
     * copyColumnInfoFrom overwrites it.
     */
    static final class MediaItemColumnInfo extends ColumnInfo
        implements Cloneable {

        /**
         * Each value is a column position found by field name in the constructor, so the columns
         * need not sit in the file in the order the fields are declared here.
         */
        public long fullPathIndex;
        public long fileNameIndex;
        public long folderNameIndex;
        public long folderPathIndex;
        public long lastModifiedIndex;
        public long fileSizeIndex;

        /**
         * Resolves all six field names against the table, storing each index both in its own field
         * and in a name-keyed map handed to setIndicesMap; path, the Realm file path in
         * validateTable's call, is passed along with every lookup.
         */
        MediaItemColumnInfo(String path, Table table) {
            // Capacity 6 matches the six entries put below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(6);
            this.fullPathIndex = getValidColumnIndex(path, table, "MediaItem", "fullPath");
            indicesMap.put("fullPath", this.fullPathIndex);

            this.fileNameIndex = getValidColumnIndex(path, table, "MediaItem", "fileName");
            indicesMap.put("fileName", this.fileNameIndex);

            this.folderNameIndex = getValidColumnIndex(path, table, "MediaItem", "folderName");
            indicesMap.put("folderName", this.folderNameIndex);

            this.folderPathIndex = getValidColumnIndex(path, table, "MediaItem", "folderPath");
            indicesMap.put("folderPath", this.folderPathIndex);

            this.lastModifiedIndex = getValidColumnIndex(path, table, "MediaItem", "lastModified");
            indicesMap.put("lastModified", this.lastModifiedIndex);

            this.fileSizeIndex = getValidColumnIndex(path, table, "MediaItem", "fileSize");
            indicesMap.put("fileSize", this.fileSizeIndex);

            // The map and the fields carry the same numbers, e.g. the "fileSize" entry equals
            // fileSizeIndex.
            setIndicesMap(indicesMap);
        }

        /**
         * Overwrites all six indices and the map with those of other, so later reads of this same
         * instance give the other layout; other must be a MediaItemColumnInfo or the cast throws
         * ClassCastException.
         */
        @Override
        public final void copyColumnInfoFrom(ColumnInfo other) {
            final MediaItemColumnInfo otherInfo = (MediaItemColumnInfo) other;
            this.fullPathIndex = otherInfo.fullPathIndex;
            this.fileNameIndex = otherInfo.fileNameIndex;
            this.folderNameIndex = otherInfo.folderNameIndex;
            this.folderPathIndex = otherInfo.folderPathIndex;
            this.lastModifiedIndex = otherInfo.lastModifiedIndex;
            this.fileSizeIndex = otherInfo.fileSizeIndex;

            setIndicesMap(otherInfo.getIndicesMap());
        }

        /**
         * Narrows clone's return type so callers get a MediaItemColumnInfo without a cast; the
         * copy itself comes from super.clone.
         */
        @Override
        public final MediaItemColumnInfo clone() {
            return (MediaItemColumnInfo) super.clone();
        }

    }
    /**
     * Column indices of this proxy's table, taken from the object context in
     * realm$injectObjectContext and null before that call.
     */
    private MediaItemColumnInfo columnInfo;
    /**
     * The Realm, row and construction flags of this object; null until realm$injectObjectContext
     * runs, and every accessor, equals and hashCode dereference it.
     */
    private ProxyState<MediaItem> proxyState;

    /**
     * Calls setConstructionFinished on proxyState, so proxyState must already be set when this
     * body runs, and it is assigned only in realm$injectObjectContext; from then on the setters
     * leave their under-construction path and write through the row.
     */
    MediaItemRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the Realm, row, column info, default-value flag and excluded fields held
     * in BaseRealm.objectContext.
     */
    @Override
    public void realm$injectObjectContext() {
        // A proxy that is already bound keeps its first row; a repeat call changes nothing.
        if (this.proxyState != null) {
            return;
        }
        // The context carries what was prepared for this object; copying it into a new ProxyState
        // is what ties the proxy to a row.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (MediaItemColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<MediaItem>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Each getter first calls checkIfValid on the owning Realm, so access through an unusable
     * Realm fails there, then reads the column by its cached index.
     */
    @SuppressWarnings("cast")
    public String realmGet$fullPath() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.fullPathIndex);
    }

    /**
     * Two paths: while the object is under construction the value reaches the row only if default
     * values were accepted and is dropped otherwise; after construction the Realm is checked and
     * the write goes through the row. The other five setters follow the same shape.
     */
    public void realmSet$fullPath(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (proxyState.getAcceptDefaultValue$realm()) {
                // During construction the write goes through the table with column index, row
                // index and a trailing true, the flag that goes with this default-value path,
                // rather than through the row.
                final Row row$realm = proxyState.getRow$realm();
                // null becomes setNull because the string columns are nullable, as validateTable
                // requires, so null is a value to store and not an error.
                if (value == null) {
                    row$realm.getTable().setNull(columnInfo.fullPathIndex, row$realm.getIndex(), true);
                } else {
                    row$realm.getTable().setString(columnInfo.fullPathIndex, row$realm.getIndex(), value, true);
                }
            }
            // Returning here also skips checkIfValid, so under-construction writes never check the
            // Realm.
            return;
        }

        // Checked before writing, so a write through an unusable Realm fails at this check and
        // leaves the row alone.
        proxyState.getRealm$realm().checkIfValid();
        // For example realmSet$fullPath(null) clears the cell and stops, while
        // realmSet$fullPath("/DCIM/a.jpg") falls through to setString.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.fullPathIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.fullPathIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$fileName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.fileNameIndex);
    }

    /**
     * Same two paths as realmSet$fullPath, writing the fileName column.
     */
    public void realmSet$fileName(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row$realm = proxyState.getRow$realm();
                if (value == null) {
                    row$realm.getTable().setNull(columnInfo.fileNameIndex, row$realm.getIndex(), true);
                } else {
                    row$realm.getTable().setString(columnInfo.fileNameIndex, row$realm.getIndex(), value, true);
                }
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.fileNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.fileNameIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$folderName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.folderNameIndex);
    }

    /**
     * Same two paths as realmSet$fullPath, writing the folderName column.
     */
    public void realmSet$folderName(String value) {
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
     * Same two paths as realmSet$fullPath, writing the folderPath column.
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

    /**
     * The long getters read with getLong and need no null handling, since validateTable requires
     * these columns to be non-nullable.
     */
    public long realmGet$lastModified() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.lastModifiedIndex);
    }

    /**
     * No null branch: a primitive long always holds a value, matching the non-nullable column.
     */
    public void realmSet$lastModified(long value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row$realm = proxyState.getRow$realm();
                // Same trailing true as the string setters' construction path.
                row$realm.getTable().setLong(columnInfo.lastModifiedIndex, row$realm.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.lastModifiedIndex, value);
    }

    public long realmGet$fileSize() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.fileSizeIndex);
    }

    /**
     * Same as realmSet$lastModified, writing the fileSize column.
     */
    public void realmSet$fileSize(long value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row$realm = proxyState.getRow$realm();
                row$realm.getTable().setLong(columnInfo.fileSizeIndex, row$realm.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.fileSizeIndex, value);
    }

    /**
     * Returns the MediaItem entry of realmSchema, creating it with the six fields when absent; an
     * existing entry is returned untouched, with its fields unchecked.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        final RealmObjectSchema realmObjectSchema;
        if (!realmSchema.contains("MediaItem")) {
            realmObjectSchema = realmSchema.create("MediaItem");
            // The last flag passed to add is true only for the two long fields, the same split
            // validateTable enforces: nullable string columns, non-nullable long columns.
            realmObjectSchema.add("fullPath", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("fileName", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("folderName", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("folderPath", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("lastModified", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.add("fileSize", RealmFieldType.INTEGER, false, false, true);
        } else {
            realmObjectSchema = realmSchema.get("MediaItem");
        }
        return realmObjectSchema;
    }

    /**
     * Checks the file's class_MediaItem table against this class and returns its column indices,
     * throwing RealmMigrationNeededException with the file path at the first mismatch. Order:
     * table present, column count, no primary key, then for each field presence, type and
     * nullability.
     */
    public static MediaItemColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_MediaItem")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'MediaItem' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_MediaItem");
        // Example: 5 columns throws at once; 7 columns throws unless allowExtraColumns is true, in
        // which case only a debug line is logged and the six expected fields are still checked
        // among the seven.
        final long columnCount = table.getColumnCount();
        if (columnCount != 6) {
            if (columnCount < 6) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 6 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 6 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 6 but was " + columnCount);
            }
        }
        // Maps every column's name to its type, extras included, so each expected field is found
        // by name wherever it sits.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the field checks because the nullability checks below take their column
        // indices from it.
        final MediaItemColumnInfo columnInfo = new MediaItemColumnInfo(sharedRealm.getPath(), table);

        // MediaItem has no primary key.
        if (table.hasPrimaryKey()) {
            // Any primary key fails validation because MediaItem declares none; the message names
            // the key's column.
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.getColumnName(table.getPrimaryKey()) + " was removed.");
        }

        // fullPath must exist, be STRING and be nullable; fileName, folderName and folderPath
        // repeat these three checks.
        if (!columnTypes.containsKey("fullPath")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'fullPath' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("fullPath") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'fullPath' in existing Realm file.");
        }
        // A non-nullable string column is rejected, since the String field and its setter accept
        // null.
        if (!table.isColumnNullable(columnInfo.fullPathIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'fullPath' is required. Either set @Required to field 'fullPath' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("fileName")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'fileName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("fileName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'fileName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.fileNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'fileName' is required. Either set @Required to field 'fileName' or migrate using RealmObjectSchema.setNullable().");
        }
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
        // lastModified and fileSize must be INTEGER and, unlike the strings, must not be nullable,
        // because a long cannot hold null.
        if (!columnTypes.containsKey("lastModified")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'lastModified' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lastModified") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'lastModified' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.lastModifiedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'lastModified' does support null values in the existing Realm file. Use corresponding boxed type for field 'lastModified' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("fileSize")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'fileSize' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("fileSize") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'fileSize' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.fileSizeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'fileSize' does support null values in the existing Realm file. Use corresponding boxed type for field 'fileSize' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only when every check has passed.
        return columnInfo;
    }

    /**
     * "class_" followed by the class name: the table validateTable requires.
     */
    public static String getTableName() {
        return "class_MediaItem";
    }

    /**
     * Returns a MediaItem managed by this Realm. Without a primary key there is no row to
     * update, so every object not yet managed by this Realm becomes a new row.
     */
    public static MediaItem copyOrUpdate(Realm realm, MediaItem object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Objects of a Realm on another thread are refused by comparing threadId values. A plain
        // unmanaged MediaItem is not a RealmObjectProxy, and a proxy with no Realm fails the null
        // test, so both skip this and the next check.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                    " threads cannot be copied into this Realm instance.");
        }
        // An object already in a Realm with the same file path is returned as is, with no copy; a
        // managed object from a different file falls through and is copied.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        // A source already copied earlier with this cache reuses the row recorded for it, so it is
        // not copied twice.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (MediaItem) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row for newObject unless cache already maps it, then copies all six values
     * through the proxy interface; update is never read, so each cache miss adds a row.
     */
    public static MediaItem copy(Realm realm, MediaItem newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (MediaItem) cachedRealmObject;
        } else {
            // The new row comes first; the cast on the next line relies on the returned object
            // being a proxy.
            MediaItem realmObject = realm.createObjectInternal(MediaItem.class, false, Collections.<String>emptyList());
            // Registered in cache before any field is set, so a repeat lookup of newObject during
            // this copy finds this row.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((MediaItemRealmProxyInterface) realmObject).realmSet$fullPath(((MediaItemRealmProxyInterface) newObject).realmGet$fullPath());
            ((MediaItemRealmProxyInterface) realmObject).realmSet$fileName(((MediaItemRealmProxyInterface) newObject).realmGet$fileName());
            ((MediaItemRealmProxyInterface) realmObject).realmSet$folderName(((MediaItemRealmProxyInterface) newObject).realmGet$folderName());
            ((MediaItemRealmProxyInterface) realmObject).realmSet$folderPath(((MediaItemRealmProxyInterface) newObject).realmGet$folderPath());
            ((MediaItemRealmProxyInterface) realmObject).realmSet$lastModified(((MediaItemRealmProxyInterface) newObject).realmGet$lastModified());
            ((MediaItemRealmProxyInterface) realmObject).realmSet$fileSize(((MediaItemRealmProxyInterface) newObject).realmGet$fileSize());
            // Values were read through newObject's own accessors, so a managed source from another
            // file is read from its own row.
            return realmObject;
        }
    }

    /**
     * Returns "Invalid object" without reading any column when RealmObject.isValid is false.
     * Example with fullPath "/p/a.jpg", fileName null and fileSize 0: "MediaItem =
     * [{fullPath:/p/a.jpg},{fileName:null},...,{fileSize:0}]".
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("MediaItem = [");
        stringBuilder.append("{fullPath:");
        // A non-null string is read twice, once for the test and once to append; null is printed
        // as the text null.
        stringBuilder.append(realmGet$fullPath() != null ? realmGet$fullPath() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fileName:");
        stringBuilder.append(realmGet$fileName() != null ? realmGet$fileName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{folderName:");
        stringBuilder.append(realmGet$folderName() != null ? realmGet$folderName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{folderPath:");
        stringBuilder.append(realmGet$folderPath() != null ? realmGet$folderPath() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastModified:");
        stringBuilder.append(realmGet$lastModified());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fileSize:");
        stringBuilder.append(realmGet$fileSize());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns null until realm$injectObjectContext has run.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the same three values equals compares, file path, table name and row index, so equal
     * proxies get equal hashes; a null string counts as 0 in the 17 and 31 scheme.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits: index 5 gives 5, while index 4294967297 gives
        // 4294967296 after the XOR, which casts to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Equal when both are this same class and point at the same row index of the same-named table
     * in a file at the same path, so two separate proxies for one row compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass test means a plain MediaItem never equals a proxy, whatever its values.
        if (o == null || getClass() != o.getClass()) return false;

        MediaItemRealmProxy aMediaItem = (MediaItemRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aMediaItem.proxyState.getRealm$realm().getPath();
        // A null path on both sides counts as a match, and the table name test below treats null
        // the same way.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aMediaItem.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row index is compared last, once file and table already agree.
        if (proxyState.getRow$realm().getIndex() != aMediaItem.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
