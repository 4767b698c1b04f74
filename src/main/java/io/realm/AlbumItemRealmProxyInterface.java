/*
 * Declares the stored fields of an album entry as Realm accessor pairs. The realmGet$ methods read
 * a field and the realmSet$ methods write it, so a persisted object goes through these methods
 * instead of plain Java fields.
 */
package io.realm;

public interface AlbumItemRealmProxyInterface {
    public String realmGet$folderPath();
    public void realmSet$folderPath(String value);
    public String realmGet$folderName();
    public void realmSet$folderName(String value);
    public boolean realmGet$hasCustomCoverImage();
    public void realmSet$hasCustomCoverImage(boolean value);
    public String realmGet$coverImagePath();
    public void realmSet$coverImagePath(String value);
    public int realmGet$coverImagePaletteColor();
    public void realmSet$coverImagePaletteColor(int value);
    public int realmGet$coverImageTextColor();
    public void realmSet$coverImageTextColor(int value);
    public boolean realmGet$isHidden();
    public void realmSet$isHidden(boolean value);
    /**
     * lastModified is a boxed Long, so unlike the other numeric fields it can hold null.
     */
    public Long realmGet$lastModified();
    public void realmSet$lastModified(Long value);
    public String realmGet$sortField();
    public void realmSet$sortField(String value);
    public boolean realmGet$sortAscend();
    public void realmSet$sortAscend(boolean value);
    public int realmGet$itemCount();
    public void realmSet$itemCount(int value);
}
