/*
 * Records one media file: its full path, its file name, the name and path of its folder, its
 * modification time and its size. Outside code goes through the getters and setters, which forward
 * to the realmGet$/realmSet$ pairs, so the same calls work whether or not the item is stored.
 */
package com.melberel.gallery.data;

import io.realm.MediaItemRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * A picture or video file found by the scan. The getters and setters go through
 * realmGet$/realmSet$, which the proxy of a managed item overrides to use its row.
 */
public class MediaItem extends RealmObject implements MediaItemRealmProxyInterface {

    /**
     * The four path and name fields are set separately; nothing here keeps them consistent with
     * each other.
     */
    private String fullPath;
    private String fileName;
    private String folderName;
    private String folderPath;
    /**
     * A primitive long, so it is 0 rather than null until set, unlike AlbumItem's Long.
     */
    private long lastModified;
    /**
     * A raw number; MediaMetadata keeps sizes as display text instead.
     */
    private long fileSize;

    /**
     * A proxy gets its object context injected during construction, before its accessors can run;
     * a plain MediaItem skips this.
     */
    public MediaItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getFullPath() {
        return realmGet$fullPath();
    }

    public void setFullPath(String fullPath) {
        realmSet$fullPath(fullPath);
    }

    public String getFileName() {
        return realmGet$fileName();
    }

    public void setFileName(String fileName) {
        realmSet$fileName(fileName);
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

    public long getLastModified() {
        return realmGet$lastModified();
    }

    public void setLastModified(long lastModified) {
        realmSet$lastModified(lastModified);
    }

    public long getFileSize() {
        return realmGet$fileSize();
    }

    public void setFileSize(long fileSize) {
        realmSet$fileSize(fileSize);
    }

    /**
     * These accessors keep the values in this object's own fields, which is what an item not yet
     * stored uses.
     */
    @Override
    public String realmGet$fullPath() {
        return fullPath;
    }

    @Override
    public void realmSet$fullPath(String value) {
        this.fullPath = value;
    }

    @Override
    public String realmGet$fileName() {
        return fileName;
    }

    @Override
    public void realmSet$fileName(String value) {
        this.fileName = value;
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

    @Override
    public long realmGet$lastModified() {
        return lastModified;
    }

    @Override
    public void realmSet$lastModified(long value) {
        this.lastModified = value;
    }

    @Override
    public long realmGet$fileSize() {
        return fileSize;
    }

    @Override
    public void realmSet$fileSize(long value) {
        this.fileSize = value;
    }
}
