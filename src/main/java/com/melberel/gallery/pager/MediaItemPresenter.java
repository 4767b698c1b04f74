/*
 * Keeps the state of one pager page and tells its MediaItemMvpView what to show. attachView opens
 * a Realm that setMediaItem queries, so calls run attachView, then setMediaItem, then getMedia,
 * and detachView closes the Realm again. Videos get a thumbnail, controls and a player whose play
 * state lives in videoIsPlaying. Images other than .gif get a bitmap load, and bitmapLoadComplete
 * sends its result to both image views. Taps, play button presses and drag offsets change the
 * controls and the play state.
 */
package com.melberel.gallery.pager;

import android.graphics.Bitmap;

import com.melberel.gallery.data.MediaItem;
import com.melberel.gallery.utils.FileUtils;

import io.realm.Realm;

public class MediaItemPresenter {

    private MediaItemMvpView view;
    /**
     * The presenter's copy of the play state; each change is pushed to the view through
     * setVideoPlaying.
     */
    private boolean videoIsPlaying;
    private MediaItem mediaItem;
    private Realm realm;

    public void attachView(MediaItemMvpView view) {
        this.view = view;
        realm = Realm.getDefaultInstance();
    }

    public void detachView() {
        view = null;
        realm.close();
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public MediaItemMvpView getView() {
        return view;
    }

    void setMediaItem(String fullPath) {
        // findFirst gives null when no item has this path, and getMedia and onMediaClicked then
        // return without showing anything.
        mediaItem = realm.where(MediaItem.class)
                .equalTo("fullPath", fullPath).findFirst();
    }

    void onMediaClicked() {
        if (mediaItem == null) return;
        if (!FileUtils.isVideo(mediaItem.getFullPath())) return;
        if (isViewAttached()) {
            // Only the visibility of the controls follows fullscreen here; fullscreen itself is
            // left unchanged.
            if (getView().isFullscreen()) {
                getView().hideVideoControls();
                getView().hideVideoProgress();
            } else {
                getView().showVideoControls();
                getView().showVideoProgress();
                getView().adjustVideoProgressPadding();
            }
        }
    }

    void getMedia(boolean setVideoPlaying) {
        // A missing item leaves the page empty.
        if (mediaItem == null) return;

        if (isViewAttached()) {
            getView().showThumbnail();
            getView().setThumbnailImage(mediaItem.getFullPath());
        }

        if (FileUtils.isVideo(mediaItem.getFullPath())) {
            if (isViewAttached()) {
                // The caller picks the starting play state, for example true to start playback at
                // once.
                videoIsPlaying = setVideoPlaying;
                getView().setVideoPlaying(videoIsPlaying);
                getView().showVideoControls();
                getView().setupVideo(mediaItem.getFullPath());
                getView().adjustVideoProgressPadding();
            }
        } else if (!mediaItem.getFullPath().endsWith(".gif")) {
            if (isViewAttached())
                getView().loadBitmap(mediaItem.getFullPath());
        }
    }

    MediaItem getCurrentItem() {
        return mediaItem;
    }

    void bitmapLoadComplete(Bitmap result) {
        if (isViewAttached()) {
            getView().setThumbnailBitmap(result);
            getView().setFullBitmap(result);
        }
    }

    void onVideoPlayPauseClicked() {
        // The flag is flipped before the view check, so the state stays in step even when no view
        // is attached.
        videoIsPlaying = !videoIsPlaying;
        if (isViewAttached()) {
            getView().showVideo();
            getView().fadeOutThumbnail();
            getView().setVideoPlaying(videoIsPlaying);
            // Starting playback outside fullscreen switches to fullscreen and hides the menu icon,
            // controls and progress; pausing leaves the layout as it is.
            if (videoIsPlaying && !getView().isFullscreen()) {
                getView().setFullscreen(true);
                getView().hideImageMenuIcon();
                getView().hideVideoControls();
                getView().hideVideoProgress();
            }
        }
    }

    boolean isVideoPlaying() {
        return videoIsPlaying;
    }

    void dragImageOffset(float verticalOffset) {
        if (!isViewAttached()) return;
        if (!FileUtils.isVideo(mediaItem.getFullPath())) return;
        // A nonzero offset means the page is being dragged, so playback stops and the progress
        // hides; at 0 the progress comes back unless the page is fullscreen.
        if (verticalOffset != 0) {
            if (videoIsPlaying) {
                videoIsPlaying = false;
                getView().setVideoPlaying(videoIsPlaying);
            }
            getView().hideVideoProgress();
        } else {
            if (!getView().isFullscreen())
                getView().showVideoProgress();
        }
    }
}
