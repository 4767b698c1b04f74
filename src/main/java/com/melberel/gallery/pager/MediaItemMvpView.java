/*
 * Calls that MediaItemPresenter makes on one pager page: thumbnail and full image display, video
 * setup and play state, showing or hiding video controls and progress, and reading or setting
 * fullscreen.
 */
package com.melberel.gallery.pager;

import android.graphics.Bitmap;

public interface MediaItemMvpView {

    void fadeOutThumbnail();

    void showVideoControls();

    void showVideoProgress();

    void setVideoPlaying(boolean videoPlaying);

    void setThumbnailImage(String fullPath);

    void setupVideo(String fullPath);

    void loadBitmap(String fullPath);

    void setThumbnailBitmap(Bitmap resource);

    void setFullBitmap(Bitmap result);

    void hideVideoControls();

    void hideVideoProgress();

    void hideImageMenuIcon();

    boolean isFullscreen();

    void setFullscreen(boolean fullscreen);

    void showVideo();

    void showThumbnail();

    void adjustVideoProgressPadding();
}
