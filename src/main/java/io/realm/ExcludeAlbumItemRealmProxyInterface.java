/*
 * Declares a getter and setter pair each for folderName and folderPath.
 */
package io.realm;

public interface ExcludeAlbumItemRealmProxyInterface {
    public String realmGet$folderName();
    public void realmSet$folderName(String value);
    public String realmGet$folderPath();
    public void realmSet$folderPath(String value);
}
