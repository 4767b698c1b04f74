/*
 * Stores a folder, by path and display name, for the scan to leave out. Outside code uses the two
 * getters and setters, which pass through realmGet$/realmSet$, so they work the same on stored and
 * unstored items.
 */
package com.melberel.gallery.data;

import io.realm.ExcludeAlbumItemRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * A folder the scan skips. The getters and setters go through realmGet$/realmSet$, which the
 * proxy of a managed item overrides to use its row.
 */
public class ExcludeAlbumItem extends RealmObject implements ExcludeAlbumItemRealmProxyInterface {

    private String folderName;
    private String folderPath;

    /**
     * Injects the object context only when this object is a Realm proxy, before any accessor is
     * used. A plain item keeps its values in its own two fields.
     */
    public ExcludeAlbumItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getFolderName() {
        return realmGet$folderName();
    }

    public void setFolderName(String folderName) {
        realmSet$folderName(folderName);
    }

    public String getFolderPath() {
        return realmGet$folderPath();
    }

    public void setFolderPath(String folderPath) {
        realmSet$folderPath(folderPath);
    }

    @Override
    public String realmGet$folderName() {
        return folderName;
    }

    @Override
    public void realmSet$folderName(String value) {
        this.folderName = value;
    }

    @Override
    public String realmGet$folderPath() {
        return folderPath;
    }

    @Override
    public void realmSet$folderPath(String value) {
        this.folderPath = value;
    }
}
