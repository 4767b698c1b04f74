/*
 * Holds the state behind one media page and tells an optionally attached view what to show.
 * setMediaPath must come before getMedia. getMedia always shows the thumbnail, then chooses by
 * file ending: set up video, load a bitmap, or do nothing more for a gif. Every call this class
 * makes on the view is guarded by isViewAttached.
 */
package com.melberel.gallery.external;

import android.graphics.Bitmap;

import com.melberel.gallery.pager.MediaItemMvpView;

public class SingleMediaItemPresenter {

  private MediaItemMvpView view;
  private String mediaPath;
  private boolean videoIsPlaying;

  public void attachView(MediaItemMvpView view) {
    this.view = view;
  }

  public void detachView() {
    view = null;
  }

  public boolean isViewAttached() {
    return view != null;
  }


  public MediaItemMvpView getView() {
    return view;
  }

  void getMedia() {
    // Always load the thumbnail
    if (isViewAttached()) {
      getView().showThumbnail();
      getView().setThumbnailImage(mediaPath);
    }

    // The check is case-sensitive and mediaPath must be set, or endsWith throws; a path such as
    // clip.MP4 falls through to the image branch.
    if (mediaPath.endsWith(".mp4")) {
      // video
      if (isViewAttached()) {
        // Each load resets the flag, so the view is told that playback is stopped.
        videoIsPlaying = false;
        getView().showVideoControls();
        getView().setVideoPlaying(videoIsPlaying);
        getView().setupVideo(mediaPath);
        getView().adjustVideoProgressPadding();
      }
    } else if (!mediaPath.endsWith(".gif")) {
      // image
      if (isViewAttached()) {
        getView().loadBitmap(mediaPath);
      }
    }
  }

  void setMediaPath(String mediaPath) {
    this.mediaPath = mediaPath;
  }

  void bitmapLoadComplete(Bitmap result) {
    if (isViewAttached()) {
      getView().setThumbnailBitmap(result);
      getView().setFullBitmap(result);
    }
  }

  void onVideoPlayPauseClicked() {
    // Flipped before the attach check, so the flag tracks clicks even when no view is attached.
    videoIsPlaying = !videoIsPlaying;

    if (isViewAttached()) {
      getView().showVideo();
      getView().fadeOutThumbnail();
      getView().setVideoPlaying(videoIsPlaying);

      // Only a pause-to-play toggle enters fullscreen and hides the controls; pausing leaves
      // fullscreen unchanged.
      if (videoIsPlaying && !getView().isFullscreen()) {
        getView().setFullscreen(true);
        getView().hideVideoControls();
        getView().hideVideoProgress();
      }
    }
  }

  boolean isVideoPlaying() {
    return videoIsPlaying;
  }
}
