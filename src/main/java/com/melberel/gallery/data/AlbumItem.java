/*
 * Holds what the gallery stores for one media folder: its path and name, its cover picture (a
 * custom-cover flag, the path and two colours), a hidden flag, a modification time, its sort
 * settings and an item count. Outside code uses the public getters and setters, and each of them
 * forwards to a realmGet$ or realmSet$ method, so the same calls work on a plain AlbumItem and on
 * a stored one. lastModified and itemCount have setters but no public getter; only their realmGet$
 * methods read them.
 */
package com.melberel.gallery.data;

import io.realm.AlbumItemRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * A media folder shown as an album. folderPath is its primary key: copyToRealmOrUpdate finds the
 * stored album of a folder by it. The getters and setters go through realmGet$/realmSet$, which
 * the proxy of a managed album overrides to use its row.
 */
public class AlbumItem extends RealmObject implements AlbumItemRealmProxyInterface {

    private String folderPath;
    private String folderName;
    private boolean hasCustomCoverImage;
    private String coverImagePath;
    private int coverImagePaletteColor;
    private int coverImageTextColor;
    private boolean isHidden;
    /**
     * A boxed Long, unlike MediaItem's long, so an unmanaged album holds null here until
     * setLastModified is called.
     */
    private Long lastModified;
    private String sortField;
    private boolean sortAscend;
    private int itemCount;

    /**
     * This constructor also runs for the proxy subclass. Only then does it inject the object
     * context, so a proxy has it before any accessor runs. A plain AlbumItem skips the call and
     * keeps its values in its own fields.
     */
    public AlbumItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getFolderPath() {
        return realmGet$folderPath();
    }

    public void setFolderPath(String folderPath) {
        realmSet$folderPath(folderPath);
    }

    public String getFolderName() {
        return realmGet$folderName();
    }

    public void setFolderName(String folderName) {
        realmSet$folderName(folderName);
    }

    public boolean hasCustomCoverImage() {
        return realmGet$hasCustomCoverImage();
    }

    public void setHasCustomCoverImage(boolean hasCustomCoverImage) {
        realmSet$hasCustomCoverImage(hasCustomCoverImage);
    }

    public String getCoverImagePath() {
        return realmGet$coverImagePath();
    }

    public void setCoverImagePath(String coverImagePath) {
        realmSet$coverImagePath(coverImagePath);
    }

    public int getCoverImagePaletteColor() {
        return realmGet$coverImagePaletteColor();
    }

    public void setCoverImagePaletteColor(int coverImagePaletteColor) {
        realmSet$coverImagePaletteColor(coverImagePaletteColor);
    }

    public int getCoverImageTextColor() {
        return realmGet$coverImageTextColor();
    }

    public void setCoverImageTextColor(int coverImageTextColor) {
        realmSet$coverImageTextColor(coverImageTextColor);
    }

    public boolean isHidden() {
        return realmGet$isHidden();
    }

    /**
     * Writes isHidden; this setter drops the "is" prefix while the getter keeps it.
     */
    public void setHidden(boolean hidden) {
        realmSet$isHidden(hidden);
    }

    /**
     * Takes a Long, so a null argument reaches realmSet$lastModified unchanged.
     */
    public void setLastModified(Long lastModified) {
        realmSet$lastModified(lastModified);
    }

    public String getSortField() {
        return realmGet$sortField();
    }

    public void setSortField(String sortField) {
        realmSet$sortField(sortField);
    }

    public boolean isSortAscend() {
        return realmGet$sortAscend();
    }

    public void setSortAscend(boolean sortAscend) {
        realmSet$sortAscend(sortAscend);
    }

    /**
     * Write-only from outside: there is no getItemCount, so the count can be read only through
     * realmGet$itemCount.
     */
    public void setItemCount(int itemCount) {
        realmSet$itemCount(itemCount);
    }

    /**
     * The realmGet$/realmSet$ pairs below read and write the plain fields, which is how an album
     * behaves before it is stored.
     */
    @Override
    public String realmGet$folderPath() {
        return folderPath;
    }

    @Override
    public void realmSet$folderPath(String value) {
        this.folderPath = value;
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
    public boolean realmGet$hasCustomCoverImage() {
        return hasCustomCoverImage;
    }

    @Override
    public void realmSet$hasCustomCoverImage(boolean value) {
        this.hasCustomCoverImage = value;
    }

    @Override
    public String realmGet$coverImagePath() {
        return coverImagePath;
    }

    @Override
    public void realmSet$coverImagePath(String value) {
        this.coverImagePath = value;
    }

    @Override
    public int realmGet$coverImagePaletteColor() {
        return coverImagePaletteColor;
    }

    @Override
    public void realmSet$coverImagePaletteColor(int value) {
        this.coverImagePaletteColor = value;
    }

    @Override
    public int realmGet$coverImageTextColor() {
        return coverImageTextColor;
    }

    @Override
    public void realmSet$coverImageTextColor(int value) {
        this.coverImageTextColor = value;
    }

    @Override
    public boolean realmGet$isHidden() {
        return isHidden;
    }

    @Override
    public void realmSet$isHidden(boolean value) {
        this.isHidden = value;
    }

    @Override
    public Long realmGet$lastModified() {
        return lastModified;
    }

    @Override
    public void realmSet$lastModified(Long value) {
        this.lastModified = value;
    }

    @Override
    public String realmGet$sortField() {
        return sortField;
    }

    @Override
    public void realmSet$sortField(String value) {
        this.sortField = value;
    }

    @Override
    public boolean realmGet$sortAscend() {
        return sortAscend;
    }

    @Override
    public void realmSet$sortAscend(boolean value) {
        this.sortAscend = value;
    }

    @Override
    public int realmGet$itemCount() {
        return itemCount;
    }

    @Override
    public void realmSet$itemCount(int value) {
        this.itemCount = value;
    }
}
