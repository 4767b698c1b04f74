/*
 * Maps the AlbumItem model onto a Realm table named class_AlbumItem, so that each proxy instance
 * reads and writes one table row through accessor pairs. AlbumItemColumnInfo resolves the position
 * of each of the eleven columns by name. validateTable checks an existing file against the
 * expected layout and returns that column info, and createRealmObjectSchema declares the same
 * layout for a schema that lacks it. copyOrUpdate and copy bring an AlbumItem into a Realm, and
 * update overwrites an existing row found by its folderPath key. State passed through
 * BaseRealm.objectContext decides whether setters store defaults during construction, and every
 * accessor checks that its Realm is still valid before touching the row.
 */
package io.realm;

import com.melberel.gallery.data.AlbumItem;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A managed AlbumItem whose values live in the Row held by proxyState, at the column offsets in
 * columnInfo. Both fields are null until realm$injectObjectContext binds the instance, so no
 * accessor, hashCode or equals call may run before that.
 */
public class AlbumItemRealmProxy extends AlbumItem
    implements RealmObjectProxy, AlbumItemRealmProxyInterface {

    /**
     * Caches the column index of each AlbumItem field for one table, plus a name-to-index map
     * handed to ColumnInfo through setIndicesMap. It is Cloneable, so a copy can be taken and
     * later refreshed in place through copyColumnInfoFrom.
     */
    static final class AlbumItemColumnInfo extends ColumnInfo
        implements Cloneable {

        /**
         * Each index field is a column position in class_AlbumItem as returned by
         * getValidColumnIndex. It is not the order of declaration, and it is the value every
         * realmGet$ and realmSet$ method passes to the Row.
         */
        public long folderPathIndex;
        public long folderNameIndex;
        public long hasCustomCoverImageIndex;
        public long coverImagePathIndex;
        public long coverImagePaletteColorIndex;
        public long coverImageTextColorIndex;
        public long isHiddenIndex;
        public long lastModifiedIndex;
        public long sortFieldIndex;
        public long sortAscendIndex;
        public long itemCountIndex;

        /**
         * Resolves each field's column by name through getValidColumnIndex, which is given the
         * Realm path, table and class name. Each result is stored both in its own field and in the
         * name-keyed map, and the map is registered with setIndicesMap only after all eleven
         * lookups have succeeded.
         */
        AlbumItemColumnInfo(String path, Table table) {
            // A requested capacity of 11 rounds up to 16 buckets with a resize threshold of 12 at
            // the default 0.75 load factor, so the eleven entries fit without rehashing.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(11);
            this.folderPathIndex = getValidColumnIndex(path, table, "AlbumItem", "folderPath");
            indicesMap.put("folderPath", this.folderPathIndex);

            this.folderNameIndex = getValidColumnIndex(path, table, "AlbumItem", "folderName");
            indicesMap.put("folderName", this.folderNameIndex);

            this.hasCustomCoverImageIndex = getValidColumnIndex(path, table, "AlbumItem", "hasCustomCoverImage");
            indicesMap.put("hasCustomCoverImage", this.hasCustomCoverImageIndex);

            this.coverImagePathIndex = getValidColumnIndex(path, table, "AlbumItem", "coverImagePath");
            indicesMap.put("coverImagePath", this.coverImagePathIndex);

            this.coverImagePaletteColorIndex = getValidColumnIndex(path, table, "AlbumItem", "coverImagePaletteColor");
            indicesMap.put("coverImagePaletteColor", this.coverImagePaletteColorIndex);

            this.coverImageTextColorIndex = getValidColumnIndex(path, table, "AlbumItem", "coverImageTextColor");
            indicesMap.put("coverImageTextColor", this.coverImageTextColorIndex);

            this.isHiddenIndex = getValidColumnIndex(path, table, "AlbumItem", "isHidden");
            indicesMap.put("isHidden", this.isHiddenIndex);

            this.lastModifiedIndex = getValidColumnIndex(path, table, "AlbumItem", "lastModified");
            indicesMap.put("lastModified", this.lastModifiedIndex);

            this.sortFieldIndex = getValidColumnIndex(path, table, "AlbumItem", "sortField");
            indicesMap.put("sortField", this.sortFieldIndex);

            this.sortAscendIndex = getValidColumnIndex(path, table, "AlbumItem", "sortAscend");
            indicesMap.put("sortAscend", this.sortAscendIndex);

            this.itemCountIndex = getValidColumnIndex(path, table, "AlbumItem", "itemCount");
            indicesMap.put("itemCount", this.itemCountIndex);

            setIndicesMap(indicesMap);
        }

        @Override
        public final void copyColumnInfoFrom(ColumnInfo other) {
            // The cast assumes other describes the same model; passing any other ColumnInfo
            // subclass throws ClassCastException. The indexes are overwritten in place, so code
            // already holding this object sees the new offsets without taking a new reference.
            final AlbumItemColumnInfo otherInfo = (AlbumItemColumnInfo) other;
            this.folderPathIndex = otherInfo.folderPathIndex;
            this.folderNameIndex = otherInfo.folderNameIndex;
            this.hasCustomCoverImageIndex = otherInfo.hasCustomCoverImageIndex;
            this.coverImagePathIndex = otherInfo.coverImagePathIndex;
            this.coverImagePaletteColorIndex = otherInfo.coverImagePaletteColorIndex;
            this.coverImageTextColorIndex = otherInfo.coverImageTextColorIndex;
            this.isHiddenIndex = otherInfo.isHiddenIndex;
            this.lastModifiedIndex = otherInfo.lastModifiedIndex;
            this.sortFieldIndex = otherInfo.sortFieldIndex;
            this.sortAscendIndex = otherInfo.sortAscendIndex;
            this.itemCountIndex = otherInfo.itemCountIndex;

            // Keeps the name map in step with the index fields copied above, so lookups by name
            // and by field agree.
            setIndicesMap(otherInfo.getIndicesMap());
        }

        @Override
        public final AlbumItemColumnInfo clone() {
            // Narrows the ColumnInfo clone to this type, so callers get the index fields without a
            // cast of their own.
            return (AlbumItemColumnInfo) super.clone();
        }

    }
    /**
     * The column offsets used by every accessor; assigned only in realm$injectObjectContext, from
     * the column info in the current object context.
     */
    private AlbumItemColumnInfo columnInfo;
    /**
     * Holds the Realm, the Row, the accept-default flag and the excluded fields for this instance.
     * The null check in realm$injectObjectContext uses it to tell whether binding has already
     * happened.
     */
    private ProxyState<AlbumItem> proxyState;

    /**
     * Lists the field names in the same order that createRealmObjectSchema declares the columns.
     * The list is wrapped unmodifiable, so the shared static list cannot be altered through this
     * reference.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("folderPath");
        fieldNames.add("folderName");
        fieldNames.add("hasCustomCoverImage");
        fieldNames.add("coverImagePath");
        fieldNames.add("coverImagePaletteColor");
        fieldNames.add("coverImageTextColor");
        fieldNames.add("isHidden");
        fieldNames.add("lastModified");
        fieldNames.add("sortField");
        fieldNames.add("sortAscend");
        fieldNames.add("itemCount");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * proxyState must already be set when this runs, because it is only assigned in
     * realm$injectObjectContext. Marking construction finished ends the phase in which setters
     * store only defaults and ignore the key, and switches them to checked writes on the live row.
     */
    AlbumItemRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // The guard makes injection happen once. A second call leaves the already bound Realm, row
        // and column info untouched, even if the context now describes a different row.
        if (this.proxyState != null) {
            return;
        }
        // copyOrUpdate fills this context with objectContext.set just before it constructs a
        // proxy, and clears it in a finally block, so the values read here describe the row chosen
        // there.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context carries AlbumItem column info, as copyOrUpdate supplies
        // through realm.schema.getColumnInfo(AlbumItem.class).
        this.columnInfo = (AlbumItemColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<AlbumItem>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Setters read this flag while construction is unfinished. When it is false they discard
        // incoming values instead of writing them as defaults.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public String realmGet$folderPath() {
        // The validity check runs before the row is read, so a Realm that can no longer be used
        // fails here rather than inside the row access.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.folderPathIndex);
    }

    /**
     * The key may only be supplied at creation. During construction the call is ignored, because
     * copy has already passed the key to createObjectInternal. After construction it always throws
     * after the validity check, even when value equals the stored key.
     */
    public void realmSet$folderPath(String value) {
        if (proxyState.isUnderConstruction()) {
            // the primary key is assigned when the object is created
            return;
        }

        // This is a primary key. It cannot be changed once the object exists.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'folderPath' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public String realmGet$folderName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.folderNameIndex);
    }

    /**
     * During construction the value is written only if the context accepted defaults. It then goes
     * through the Table-level call with its last argument true, addressed by this row's index;
     * otherwise it is dropped. After construction, null becomes setNull and any other value
     * becomes setString on the row.
     */
    public void realmSet$folderName(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row$realm = proxyState.getRow$realm();
                // Null needs its own setNull call, because setString is only ever given non-null
                // values here; both branches target the same column.
                if (value == null) {
                    row$realm.getTable().setNull(columnInfo.folderNameIndex, row$realm.getIndex(), true);
                } else {
                    row$realm.getTable().setString(columnInfo.folderNameIndex, row$realm.getIndex(), value, true);
                }
            }
            return;
        }

        // From here on the proxy is fully built, so the Realm is checked before the write, as in
        // every getter.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.folderNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.folderNameIndex, value);
    }

    /**
     * The boolean column is declared required in createRealmObjectSchema, and validateTable
     * rejects a nullable one, so no null check precedes the read.
     */
    public boolean realmGet$hasCustomCoverImage() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.hasCustomCoverImageIndex);
    }

    /**
     * A primitive argument cannot be null, so both the construction path and the live path need
     * only a single setBoolean call.
     */
    public void realmSet$hasCustomCoverImage(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row$realm = proxyState.getRow$realm();
                row$realm.getTable().setBoolean(columnInfo.hasCustomCoverImageIndex, row$realm.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.hasCustomCoverImageIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$coverImagePath() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.coverImagePathIndex);
    }

    public void realmSet$coverImagePath(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row$realm = proxyState.getRow$realm();
                if (value == null) {
                    row$realm.getTable().setNull(columnInfo.coverImagePathIndex, row$realm.getIndex(), true);
                } else {
                    row$realm.getTable().setString(columnInfo.coverImagePathIndex, row$realm.getIndex(), value, true);
                }
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.coverImagePathIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.coverImagePathIndex, value);
    }

    /**
     * The column stores a long, and the int cast keeps only its low 32 bits: a stored 4294967297
     * (2^32 + 1) would read back as 1. Values written through the matching setter are widened from
     * int, so they round-trip unchanged.
     */
    public int realmGet$coverImagePaletteColor() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.coverImagePaletteColorIndex);
    }

    public void realmSet$coverImagePaletteColor(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row$realm = proxyState.getRow$realm();
                // Here the int is widened to long implicitly, while the live path below casts it
                // explicitly; both store the same number.
                row$realm.getTable().setLong(columnInfo.coverImagePaletteColorIndex, row$realm.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.coverImagePaletteColorIndex, (long) value);
    }

    /**
     * Same truncating read as coverImagePaletteColor: the stored long is narrowed to int, and
     * values written through the setter come back unchanged.
     */
    public int realmGet$coverImageTextColor() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.coverImageTextColorIndex);
    }

    public void realmSet$coverImageTextColor(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row$realm = proxyState.getRow$realm();
                row$realm.getTable().setLong(columnInfo.coverImageTextColorIndex, row$realm.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.coverImageTextColorIndex, (long) value);
    }

    /**
     * The column is required and boolean, as checked in validateTable, so the value is returned
     * directly.
     */
    public boolean realmGet$isHidden() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isHiddenIndex);
    }

    /**
     * Same two-phase pattern as the other primitive setters: during construction, a default is
     * stored only when accepted; afterwards, a checked write.
     */
    public void realmSet$isHidden(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row$realm = proxyState.getRow$realm();
                row$realm.getTable().setBoolean(columnInfo.isHiddenIndex, row$realm.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isHiddenIndex, value);
    }

    /**
     * The column is nullable, so isNull is tested first and an empty cell returns null rather than
     * the number getLong would give. Otherwise the long is boxed into the returned Long.
     */
    public Long realmGet$lastModified() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.lastModifiedIndex)) {
            return null;
        }
        // The (long) cast changes nothing; autoboxing produces the Long that is returned.
        return (long) proxyState.getRow$realm().getLong(columnInfo.lastModifiedIndex);
    }

    /**
     * Mirrors the String setters: null goes through setNull and a value through setLong. The Long
     * is unboxed only on the non-null branches, so a null never reaches unboxing.
     */
    public void realmSet$lastModified(Long value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row$realm = proxyState.getRow$realm();
                if (value == null) {
                    row$realm.getTable().setNull(columnInfo.lastModifiedIndex, row$realm.getIndex(), true);
                } else {
                    row$realm.getTable().setLong(columnInfo.lastModifiedIndex, row$realm.getIndex(), value, true);
                }
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lastModifiedIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.lastModifiedIndex, value);
    }

    /**
     * Nullable String column, read like folderName after the validity check.
     */
    @SuppressWarnings("cast")
    public String realmGet$sortField() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.sortFieldIndex);
    }

    /**
     * Same null-aware, two-phase pattern as folderName and coverImagePath.
     */
    public void realmSet$sortField(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row$realm = proxyState.getRow$realm();
                if (value == null) {
                    row$realm.getTable().setNull(columnInfo.sortFieldIndex, row$realm.getIndex(), true);
                } else {
                    row$realm.getTable().setString(columnInfo.sortFieldIndex, row$realm.getIndex(), value, true);
                }
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sortFieldIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.sortFieldIndex, value);
    }

    /**
     * Required boolean column, read without a null check.
     */
    public boolean realmGet$sortAscend() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.sortAscendIndex);
    }

    /**
     * Same two-phase boolean write as hasCustomCoverImage and isHidden.
     */
    public void realmSet$sortAscend(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row$realm = proxyState.getRow$realm();
                row$realm.getTable().setBoolean(columnInfo.sortAscendIndex, row$realm.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.sortAscendIndex, value);
    }

    /**
     * Same truncating int read as the colour fields: a stored value above Integer.MAX_VALUE would
     * come back as a different, possibly negative int.
     */
    public int realmGet$itemCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.itemCountIndex);
    }

    /**
     * Widens the int to long for storage, so every int value, negative ones included, is stored
     * exactly.
     */
    public void realmSet$itemCount(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row$realm = proxyState.getRow$realm();
                row$realm.getTable().setLong(columnInfo.itemCountIndex, row$realm.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.itemCountIndex, (long) value);
    }

    /**
     * Declares the table only when it is absent. If the schema already has AlbumItem, the existing
     * definition is returned as it is, even if its fields differ from the ones below.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        final RealmObjectSchema realmObjectSchema;
        if (!realmSchema.contains("AlbumItem")) {
            realmObjectSchema = realmSchema.create("AlbumItem");
            // folderPath alone has the second and third flags set, matching validateTable's
            // primary-key and search-index checks. The last flag is true exactly for the boolean
            // and int fields, and false for the String and Long ones, matching the nullability
            // rules enforced there.
            realmObjectSchema.add("folderPath", RealmFieldType.STRING, true, true, false);
            realmObjectSchema.add("folderName", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("hasCustomCoverImage", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.add("coverImagePath", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("coverImagePaletteColor", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.add("coverImageTextColor", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.add("isHidden", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.add("lastModified", RealmFieldType.INTEGER, false, false, false);
            realmObjectSchema.add("sortField", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("sortAscend", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.add("itemCount", RealmFieldType.INTEGER, false, false, true);
        } else {
            realmObjectSchema = realmSchema.get("AlbumItem");
        }
        return realmObjectSchema;
    }

    /**
     * Checks an existing file's table against this model and returns column info for it. Any
     * mismatch throws RealmMigrationNeededException, carrying the Realm path. The order is: table
     * presence, column count, primary key, then for each field its presence, type and nullability,
     * with folderPath's search index checked after its nullability.
     */
    public static AlbumItemColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_AlbumItem")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'AlbumItem' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_AlbumItem");
        final long columnCount = table.getColumnCount();
        // Example: a table with 10 columns always fails. One with 12 passes with only a debug log
        // when allowExtraColumns is true, and throws otherwise; exactly 11 skips both branches.
        if (columnCount != 11) {
            if (columnCount < 11) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 11 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 11 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 11 but was " + columnCount);
            }
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Types are keyed by column name, so the field checks below do not depend on column order.
        // Extra columns are collected too but never inspected.
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the field checks because nullability is tested by index; its constructor
        // resolves each index by name.
        final AlbumItemColumnInfo columnInfo = new AlbumItemColumnInfo(sharedRealm.getPath(), table);

        if (!table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'folderPath' in existing Realm file. @PrimaryKey was added.");
        } else {
            // Compares the stored primary-key column with folderPath's index. When a different
            // column is the key, the message names that column from the file.
            if (table.getPrimaryKey() != columnInfo.folderPathIndex) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field folderPath");
            }
        }

        // Each field follows the same three steps: missing name, wrong RealmFieldType, wrong
        // nullability. String and Long columns must be nullable, and boolean and int columns must
        // not be.
        if (!columnTypes.containsKey("folderPath")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'folderPath' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("folderPath") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'folderPath' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.folderPathIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "@PrimaryKey field 'folderPath' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // Only folderPath requires a search index. Its column is found again here with
        // getColumnIndex, by name, rather than through columnInfo.
        if (!table.hasSearchIndex(table.getColumnIndex("folderPath"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'folderPath' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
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
        if (!columnTypes.containsKey("hasCustomCoverImage")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'hasCustomCoverImage' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("hasCustomCoverImage") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'hasCustomCoverImage' in existing Realm file.");
        }
        // A primitive boolean field cannot hold null, so a nullable column is rejected.
        if (table.isColumnNullable(columnInfo.hasCustomCoverImageIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'hasCustomCoverImage' does support null values in the existing Realm file. Use corresponding boxed type for field 'hasCustomCoverImage' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("coverImagePath")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'coverImagePath' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("coverImagePath") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'coverImagePath' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.coverImagePathIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'coverImagePath' is required. Either set @Required to field 'coverImagePath' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("coverImagePaletteColor")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'coverImagePaletteColor' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("coverImagePaletteColor") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'coverImagePaletteColor' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.coverImagePaletteColorIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'coverImagePaletteColor' does support null values in the existing Realm file. Use corresponding boxed type for field 'coverImagePaletteColor' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("coverImageTextColor")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'coverImageTextColor' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("coverImageTextColor") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'coverImageTextColor' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.coverImageTextColorIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'coverImageTextColor' does support null values in the existing Realm file. Use corresponding boxed type for field 'coverImageTextColor' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isHidden")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isHidden' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isHidden") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'isHidden' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.isHiddenIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isHidden' does support null values in the existing Realm file. Use corresponding boxed type for field 'isHidden' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("lastModified")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'lastModified' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lastModified") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Long' for field 'lastModified' in existing Realm file.");
        }
        // lastModified is a Long, so its column must be nullable to hold the null that
        // realmGet$lastModified can return.
        if (!table.isColumnNullable(columnInfo.lastModifiedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'lastModified' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'lastModified' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("sortField")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'sortField' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sortField") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'sortField' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.sortFieldIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'sortField' is required. Either set @Required to field 'sortField' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("sortAscend")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'sortAscend' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sortAscend") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'sortAscend' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.sortAscendIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'sortAscend' does support null values in the existing Realm file. Use corresponding boxed type for field 'sortAscend' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("itemCount")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'itemCount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("itemCount") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'itemCount' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.itemCountIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'itemCount' does support null values in the existing Realm file. Use corresponding boxed type for field 'itemCount' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only when every check above passed, so each index in columnInfo points at a
        // column of the expected type.
        return columnInfo;
    }

    /**
     * The internal table name is the model name with the class_ prefix, the same string that
     * validateTable passes to hasTable and getTable.
     */
    public static String getTableName() {
        return "class_AlbumItem";
    }

    /**
     * Returns a managed AlbumItem for object. An object bound to another thread's Realm is
     * rejected, and one already managed by a Realm with the same path is returned as it is. A
     * cache hit is reused, so one input maps to one row. With update true, a row with the same
     * folderPath is overwritten; otherwise, or when no row matches, copy inserts a new one.
     */
    public static AlbumItem copyOrUpdate(Realm realm, AlbumItem object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Compares thread ids of the two Realms. A managed object from another thread is refused
        // before any row is read or created.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                    " threads cannot be copied into this Realm instance.");
        }
        // The same file path means the object is already stored here, so no copy is made and no
        // cache entry is added.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache is keyed by the input object; a hit returns the managed counterpart already
        // made for it earlier in the same operation.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (AlbumItem) cachedRealmObject;
        } else {
            AlbumItem realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(AlbumItem.class);
                long pkColumnIndex = table.getPrimaryKey();
                long rowIndex;
                // The key is read through the interface, so this works for proxies and for plain
                // objects alike. A null key is searched with findFirstNull, since findFirstString
                // is only given non-null strings.
                Object primaryKeyValue = ((AlbumItemRealmProxyInterface) object).realmGet$folderPath();
                if (primaryKeyValue == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstString(pkColumnIndex, (String) primaryKeyValue);
                }
                // -1 means no row has this key. canUpdate then drops to false, so update=true with
                // a folderPath not yet stored still inserts a new row through copy.
                if (rowIndex != -1L) {
                    try {
                        // The context must be set before the proxy is constructed, so that
                        // realm$injectObjectContext binds it to the found row. Passing false for
                        // accept-default makes setters discard values during construction.
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(AlbumItem.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.AlbumItemRealmProxy();
                        // Registered before update copies the fields, so the cache already links
                        // the input object to this row.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        // Cleared in finally, so that even a failed construction leaves no row in
                        // the context for the next proxy.
                        objectContext.clear();
                    }
                } else {
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a row keyed by newObject's folderPath through createObjectInternal, caches it, then
     * copies the other ten fields through the setters. The key is not set again here, because its
     * setter throws once construction has finished.
     */
    public static AlbumItem copy(Realm realm, AlbumItem newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (AlbumItem) cachedRealmObject;
        } else {
            // Passes false for accept-default and an empty exclusion list, the same values
            // copyOrUpdate puts in the context for existing rows.
            AlbumItem realmObject = realm.createObjectInternal(AlbumItem.class, ((AlbumItemRealmProxyInterface) newObject).realmGet$folderPath(), false, Collections.<String>emptyList());
            // Caching before the field copy means any later lookup of newObject in the same
            // operation returns this row instead of creating another.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((AlbumItemRealmProxyInterface) realmObject).realmSet$folderName(((AlbumItemRealmProxyInterface) newObject).realmGet$folderName());
            ((AlbumItemRealmProxyInterface) realmObject).realmSet$hasCustomCoverImage(((AlbumItemRealmProxyInterface) newObject).realmGet$hasCustomCoverImage());
            ((AlbumItemRealmProxyInterface) realmObject).realmSet$coverImagePath(((AlbumItemRealmProxyInterface) newObject).realmGet$coverImagePath());
            ((AlbumItemRealmProxyInterface) realmObject).realmSet$coverImagePaletteColor(((AlbumItemRealmProxyInterface) newObject).realmGet$coverImagePaletteColor());
            ((AlbumItemRealmProxyInterface) realmObject).realmSet$coverImageTextColor(((AlbumItemRealmProxyInterface) newObject).realmGet$coverImageTextColor());
            ((AlbumItemRealmProxyInterface) realmObject).realmSet$isHidden(((AlbumItemRealmProxyInterface) newObject).realmGet$isHidden());
            ((AlbumItemRealmProxyInterface) realmObject).realmSet$lastModified(((AlbumItemRealmProxyInterface) newObject).realmGet$lastModified());
            ((AlbumItemRealmProxyInterface) realmObject).realmSet$sortField(((AlbumItemRealmProxyInterface) newObject).realmGet$sortField());
            ((AlbumItemRealmProxyInterface) realmObject).realmSet$sortAscend(((AlbumItemRealmProxyInterface) newObject).realmGet$sortAscend());
            ((AlbumItemRealmProxyInterface) realmObject).realmSet$itemCount(((AlbumItemRealmProxyInterface) newObject).realmGet$itemCount());
            // The object returned is the managed one; newObject itself is left unmanaged and
            // unchanged.
            return realmObject;
        }
    }

    /**
     * Overwrites every field except folderPath on the managed realmObject with newObject's values,
     * nulls included. The key needs no write, because the row was found by that same value in
     * copyOrUpdate.
     */
    static AlbumItem update(Realm realm, AlbumItem realmObject, AlbumItem newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((AlbumItemRealmProxyInterface) realmObject).realmSet$folderName(((AlbumItemRealmProxyInterface) newObject).realmGet$folderName());
        ((AlbumItemRealmProxyInterface) realmObject).realmSet$hasCustomCoverImage(((AlbumItemRealmProxyInterface) newObject).realmGet$hasCustomCoverImage());
        ((AlbumItemRealmProxyInterface) realmObject).realmSet$coverImagePath(((AlbumItemRealmProxyInterface) newObject).realmGet$coverImagePath());
        ((AlbumItemRealmProxyInterface) realmObject).realmSet$coverImagePaletteColor(((AlbumItemRealmProxyInterface) newObject).realmGet$coverImagePaletteColor());
        ((AlbumItemRealmProxyInterface) realmObject).realmSet$coverImageTextColor(((AlbumItemRealmProxyInterface) newObject).realmGet$coverImageTextColor());
        ((AlbumItemRealmProxyInterface) realmObject).realmSet$isHidden(((AlbumItemRealmProxyInterface) newObject).realmGet$isHidden());
        ((AlbumItemRealmProxyInterface) realmObject).realmSet$lastModified(((AlbumItemRealmProxyInterface) newObject).realmGet$lastModified());
        ((AlbumItemRealmProxyInterface) realmObject).realmSet$sortField(((AlbumItemRealmProxyInterface) newObject).realmGet$sortField());
        ((AlbumItemRealmProxyInterface) realmObject).realmSet$sortAscend(((AlbumItemRealmProxyInterface) newObject).realmGet$sortAscend());
        ((AlbumItemRealmProxyInterface) realmObject).realmSet$itemCount(((AlbumItemRealmProxyInterface) newObject).realmGet$itemCount());
        // Returns the same managed instance it was given, now holding newObject's values.
        return realmObject;
    }

    @Override
    public String toString() {
        // An object that is no longer valid gets a fixed string, so none of its getters runs on
        // the row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("AlbumItem = [");
        stringBuilder.append("{folderPath:");
        // Each nullable getter is called twice, once for the test and once for the value, and a
        // null prints as the text null. A result starts like AlbumItem =
        // [{folderPath:...},{folderName:null},...
        stringBuilder.append(realmGet$folderPath() != null ? realmGet$folderPath() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{folderName:");
        stringBuilder.append(realmGet$folderName() != null ? realmGet$folderName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hasCustomCoverImage:");
        // Primitive fields are appended directly, since they can never be null.
        stringBuilder.append(realmGet$hasCustomCoverImage());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{coverImagePath:");
        stringBuilder.append(realmGet$coverImagePath() != null ? realmGet$coverImagePath() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{coverImagePaletteColor:");
        stringBuilder.append(realmGet$coverImagePaletteColor());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{coverImageTextColor:");
        stringBuilder.append(realmGet$coverImageTextColor());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isHidden:");
        stringBuilder.append(realmGet$isHidden());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastModified:");
        stringBuilder.append(realmGet$lastModified() != null ? realmGet$lastModified() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sortField:");
        stringBuilder.append(realmGet$sortField() != null ? realmGet$sortField() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sortAscend:");
        stringBuilder.append(realmGet$sortAscend());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{itemCount:");
        stringBuilder.append(realmGet$itemCount());
        stringBuilder.append("}");
        // Closes the list; the entries appear in the same order as FIELD_NAMES.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Lets static helpers such as copyOrUpdate read another proxy's Realm through the
        // RealmObjectProxy interface.
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Identity is the Realm path, table name and row index, the same parts that equals
        // compares, so two proxies for one row hash alike. Field values play no part.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the long row index into an int: 7 stays 7, while 4294967301 (2^32 + 5) gives (2^32
        // + 5) ^ 1 = 2^32 + 4, which narrows to 4.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check means a plain AlbumItem never equals a proxy, even when every
        // field value matches.
        if (o == null || getClass() != o.getClass()) return false;

        AlbumItemRealmProxy aAlbumItem = (AlbumItemRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aAlbumItem.proxyState.getRealm$realm().getPath();
        // Paths are compared null-safely, so two null paths count as equal, as in hashCode.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aAlbumItem.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The same Realm path, table and row index means both proxies view one row, whatever their
        // field values.
        if (proxyState.getRow$realm().getIndex() != aAlbumItem.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
