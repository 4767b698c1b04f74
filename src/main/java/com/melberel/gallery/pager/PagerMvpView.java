/*
 * View contract that PagerPresenter drives: back navigation and closing, fullscreen and the image
 * menu, the slideshow, pager and drag locks, auth requests for locked screens, details, sharing,
 * cropping, wallpaper and media scanning. isImageMenuShowing, isFullscreen and
 * isAuthRequiredToUnlockSwipe report state back and steer the presenter's choices.
 */
package com.melberel.gallery.pager;

import android.graphics.Bitmap;

import com.melberel.gallery.data.MediaItem;
import com.melberel.gallery.data.MediaMetadata;

import java.util.ArrayList;

interface PagerMvpView {

    void onBackPressed();

    void closeView();

    void showImageMenuIcon();

    void hideImageMenuIcon();

    void toggleFullscreen();

    void showImageMenu();

    void hideImageMenu();

    void startSlideshow();

    void stopSlideshow();

    void setupPager(ArrayList<MediaItem> itemList, int pos);

    void setPagerLock(boolean lock);

    void setDragLock(boolean lock);

    void showImageDetails(MediaMetadata info);

    boolean isImageMenuShowing();

    void setWallpaper(Bitmap bitmap, int choice);

    void showWallpaperDialog();

    void fadeBackground(float offset);

    void fadeVideoProgress(float offset);

    void launchCropImage(MediaItem item);

    /**
     * Used in place of closeView when a swipe lock is on and isAuthRequiredToUnlockSwipe returns
     * true.
     */
    void requestAuthToCloseView();

    boolean isAuthRequiredToUnlockSwipe();

    void requestAuthToUnlockSwipe();

    void pauseVideo();

    void prepWallpaper(MediaItem item);

    boolean isFullscreen();

    void shareImage(MediaItem item);

    void alertSharingBlocked();

    void notifyMediaScanner(String[] paths);

    void requestAlbumUpdate();
}
