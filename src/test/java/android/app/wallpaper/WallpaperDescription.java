// Stand-in for android.app.wallpaper.WallpaperDescription, an Android 16 (SDK 36) class that the
// SDK 35 android-all lacks: Robolectric 4.18.1's ShadowWallpaperManager names it in its fields and
// methods, so without it WallpaperManager fails to load under SDK 35. Nothing uses it at SDK 35.
package android.app.wallpaper;

public final class WallpaperDescription {
}
