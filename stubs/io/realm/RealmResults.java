// Part of a stand-in for the Realm database (io.realm), which is not served at a usable version: an in-memory object database.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.internal.Table;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The live result of a query: once the data has changed it runs its query again (on the writing
 * thread at once, inside the transaction). Iterating goes over the rows there were when the
 * iteration began, so rows can be deleted while iterating.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Table table;
    private final RealmQuery<E> query;
    private final long sortColumnIndex;
    private final Sort sortOrder;

    private List<Long> rows;
    private long rowsChangeCount;

    private final List<Runnable> notifiers = new ArrayList<>();

    RealmResults(Realm realm, Class<E> clazz, RealmQuery<E> query, long sortColumnIndex, Sort sortOrder) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = realm.getTable(clazz);
        this.query = query;
        this.sortColumnIndex = sortColumnIndex;
        this.sortOrder = sortOrder;
    }

    private List<Long> rows() {
        realm.checkIfValid();
        final long changeCount = realm.sharedRealm.getChangeCount();
        if (rows == null || changeCount != rowsChangeCount) {
            rows = query.find(sortColumnIndex, sortOrder);
            rowsChangeCount = changeCount;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return realm.get(clazz, rows().get(location));
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        final Iterator<Long> snapshot = new ArrayList<>(rows()).iterator();
        return new Iterator<E>() {
            @Override
            public boolean hasNext() {
                return snapshot.hasNext();
            }

            @Override
            public E next() {
                return realm.get(clazz, snapshot.next());
            }
        };
    }

    /**
     * Throws IndexOutOfBoundsException when there are no results.
     */
    public E first() {
        final List<Long> rows = rows();
        if (rows.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return realm.get(clazz, rows.get(0));
    }

    /**
     * Deletes the object at that position; the objects after it move up one.
     */
    public void deleteFromRealm(int location) {
        table.removeRow(rows().get(location));
    }

    /**
     * Deletes every object of the results. False if there were none.
     */
    public boolean deleteAllFromRealm() {
        final List<Long> rows = rows();
        for (long rowIndex : rows) {
            table.removeRow(rowIndex);
        }
        return !rows.isEmpty();
    }

    /**
     * After every commit that changed this class's table, on any thread, the listener is called
     * with these results on the thread that added it (through its Looper), as long as the Realm is
     * open and the listener has not been removed.
     */
    public void addChangeListener(final RealmChangeListener<RealmResults<E>> listener) {
        realm.checkIfValid();
        final Handler handler = new Handler(Looper.myLooper());
        final Runnable notifier = new Runnable() {
            @Override
            public void run() {
                final Runnable notifier = this;
                handler.post(() -> {
                    if (!realm.isClosed() && notifiers.contains(notifier)) {
                        listener.onChange(RealmResults.this);
                    }
                });
            }
        };
        notifiers.add(notifier);
        realm.sharedRealm.addChangeListener(realm, table, notifier);
    }

    public void removeAllChangeListeners() {
        realm.checkIfValid();
        for (Runnable notifier : notifiers) {
            realm.sharedRealm.removeChangeListener(notifier);
        }
        notifiers.clear();
    }
}
