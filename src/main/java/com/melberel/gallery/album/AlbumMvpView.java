/*
 * Callbacks AlbumPresenter uses to drive the album screen: filling and resetting the media grid,
 * title and item count, entering and leaving selection mode, opening the pager or swipe lock, and
 * showing delete confirmation or errors.
 */
package com.melberel.gallery.album;

import android.view.View;

import com.melberel.gallery.data.MediaItem;

import io.realm.RealmResults;

interface AlbumMvpView {
	void setupList();

	void setListItems(RealmResults<MediaItem> mediaList);

	void notifyMediaScanner(String[] scannedFiles);

	void hideSelectMode();

	void showSelectMode();

	void activateSelectMode(int position);

	void toggleSelectedItem(int position);

	void setTitle(String title);

	void setSubTitle(int count);

	void updateOptionsMenu();

	void launchPager(View clickedView, MediaItem mediaItem, int index);

	void launchSwipeLock(Integer[] selected, String folderPath);

	void showDeleteConfirmation();

	void showAlbumError();

	void showFileError();
}
