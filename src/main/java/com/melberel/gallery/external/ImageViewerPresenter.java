package com.melberel.gallery.external;

import android.net.Uri;

/**
 * Presenter for the viewer of media handed over by another app: it shows the media and toggles
 * fullscreen on a tap.
 */
public class ImageViewerPresenter {

  private ImageViewerMvpView view;

  public void attachView(ImageViewerMvpView view) {
    this.view = view;
  }

  public void detachView() {
    view = null;
  }

  public boolean isViewAttached() {
    return view != null;
  }

  public ImageViewerMvpView getView() {
    return view;
  }

  /**
   * A file Uri is shown by its path; any other Uri (a content Uri) is loaded as it is.
   */
  void mediaReceived(Uri media) {
    if (isViewAttached()) {
      getView().showMedia("file".equals(media.getScheme()) ? media.getPath() : media.toString());
    }
  }

  void onImageClicked() {
    if (isViewAttached()) {
      getView().setFullscreen(!getView().isFullscreen());
    }
  }
}
