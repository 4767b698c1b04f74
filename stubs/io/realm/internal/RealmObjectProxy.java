// Part of a stand-in for the Realm database (io.realm), which is not served at a usable version: an in-memory object database.
package io.realm.internal;

import io.realm.ProxyState;

/**
 * Implemented by the generated proxies, which keep a managed object's fields in a table row.
 */
public interface RealmObjectProxy {

    /**
     * Takes the realm and row from BaseRealm.objectContext. The model's constructor calls it, so
     * it runs before the proxy's own constructor.
     */
    void realm$injectObjectContext();

    ProxyState<?> realmGet$proxyState();
}
