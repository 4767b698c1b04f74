// Part of a stand-in for the Realm database (io.realm), which is not served at a usable version: an in-memory object database.
package io.realm;

import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;

/**
 * Base of the model classes. A managed object is its class's proxy, which keeps the fields in a
 * table row; an object made with new is unmanaged and keeps them in its own fields.
 */
public abstract class RealmObject implements RealmModel {

    /**
     * Deletes the object's row; only inside a write transaction.
     */
    public final void deleteFromRealm() {
        if (!(this instanceof RealmObjectProxy)) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        final ProxyState<?> proxyState = ((RealmObjectProxy) this).realmGet$proxyState();
        proxyState.getRealm$realm().checkIfValid();
        final Row row = proxyState.getRow$realm();
        row.getTable().removeRow(row.getIndex());
    }

    public final boolean isValid() {
        return RealmObject.isValid(this);
    }

    /**
     * An unmanaged object is always valid; a managed one while its Realm is open and its row
     * exists.
     */
    public static <E extends RealmModel> boolean isValid(E object) {
        if (object instanceof RealmObjectProxy) {
            final ProxyState<?> proxyState = ((RealmObjectProxy) object).realmGet$proxyState();
            return !proxyState.getRealm$realm().isClosed() && proxyState.getRow$realm().isAttached();
        }
        return true;
    }
}
