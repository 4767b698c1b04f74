/*
 * Lists the screen operations the presenter may call: setup, title and list content, select-mode
 * display and per-item toggling, opening the directory chooser, and refreshing the options menu.
 */
package com.melberel.gallery.settings.exclude;

import android.support.annotation.IntRange;

import com.melberel.gallery.data.ExcludeAlbumItem;

import io.realm.RealmResults;

interface SettingsExcludeMvpView {
    void setupActionBar();
    void setupBackground();
    void setupList();

    void setTitle(String title);
    void setListItems(RealmResults<ExcludeAlbumItem> items);

    void showSelectMode();
    void hideSelectMode();
    void activateSelectMode(@IntRange(from = 0) int position);

    void launchDirectoryChooser();

    void updateOptionsMenu();

    void toggleSelectedItem(@IntRange(from = 0) int position);

}
