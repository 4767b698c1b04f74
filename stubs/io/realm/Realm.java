// Part of a stand-in for the Realm database (io.realm), which is not served at a usable version: an in-memory object database.
package io.realm;

import android.content.Context;
import android.util.Log;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An in-memory object database. Every path has one store (SharedRealm) that all instances of that
 * path share. Each thread gets one instance per path, counted: getDefaultInstance on a thread that
 * already has it open returns the same instance, and it closes with the last close.
 */
public class Realm extends BaseRealm {

    private static final String TAG = "REALM";

    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, RealmSchema> schemas = new HashMap<>();
    private static final ThreadLocal<Map<String, Realm>> localInstances = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<>();
        }
    };
    private static final ExecutorService asyncTransactionExecutor = Executors.newSingleThreadExecutor(runnable -> {
        final Thread thread = new Thread(runnable, "RealmAsyncTransaction");
        thread.setDaemon(true);
        return thread;
    });

    private int referenceCount;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration, RealmSchema schema) {
        super(configuration, schema);
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        final RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        return getInstance(configuration);
    }

    private static Realm getInstance(RealmConfiguration configuration) {
        final Map<String, Realm> instances = localInstances.get();
        Realm realm = instances.get(configuration.getPath());
        if (realm == null) {
            realm = new Realm(configuration, getSchema(configuration));
            instances.put(configuration.getPath(), realm);
        }
        realm.referenceCount++;
        return realm;
    }

    /**
     * The schema of the configuration's path; the first call for a path creates its store with a
     * table per model class. A store made with another schema version is dropped when the
     * configuration allows it and refused otherwise.
     */
    private static synchronized RealmSchema getSchema(RealmConfiguration configuration) {
        RealmSchema schema = schemas.get(configuration.getPath());
        if (schema != null && schema.sharedRealm.getSchemaVersion() != configuration.getSchemaVersion()) {
            if (!configuration.shouldDeleteRealmIfMigrationNeeded()) {
                throw new RealmMigrationNeededException(configuration.getPath(), "Realm on disk need to migrate from v"
                        + schema.sharedRealm.getSchemaVersion() + " to v" + configuration.getSchemaVersion());
            }
            schema = null;
        }
        if (schema == null) {
            final SharedRealm sharedRealm = new SharedRealm(configuration.getPath(), configuration.getSchemaVersion());
            schema = new RealmSchema(sharedRealm);
            for (Class<? extends RealmModel> modelClass : RealmMediator.MODEL_CLASSES) {
                RealmMediator.createRealmObjectSchema(modelClass, schema);
                schema.setColumnInfo(modelClass, RealmMediator.validateTable(modelClass, sharedRealm, false));
            }
            schemas.put(configuration.getPath(), schema);
        }
        return schema;
    }

    /**
     * Gives back this thread's use of the instance. The last close ends an open write transaction
     * without saving it and drops the change listeners of its results.
     */
    public void close() {
        if (closed) {
            return;
        }
        if (--referenceCount > 0) {
            return;
        }
        if (isInTransaction()) {
            cancelTransaction();
        }
        sharedRealm.removeChangeListeners(this);
        localInstances.get().remove(getPath());
        closed = true;
    }

    /* Transactions */

    /**
     * Waits while another thread has a write transaction open.
     */
    public void beginTransaction() {
        checkIfValid();
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + getPath());
        }
        sharedRealm.beginWrite();
    }

    /**
     * Results see the changes at once; change listeners of the changed tables are posted to their
     * threads.
     */
    public void commitTransaction() {
        checkIfValid();
        checkIfInTransaction();
        sharedRealm.commitWrite();
    }

    public void cancelTransaction() {
        checkIfValid();
        checkIfInTransaction();
        sharedRealm.cancelWrite();
    }

    private void checkIfInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /**
     * Runs the transaction and commits it; if it throws, nothing it did is kept.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /**
     * Runs the transaction on a background thread with that thread's own instance. Such
     * transactions run one after the other, in the order they were asked for; one that throws is
     * logged and not kept.
     */
    public void executeTransactionAsync(final Transaction transaction) {
        checkIfValid();
        final RealmConfiguration configuration = this.configuration;
        asyncTransactionExecutor.execute(() -> {
            final Realm bgRealm = Realm.getInstance(configuration);
            try {
                bgRealm.executeTransaction(transaction);
            } catch (Throwable e) {
                Log.e(TAG, "Async transaction failed", e);
            } finally {
                bgRealm.close();
            }
        });
    }

    /* Objects */

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Adds a copy of the object and returns the managed copy.
     */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkIfValid();
        return RealmMediator.copyOrUpdate(this, object, false, new HashMap<RealmModel, RealmObjectProxy>());
    }

    /**
     * Like copyToRealm, but a row with the same primary key is overwritten instead.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkIfValid();
        return RealmMediator.copyOrUpdate(this, object, true, new HashMap<RealmModel, RealmObjectProxy>());
    }

    Table getTable(Class<? extends RealmModel> clazz) {
        return sharedRealm.getTable(RealmMediator.getTableName(clazz));
    }

    <E extends RealmModel> E createObjectInternal(Class<E> clazz, Object primaryKeyValue, boolean acceptDefaultValue, List<String> excludeFields) {
        return get(clazz, getTable(clazz).addRowWithPrimaryKey(primaryKeyValue), acceptDefaultValue, excludeFields);
    }

    <E extends RealmModel> E createObjectInternal(Class<E> clazz, boolean acceptDefaultValue, List<String> excludeFields) {
        return get(clazz, getTable(clazz).addEmptyRow(), acceptDefaultValue, excludeFields);
    }

    <E extends RealmModel> E get(Class<E> clazz, long rowIndex) {
        return get(clazz, rowIndex, false, Collections.<String>emptyList());
    }

    /**
     * The managed object of a row: a new proxy, built while objectContext holds the row.
     */
    private <E extends RealmModel> E get(Class<E> clazz, long rowIndex, boolean acceptDefaultValue, List<String> excludeFields) {
        final RealmObjectContext context = objectContext.get();
        try {
            context.set(this, getTable(clazz).getUncheckedRow(rowIndex), schema.getColumnInfo(clazz), acceptDefaultValue, excludeFields);
            return RealmMediator.newInstance(clazz);
        } finally {
            context.clear();
        }
    }
}
