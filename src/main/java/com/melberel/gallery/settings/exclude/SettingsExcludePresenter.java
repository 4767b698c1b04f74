/*
 * Keeps the state of the exclude screen and writes the database changes. attachView opens the
 * default Realm and a query of excluded folders sorted by name. That same list is handed to the
 * view's adapter, and the deletions in removeExcludeFolders use its positions. detachView closes
 * the Realm, so it must be called after the other methods. Select mode is a flag that the view
 * reads back through isSelectModeActive.
 */
package com.melberel.gallery.settings.exclude;

import android.net.Uri;

import com.melberel.gallery.data.AlbumItem;
import com.melberel.gallery.data.ExcludeAlbumItem;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Arrays;

class SettingsExcludePresenter {
    private SettingsExcludeMvpView view;
    private boolean selectMode;
    private Realm realm;
    private RealmResults<ExcludeAlbumItem> excludeAlbumList;

    public SettingsExcludePresenter() {
        selectMode = false;
    }

    public void attachView(SettingsExcludeMvpView view) {
        this.view = view;
        realm = Realm.getDefaultInstance();
        // The query result is kept for the presenter's lifetime, and its positions must match the
        // adapter's rows.
        excludeAlbumList = realm.where(ExcludeAlbumItem.class).findAllSorted("folderName");
    }

    public void detachView() {
        this.view = null;
        realm.close();
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public SettingsExcludeMvpView getView() {
        return view;
    }

    /**
     * The order matters: the action bar exists before setupBackground sets its icon, and setupList
     * attaches a layout manager that setListItems requires.
     */
    void init() {
        if (isViewAttached()) {
            getView().setupActionBar();
            getView().setupBackground();
            getView().setupList();
            getView().setTitle(null);
            getListItems();
        }

    }
    private void getListItems() {
        if (isViewAttached()) {
            getView().setListItems(excludeAlbumList);
        }
    }

    boolean isSelectModeActive() {
        return selectMode;
    }

    /**
     * If select mode is off, it is entered first. A count of 0 then leaves it; any other count
     * becomes the title.
     */
    void toggleSelectMode(int count) {
        if (!selectMode) {
            selectMode = true;
            getView().showSelectMode();
            getView().updateOptionsMenu();
        }

        if (count == 0) {
            selectMode = false;
            getView().hideSelectMode();
        } else {
            getView().setTitle(String.valueOf(count));
        }
    }

    void itemClicked(int position) {
        if (isViewAttached()) {
            if (isSelectModeActive()) {
                getView().toggleSelectedItem(position);
            }
        }
    }

    void itemLongClicked(int position) {
        if (isViewAttached()) {
            getView().activateSelectMode(position);
        }
    }

    void removeExcludeFolders(Integer[] indices) {
        // Indices are sorted and deleted from the highest down, because each deletion shifts later
        // rows. For example, with [3, 1], row 3 is deleted first and row 1 still points at the
        // same item.
        Arrays.sort(indices);
        realm.beginTransaction();
        for(int i = indices.length - 1; i >= 0; i--) {
            excludeAlbumList.deleteFromRealm(indices[i]);
        }
        realm.commitTransaction();
        // Leaves select mode once the rows are gone.
        toggleSelectMode(0);
    }

    void chooseDirectoryClicked() {
        if (isViewAttached()) {
            getView().launchDirectoryChooser();
        }
    }

    void directoryChosen(Uri directory) {
        String folderPath = directory.toString();
        if (folderPath.startsWith("file:///")) {
            folderPath = folderPath.replaceFirst("file://", "/");
        }
        if (folderPath.startsWith("//")) {
            folderPath = folderPath.replaceFirst("//", "/");
        }
        String folderName = folderPath.substring(folderPath.lastIndexOf("/") + 1);

        createExcludedFolder(folderPath, folderName);
        // The folder's album and those of its subfolders are removed.
        deleteFromAlbumList(folderPath);
    }

    private void deleteFromAlbumList(String folderPath) {
        realm.beginTransaction();
        RealmResults<AlbumItem> albumList = realm.where(AlbumItem.class).equalTo("folderPath", folderPath)
                .or().beginsWith("folderPath", folderPath + "/").findAll();
        if (albumList != null) {
            albumList.deleteAllFromRealm();
        }
        realm.commitTransaction();
    }

    private void createExcludedFolder(String folderPath, String folderName) {
        realm.beginTransaction();
        ExcludeAlbumItem excludeAlbumItem = new ExcludeAlbumItem();
        excludeAlbumItem.setFolderName(folderName);
        excludeAlbumItem.setFolderPath(folderPath);

        realm.copyToRealm(excludeAlbumItem);
        realm.commitTransaction();

        if(isViewAttached()) {
            // setupList clears the adapter, so the getListItems call below builds a new one over
            // the updated list.
            getView().setupList();
        }

        getListItems();
    }
}
