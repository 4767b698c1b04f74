package com.melberel.gallery.external;

/**
 * View side of the viewer for media handed over by another app.
 */
interface ImageViewerMvpView {

    void showMedia(String mediaPath);

    boolean isFullscreen();

    void setFullscreen(boolean enter);
}
