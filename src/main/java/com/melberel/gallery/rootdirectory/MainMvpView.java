/*
 * Declares what the main folder screen's view must offer to its presenter. This covers showing and
 * clearing a list of AlbumItem results, setting the title and folder-count subtitle, and showing
 * loading and selection states. It also covers confirmation and bug-report dialogs, navigation to
 * albums and settings, and storing preference values. Further queries ask about beta terms, first
 * launch, permissions, SD card and refresh state.
 */
package com.melberel.gallery.rootdirectory;

import android.view.View;

import com.melberel.gallery.data.AlbumItem;

import io.realm.RealmResults;

interface MainMvpView {
    void setupList();

    /**
     * Items come as Realm results rather than a copied list, so the implementation can keep
     * following later data changes.
     */
    void setListItems(RealmResults<AlbumItem> items);

    void clearAdapter();

    void setTitle(String title);

    /**
     * Takes a number rather than finished text, so the implementation chooses the wording, such as
     * singular or plural.
     */
    void setSubTitle(int folderCount);

    void setSharedPrefBool(String key, boolean value);

    void setSharedPrefString(String key, String value);

    void setShowHidden(boolean showHidden);

    void showLoadingProgress();

    void hideLoadingProgress();

    void showDeleteConfirmation();

    void showDeleteNoMediaConfirmation();

    void showCreateNoMediaConfirmation();

    void showSelectMode();

    void hideSelectMode();

    void toggleSelectedItem(int position);

    boolean hasAgreedToBetaTerms();

    void showBetaTerms();

    boolean isAuthRequiredToShowHidden();

    void requestAuthToShowHidden();

    void launchAlbum(View v, AlbumItem item);

    void updateOptionsMenu();

    boolean isBeta();

    boolean isFirstLaunch();

    void launchSettings();

    void launchBugReportEmail();

    void launchBugReportGithub();

    void showBugReportDialog();

    boolean isRefreshing();

    void onBackPressed();

    void showAlbumError();

    String getSdCardDirectory();

    void changeBackground();

    void changeCaptionTheme(String theme);

    void activateSelectMode(int position);

    boolean hasReadPermission();

    boolean hasSdCard();

    void getReadPermission();
}
