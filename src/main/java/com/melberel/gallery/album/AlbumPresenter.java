/*
 * Presenter for one album: setFolder opens a Realm, finds the AlbumItem for the folder path and
 * queries its MediaItems sorted by the album's stored field and direction, handing the live
 * results to the view. Sort changes, deletions and cover choices write the AlbumItem inside Realm
 * transactions, then re-query or pick a new cover. setFolder must succeed before any method that
 * uses realm, albumItem or mediaList, and toggleSelectMode assumes a view is attached.
 */
package com.melberel.gallery.album;

import android.view.View;

import com.melberel.gallery.data.AlbumItem;
import com.melberel.gallery.data.MediaItem;
import com.melberel.gallery.utils.FileUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.util.Arrays;

public class AlbumPresenter {
	private AlbumMvpView view;
	private RealmResults<MediaItem> mediaList;
	private Realm realm;

	private String folderPath;

	private boolean selectMode = false;

	private AlbumItem albumItem;

	public void attachView(AlbumMvpView view) {
		this.view = view;
	}

	public void detachView() {
		this.view = null;

		// Nothing was opened for a folder path that setFolder refused.
		if (realm == null) return;
		// mediaList is set together with realm in setFolder, so it is non-null here; listeners go
		// before close so none fires on a closed Realm.
		mediaList.removeAllChangeListeners();
		realm.close();
	}

	public boolean isViewAttached() {
		return view != null;
	}

	public AlbumMvpView getView() {
		return view;
	}

	void setFolder(final String folderPath) {
		this.folderPath = folderPath;

		// Check if folderPath is valid and long enough
		if (this.folderPath != null && this.folderPath.length() >= 2) {
			realm = Realm.getDefaultInstance();
			albumItem = realm.where(AlbumItem.class).equalTo("folderPath", folderPath).findFirst();

			getMediaList();
			if (isViewAttached()) {
				getView().setTitle(albumItem.getFolderName());
			}

			getAlbumMedia();

			// Realm calls this whenever the results change, for example after deleteSelectedFiles
			// removes rows, so the subtitle tracks the new count.
			mediaList.addChangeListener(element -> {
				if (isViewAttached()) {
					getView().setSubTitle(mediaList.size());
				}
			});
		} else {
			// Folder/album path string is invalid or missing
			if (isViewAttached()) {
				getView().showAlbumError();
			}
		}
	}

	private void getMediaList() {
		mediaList = realm.where(MediaItem.class).equalTo("folderPath", folderPath).findAllSorted(
				albumItem.getSortField(),
				albumItem.isSortAscend() ? Sort.ASCENDING : Sort.DESCENDING);
	}

	private void getAlbumMedia() {
		if (isViewAttached()) {
			getView().setListItems(mediaList);
			getView().setTitle(getFolderName());
			getView().setSubTitle(mediaList.size());
		}
	}

	String getMediaPath(int pos) {
		// Positions at or past the end give an empty string instead of reading out of range: with
		// 3 items, pos 3 returns "".
		return pos >= mediaList.size() ? "" : mediaList.get(pos).getFullPath();
	}

	boolean isSelectModeActive() {
		return selectMode;
	}

	/**
	 * The first call shows the selection UI before handling count. Count 1 refreshes the menu and
	 * sets title "1"; count 2 refreshes the menu and falls through to set "2"; larger counts only
	 * set the title, so 5 gives "5"; count 0 leaves select mode and hides the UI.
	 */
	void toggleSelectMode(int count) {
		if (!selectMode) {
			selectMode = true;
			getView().showSelectMode();
			getView().updateOptionsMenu();
		}

		switch (count) {
			case 0:
				selectMode = false;
				getView().hideSelectMode();
				break;
			case 1:
				getView().updateOptionsMenu();
				getView().setTitle(String.valueOf(count));
				break;
			case 2:
				getView().updateOptionsMenu();

			default:
				getView().setTitle(String.valueOf(count));
		}
	}

	String getFolderName() {
		return (mediaList.size() == 0) ? " " : mediaList.get(0).getFolderName();
	}

	String getFolderPath() {
		return (mediaList.size() == 0) ? " " : mediaList.get(0).getFolderPath();
	}


	void deleteRequested() {
		if (isViewAttached()) {
			getView().showDeleteConfirmation();
		}
	}

	private void sortItems() {
		if (isViewAttached()) {
			getView().setupList();
		}
		// getMediaList reads the sort settings from albumItem on each query, so re-running it
		// after a transaction applies the new order.
		getMediaList();
		getAlbumMedia();
	}

	/* AlbumItem related methods */

	boolean isAlbumAscending() {
		// Once deleteSelectedFiles has removed the AlbumItem, isValid is false and this reports
		// descending without touching the deleted object.
		return albumItem.isValid() && albumItem.isSortAscend();
	}

	/**
	 * Sets the album's sort order to ascending if true and descending if false
	 *
	 * @param albumAscending The sort order
	 */
	void setAlbumAscending(boolean albumAscending) {
		realm.beginTransaction();
		albumItem.setSortAscend(albumAscending);
		realm.commitTransaction();
		sortItems();

		// Check if the cover image still exists
		if (!albumItem.hasCustomCoverImage() || !FileUtils.doesFileExist(albumItem.getCoverImagePath())) {
			// The automatic cover is the first item of the re-sorted list, so a non-custom cover
			// follows the new order.
			updateCoverImage();
		}
	}

	String getAlbumSortMode() {
		return albumItem.isValid() ? albumItem.getSortField() : " ";
	}

	void setAlbumSortMode(String albumSortMode) {
		realm.beginTransaction();
		albumItem.setSortField(albumSortMode);
		realm.commitTransaction();
		sortItems();

		// Check if the cover image still exists
		if (!albumItem.hasCustomCoverImage() || !FileUtils.doesFileExist(albumItem.getCoverImagePath())) {
			updateCoverImage();
		}
	}

	// Sets an automatically selected cover image
	private void updateCoverImage() {
		realm.beginTransaction();
		albumItem.setCoverImagePath(mediaList.get(0).getFullPath());
		albumItem.setCoverImagePaletteColor(0);
		realm.commitTransaction();
	}

	/* Select Mode Options */

	void deleteSelectedFiles(Integer[] positions) {
		// Sort positions ascending
		Arrays.sort(positions);

		// Delete files from storage
		for (int i = positions.length - 1; i >= 0; i--) {
			deleteFile(mediaList.get(positions[i]).getFullPath());
		}

		// Delete RealmObjects from database
		realm.beginTransaction();
		// Removing from the highest index down keeps lower positions valid in the live results:
		// {5, 2, 7} sorts to {2, 5, 7} and rows go as 7, 5, 2. Arrays.sort reorders the caller's
		// array in place.
		for (int i = positions.length - 1; i >= 0; i--) {
			mediaList.deleteFromRealm(positions[i]);
		}
		realm.commitTransaction();

		// Remove the AlbumItem if empty
		if (mediaList.size() == 0) {
			realm.beginTransaction();
			albumItem.deleteFromRealm();
			realm.commitTransaction();
		} else {
			// If deleted item is the folder cover image reset it
			if (!FileUtils.doesFileExist(albumItem.getCoverImagePath())) {
				updateCoverImage();
			}
		}

		// Hide the selection UI
		if (isViewAttached()) {
			getView().hideSelectMode();
		}
	}

	private void deleteFile(String filePath) {
		File file = new File(filePath);
		// The scanner hears only of files that existed and were actually deleted.
		if (file.exists() && file.delete()) {
			if (isViewAttached()) {
				getView().notifyMediaScanner(new String[] {file.getAbsolutePath()});
			}
		}
	}

	void swipeLockSelected(final Integer[] selected) {
		if (isViewAttached()) {
			getView().launchSwipeLock(selected, getFolderPath());
		}
	}

	void setCustomCoverImage(Integer[] positions) {
		realm.beginTransaction();
		// Only the first position becomes the cover, and the custom flag keeps sort changes from
		// replacing it while its file exists.
		albumItem.setCoverImagePath(mediaList.get(positions[0]).getFullPath());
		albumItem.setCoverImagePaletteColor(0);
		albumItem.setHasCustomCoverImage(true);
		realm.commitTransaction();

		if (isViewAttached()) {
			getView().hideSelectMode();
		}
	}

	/* MediaItem Clicked Listener */

	void itemClicked(View view, int index) {
		if (isViewAttached()) {
			if (isSelectModeActive()) {
				getView().toggleSelectedItem(index);

			} else {
				MediaItem mediaItem = mediaList.get(index);
				// A row whose file is gone from storage shows an error instead of opening the
				// pager.
				if (FileUtils.doesFileExist(mediaItem.getFullPath())) {
					getView().launchPager(view, mediaItem, index);
				} else {
					getView().showFileError();
				}
			}
		}
	}

	void itemLongClicked(int index) {
		if (isViewAttached()) {
			getView().activateSelectMode(index);
		}
	}
}
