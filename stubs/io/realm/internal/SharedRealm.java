// Part of a stand-in for the Realm database (io.realm), which is not served at a usable version: an in-memory object database.
package io.realm.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The data of one Realm file path, shared by every Realm instance of that path, in memory only.
 * One thread at a time writes: beginWrite waits while another thread's write transaction is open.
 */
public final class SharedRealm {

    private final String path;
    private final long schemaVersion;
    private final Map<String, Table> tables = new HashMap<>();

    private final ReentrantLock writeLock = new ReentrantLock();
    private Thread writer;
    private final Set<Table> changedTables = new HashSet<>();
    private long changeCount;

    private final List<ChangeListener> changeListeners = new ArrayList<>();

    private static final class ChangeListener {
        final Object owner;
        final Table table;
        final Runnable notifier;

        ChangeListener(Object owner, Table table, Runnable notifier) {
            this.owner = owner;
            this.table = table;
            this.notifier = notifier;
        }
    }

    public SharedRealm(String path, long schemaVersion) {
        this.path = path;
        this.schemaVersion = schemaVersion;
    }

    public String getPath() {
        return path;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public synchronized boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    public synchronized Table getTable(String name) {
        return tables.get(name);
    }

    public synchronized Table createTable(String name) {
        final Table table = new Table(this, name);
        tables.put(name, table);
        return table;
    }

    /* Write transactions */

    public void beginWrite() {
        writeLock.lock();
        synchronized (this) {
            writer = Thread.currentThread();
        }
    }

    /**
     * Makes the transaction's changes visible to every thread, lets the next writer in, and then
     * runs the notifiers registered for the tables that changed.
     */
    public void commitWrite() {
        final List<Runnable> notifiers = new ArrayList<>();
        synchronized (this) {
            for (Table table : tables.values()) {
                table.commitChanges();
            }
            for (ChangeListener listener : changeListeners) {
                if (changedTables.contains(listener.table)) {
                    notifiers.add(listener.notifier);
                }
            }
            changedTables.clear();
            changeCount++;
            writer = null;
        }
        writeLock.unlock();
        for (Runnable notifier : notifiers) {
            notifier.run();
        }
    }

    public void cancelWrite() {
        synchronized (this) {
            for (Table table : tables.values()) {
                table.discardChanges();
            }
            changedTables.clear();
            changeCount++;
            writer = null;
        }
        writeLock.unlock();
    }

    public synchronized boolean isWriterThread() {
        return writer == Thread.currentThread();
    }

    synchronized void checkIsWriter() {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    synchronized void tableChanged(Table table) {
        changedTables.add(table);
        changeCount++;
    }

    /**
     * Grows with every write and every commit, so a query result can tell whether to run again.
     */
    public synchronized long getChangeCount() {
        return changeCount;
    }

    /* Change listeners */

    /**
     * The notifier runs on the committing thread after each commit that changed the table.
     */
    public synchronized void addChangeListener(Object owner, Table table, Runnable notifier) {
        changeListeners.add(new ChangeListener(owner, table, notifier));
    }

    public synchronized void removeChangeListener(Runnable notifier) {
        for (Iterator<ChangeListener> it = changeListeners.iterator(); it.hasNext(); ) {
            if (it.next().notifier == notifier) {
                it.remove();
            }
        }
    }

    public synchronized void removeChangeListeners(Object owner) {
        for (Iterator<ChangeListener> it = changeListeners.iterator(); it.hasNext(); ) {
            if (it.next().owner == owner) {
                it.remove();
            }
        }
    }
}
