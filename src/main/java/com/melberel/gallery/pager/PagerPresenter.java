/*
 * Drives the full-screen pager over one album folder through a PagerMvpView. attachView opens a
 * Realm that initPager and saveCropResult use, so it must run before them, and detachView closes
 * it. initPager builds itemList, which every position-taking method indexes. It also records the
 * start and current positions in static Constants fields, and onPageScrolled keeps the current
 * position up to date. Two flags combine into the locks: the user toggles isSwipeLock and the
 * launch extras set isSwipeLockSet. Either flag keeps drag-to-dismiss locked and sends closing
 * through auth when the view requires it.
 */
package com.melberel.gallery.pager;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.melberel.gallery.common.Constants;
import com.melberel.gallery.data.AlbumItem;
import com.melberel.gallery.data.MediaItem;
import com.melberel.gallery.data.MediaMetadata;
import com.melberel.gallery.utils.ExifHelper;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class PagerPresenter {

  private PagerMvpView view;
  /**
   * The pager's pages in order; position arguments from the view index into this list, so they
   * must be below its size.
   */
  private ArrayList<MediaItem> itemList;
  /**
   * The user's toggle, which locks paging and blocks the slideshow.
   */
  private boolean isSwipeLock = false;
  /**
   * Only initPager sets this flag, and it keeps dragging locked even after the user clears
   * isSwipeLock.
   */
  private boolean isSwipeLockSet = false;
  private Realm realm;

  public void attachView(PagerMvpView view) {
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

  public PagerMvpView getView() {
    return view;
  }

  void initPager(Bundle extras) {
    // extras must hold item_pos, folder_path and swipe_lock_set, plus selected_items when the lock
    // is set.
    Constants.pagerStartPosition = extras.getInt("item_pos");
    Constants.pagerPosition = Constants.pagerStartPosition;
    String folderPath = extras.getString("folder_path");
    isSwipeLockSet = extras.getBoolean("swipe_lock_set");

    AlbumItem item = realm.where(AlbumItem.class)
        .equalTo("folderPath", folderPath)
        .findFirst();

    // Folder items follow the album's stored sort field and direction, so item_pos and
    // selected_items are positions in this order.
    RealmResults<MediaItem> folderItems = realm.where(MediaItem.class)
        .equalTo("folderPath", folderPath)
        .findAllSorted(item.getSortField(), item.isSortAscend() ?
            Sort.ASCENDING : Sort.DESCENDING);

    itemList = new ArrayList<>();

    // With a launch lock only the selected positions are shown, in the given order: selected_items
    // [3, 7] gives the folder's fourth and eighth items, and the pager opens at 0.
    if (isSwipeLockSet) {
      ArrayList<Integer> positions = extras.getIntegerArrayList("selected_items");
      assert positions != null;
      for (int i = 0; i < positions.size(); i++) {
        itemList.add(folderItems.get(positions.get(i)));
      }
    } else {
      itemList.addAll(folderItems);
    }

    if (isViewAttached()) {
      getView().setupPager(itemList, isSwipeLockSet ? 0 : Constants.pagerStartPosition);
      // The slideshow is stopped on each setup, so a new pager starts without one running.
      getView().stopSlideshow();
    }
  }

  void onImageClicked(boolean isBottomSheetShowing) {
    if (isViewAttached()) {
      if (isBottomSheetShowing) {
        getView().hideImageMenu();
      } else {
        // Fullscreen is toggled first and the menu icon then follows the new state: entering
        // fullscreen hides it and leaving shows it.
        getView().toggleFullscreen();

        if (getView().isFullscreen()) {
          getView().hideImageMenuIcon();
        } else {
          getView().showImageMenuIcon();
        }
      }
    }
  }

  void imageMenuClicked() {
    if (isViewAttached()) {
      getView().showImageMenu();
    }
  }

  void imageDetailsClicked(int position) {
    MediaMetadata mediaMetadata = new MediaMetadata();
    mediaMetadata.setFileName(itemList.get(position).getFileName());
    mediaMetadata.setFolderPath(itemList.get(position).getFolderPath());
    mediaMetadata.setFullPath(itemList.get(position).getFullPath());

    // Size is in KB first; below 1024 KB it shows whole KB, otherwise MB with two decimals, so
    // 2,621,440 bytes gives 2560 KB and then "2.50 MB".
    float size = itemList.get(position).getFileSize() / 1024;

    String fileSize;
    if (size < 1024) {
      fileSize = String.format(Locale.US, "%.0f", size) + " KB";
    } else {
      size = size / 1024;
      fileSize = String.format(Locale.US, "%.2f", size) + " MB";
    }

    mediaMetadata.setFileSize(fileSize);
    mediaMetadata.setResolution(ExifHelper.getResolution(mediaMetadata.getFullPath()));

    if (isViewAttached()) {
      getView().showImageDetails(mediaMetadata);
    }
  }

  void dragImageOffset(float verticalOffset) {
    if (isViewAttached()) {
      getView().hideImageMenu();
      // The same offset drives both fades, and the menu hides as soon as a drag starts.
      getView().fadeBackground(verticalOffset);
      getView().fadeVideoProgress(verticalOffset);
    }
  }

  void onDragDismissed() {
    if (isViewAttached()) {
      getView().onBackPressed();
    }
  }

  void onPageScrolled(int position, float positionOffset) {
    // Records the reported position in a static field, so the value outlives this presenter.
    if (Constants.pagerPosition != position) Constants.pagerPosition = position;
    if (isViewAttached()) {
      getView().hideImageMenu();
      // A video is paused once the swipe passes three quarters of a page, that is an offset of
      // 0.75 or more.
      if (positionOffset >= 0.75) getView().pauseVideo();
    }
  }

  boolean isSwipeLockEnabled() {
    return isSwipeLock;
  }

  boolean isDragLockEnabled() {
    // Dragging stays locked while either lock is on, for example a launch lock with the user
    // toggle off.
    return isSwipeLock || isSwipeLockSet;
  }

  void onBackPressed() {
    if (isViewAttached()) {
      // An open menu takes priority: back closes it and does nothing else.
      if (getView().isImageMenuShowing()) {
        getView().hideImageMenu();
      } else if (isSwipeLock || isSwipeLockSet) {
        if (!getView().isAuthRequiredToUnlockSwipe()) {
          getView().closeView();
        } else {
          getView().requestAuthToCloseView();
        }
      } else {
        getView().closeView();
      }
    }
  }

  void swipeLockClicked() {
    // Unlocking while auth is required only requests auth. Otherwise the lock toggles and is
    // pushed to the pager and the drag handler, which a launch lock keeps locked.
    if ((isSwipeLock || isSwipeLockSet) && isViewAttached()
        && getView().isAuthRequiredToUnlockSwipe()) {
      getView().requestAuthToUnlockSwipe();
    } else {
      isSwipeLock = !isSwipeLock;

      if (isViewAttached()) {
        getView().setPagerLock(isSwipeLock);
        getView().setDragLock(isDragLockEnabled());
      }
    }
  }

  void slideshowClicked(boolean isPlaying) {
    if (isViewAttached()) {
      // Play requests are refused while the swipe lock is on, and a stop is sent instead.
      if (isPlaying && !isSwipeLock) {
        getView().startSlideshow();
      } else {
        getView().stopSlideshow();
      }
    }
  }

  /**
   * Changes only the flag; the view's pager and drag locks are not updated here.
   */
  void setSwipeLock(boolean lock) {
    isSwipeLock = lock;
  }

  void cropImageClicked(int position) {
    if (isViewAttached()) {
      getView().launchCropImage(itemList.get(position));
    }
  }

  void setWallpaperClicked(int position) {
    if (isViewAttached()) {
      getView().hideImageMenu();
      getView().showWallpaperDialog();
      getView().prepWallpaper(itemList.get(position));
    }
  }

  void wallpaperReady(Bitmap bitmap, int wallpaperChoice) {
    if (isViewAttached()) {
      getView().setWallpaper(bitmap, wallpaperChoice);
    }
  }

  String getNewPath(String fullPath) {
    File file = new File(fullPath);

    // The path is returned unchanged when no file exists there; otherwise _Copy goes before the
    // last dot, so /a/b.jpg becomes /a/b_Copy.jpg.
    if (file.exists()) {
      String ext = fullPath.substring(fullPath.lastIndexOf('.'));
      String pathWithoutExt = fullPath.substring(0, fullPath.lastIndexOf('.'));
      return pathWithoutExt + "_Copy" + ext;
    }
    return fullPath;
  }

  void saveCropResult(String newPath) {
    if (newPath.startsWith("file://")) newPath = newPath.replace("file://", "");

    try {
      File file = new File(newPath);

      // The Realm opened in attachView is used; a new one is only opened once it was closed.
      if (realm.isClosed()) realm = Realm.getDefaultInstance();
      realm.beginTransaction();

      String folder = file.getParent();
      // The folder name is the last segment of the parent path, so /storage/DCIM/Camera gives
      // Camera.
      String folderName = folder.substring(folder.lastIndexOf("/") + 1);

      MediaItem item = new MediaItem();
      item.setFullPath(file.getAbsolutePath());
      item.setFileName(file.getName());
      item.setFolderName(folderName);
      item.setFolderPath(file.getParent());
      item.setLastModified(file.lastModified());
      item.setFileSize(file.length());

      // The commit must succeed before the view is asked to refresh albums and scan the new file.
      realm.copyToRealm(item);
      realm.commitTransaction();

      if (isViewAttached()) {
        getView().requestAlbumUpdate();
        getView().notifyMediaScanner(new String[]{file.getAbsolutePath()});
      }
    } catch (Exception e) {
      e.printStackTrace();
      // A failed save leaves no transaction open.
      if (realm.isInTransaction()) realm.cancelTransaction();
    }
  }

  void mediaShareClicked(int position) {
    if (isViewAttached()) {
      getView().shareImage(itemList.get(position));
    }
  }

  void requestToClosePassed() {
    if (isViewAttached()) {
      getView().closeView();
    }
  }

  void requestToUnlockPassed() {
    // Only the user toggle is cleared here; isSwipeLockSet keeps its value and the drag lock.
    isSwipeLock = false;
    if (isViewAttached()) {
      getView().setPagerLock(isSwipeLock);
      getView().setDragLock(isDragLockEnabled());
    }
  }

  void shareBlocked() {
    if (isViewAttached()) {
      getView().alertSharingBlocked();
    }
  }
}
