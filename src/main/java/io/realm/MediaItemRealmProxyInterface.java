/*
 * Declares a getter and setter for each of the six fields, four strings and two longs;
 * MediaItemRealmProxy implements it, and copy reads the source and writes the new row through it.
 */
package io.realm;

public interface MediaItemRealmProxyInterface {
    public String realmGet$fullPath();
    public void realmSet$fullPath(String value);
    public String realmGet$fileName();
    public void realmSet$fileName(String value);
    public String realmGet$folderName();
    public void realmSet$folderName(String value);
    public String realmGet$folderPath();
    public void realmSet$folderPath(String value);
    public long realmGet$lastModified();
    public void realmSet$lastModified(long value);
    public long realmGet$fileSize();
    public void realmSet$fileSize(long value);
}
