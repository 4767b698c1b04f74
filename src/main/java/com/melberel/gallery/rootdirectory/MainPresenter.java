/*
 * Presenter for the root album screen: it keeps a Realm catalogue of image files and their folders
 * and pushes album lists to the attached view. getCachedMedia queries the stored media and albums
 * and either shows them or starts a rescan through getNewMedia, which checks permission, seeds a
 * default exclusion on first launch, applies the beta gate, clears media rows and scans on a
 * background thread. A change listener on the album results fetches cover palette colours, which
 * are written back to Realm, and a 3 second delayed refresh then prunes empty albums and resets
 * the list. Selection actions turn view positions into albums through whichever list the
 * showHidden flag picks. The calls must come in order: attachView opens the Realm that
 * getCachedMedia queries, and detachView removes the listener that getCachedMedia added.
 */
package com.melberel.gallery.rootdirectory;

import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.graphics.Palette;
import android.util.Log;
import android.view.View;

import com.melberel.gallery.common.MainApplication;
import com.melberel.gallery.data.AlbumItem;
import com.melberel.gallery.data.ExcludeAlbumItem;
import com.melberel.gallery.data.MediaItem;
import com.melberel.gallery.utils.FileUtils;
import com.melberel.gallery.utils.ImageFileFilter;
import com.koushikdutta.ion.Ion;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * detachView expects getCachedMedia to have run, since it removes listeners from allAlbumList, and
 * attachView must come before any query because it opens the Realm.
 */
public class MainPresenter {

    /**
     * Null while detached; most view calls first check isViewAttached.
     */
    private MainMvpView view;

    /**
     * Live results from the main-thread Realm; mediaList covers every MediaItem and is what
     * emptyMediaDatabase deletes.
     */
    private RealmResults<MediaItem> mediaList;
    /**
     * Every album, sorted by the field and direction given to getCachedMedia; used when hidden
     * albums are shown.
     */
    private RealmResults<AlbumItem> allAlbumList;
    private RealmResults<AlbumItem> nonHiddenAlbumList;
    /**
     * Assigned during a scan and read by ignoreDirectory while fileReader walks the disk.
     */
    RealmResults<ExcludeAlbumItem> excludeAlbumList;

    /**
     * Opened in attachView on the calling thread and closed in detachView.
     */
    private Realm realm;
    /**
     * Used for the Ion image loads and the media scanner; scanFile does nothing while it is null.
     */
    private MainApplication context;

    private boolean selectMode = false;
    private boolean showHidden = false;
    /**
     * The handler posts the delayed refresh that ends a palette run. While isPaletteRunning is
     * true the album listener ignores changes, so palette colours written during a run do not
     * start another run.
     */
    private Handler paletteHandler = new Handler();
    private Runnable paletteRunnable;
    private boolean isPaletteRunning = false;

    /**
     * Keeps the first context it is given; later calls are ignored until detachView clears it.
     */
    void attachContext(MainApplication context) {
        if (this.context == null) {
            this.context = context;
        }
    }

    /**
     * Opens the Realm here because every main-thread query and transaction in the presenter uses
     * it.
     */
    public void attachView(MainMvpView view) {
        this.view = view;
        realm = Realm.getDefaultInstance();
    }

    /**
     * Also cancels any pending palette refresh and clears the running flag, so a later attach can
     * start extraction again.
     */
    public void detachView() {
        view = null;
        this.context = null;
        allAlbumList.removeAllChangeListeners();
        realm.close();
        paletteHandler.removeCallbacks(paletteRunnable);
        isPaletteRunning = false;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public MainMvpView getView() {
        return view;
    }

    /**
     * Both album queries share the sort field and direction, so switching the hidden filter keeps
     * the same order. An empty media table means nothing is stored and triggers a full scan;
     * otherwise the cached albums are shown at once.
     */
    void getCachedMedia(String sortField, boolean sortAscend) {
        mediaList = realm.where(MediaItem.class)
                .findAll();

        allAlbumList = realm.where(AlbumItem.class)
                .findAllSorted(sortField, sortAscend ? Sort.ASCENDING : Sort.DESCENDING);

        nonHiddenAlbumList = realm.where(AlbumItem.class)
                .equalTo("isHidden", false)
                .findAllSorted(sortField, sortAscend ? Sort.ASCENDING : Sort.DESCENDING);

        if (mediaList.isEmpty()) {
            getNewMedia();
        } else {
            if (isViewAttached()) {
                getView().setListItems(isHiddenShown() ? allAlbumList : nonHiddenAlbumList);
                getView().setSubTitle(getFolderCount());
            }
        }

        // The listener is added on both paths, so albums written by a background scan reach this
        // code once the Realm updates. Example: a scan creates five albums with colour 0, so
        // anyMissingPalettes is true and getAllPaletteColors starts; colour writes that land
        // within the next 3 seconds are ignored because the flag is still set.
        allAlbumList.addChangeListener(results -> {
            Log.d("album changed", "size: " + results.size());
            if(results.size() > 0 && !isPaletteRunning) {
                if(anyMissingPalettes()) {
                    getAllPaletteColors();
                }
                else {
                    updateAdapter();
                }

            }
        });
    }

    /**
     * Runs from the album listener and from the end of a palette run; pruning comes first so the
     * count and list exclude emptied albums.
     */
    private void updateAdapter() {
        clearEmptyAlbums();
        if (isViewAttached()) {
            getView().hideLoadingProgress();
            getView().setSubTitle(getFolderCount());
            getView().setListItems(isHiddenShown() ? allAlbumList : nonHiddenAlbumList);
        }
    }

    /**
     * Counts the list currently shown, so the subtitle matches what the adapter displays.
     */
    private int getFolderCount() {
        return (isHiddenShown() ? allAlbumList : nonHiddenAlbumList).size();
    }

    /**
     * Without read permission it only asks for it and returns without scanning. On first launch it
     * stores an exclusion for the external storage Android folder, with a trailing slash, so
     * ignoreDirectory skips its subfolders.
     */
    void getNewMedia() {
        if (isViewAttached()) {
            if (!getView().hasReadPermission()) {
                getView().getReadPermission();
            } else {
                if (getView().isFirstLaunch()) {
                    final ExcludeAlbumItem excludeAlbumItem = new ExcludeAlbumItem();
                    excludeAlbumItem.setFolderName("Android");
                    String androidPath = Environment.getExternalStorageDirectory().toString() + "/Android/";
                    excludeAlbumItem.setFolderPath(androidPath);
                    realm.executeTransaction(realm -> {
                        realm.copyToRealm(excludeAlbumItem);
                    });
                }

                // While beta terms are unaccepted the scan waits; betaTermsAgreed calls this
                // method again after the user agrees.
                if (getView().isBeta() && !getView().hasAgreedToBetaTerms()){
                    getView().showBetaTerms();
                }
                else {
                    getView().showLoadingProgress();
                    // Media rows are cleared before the scan so the table holds only files found
                    // by this scan; album rows stay and are updated or pruned later.
                    emptyMediaDatabase();
                    scanFiles();
                }

            }
        }
    }

    /**
     * Runs the scan on an AsyncTask with its own Realm instance, because a Realm can only be used
     * on the thread that opened it. Media rows are written in one transaction and albums in a
     * second, because building each album queries the media rows just written.
     */
    private void scanFiles() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Realm realm_bg = Realm.getDefaultInstance();

                // The Realm is closed in the finally below, whatever throws.
                try {
                    excludeAlbumList = realm_bg.where(ExcludeAlbumItem.class).findAll();

                    // get a list of all image files on the phones internal memory
                    ArrayList<File> listOfFiles = fileReader(Environment.getExternalStorageDirectory());
                    ArrayList<File> listOfExtFiles = null;

                    // get list of files on sd card
                    boolean hasSdCard = false;
                    if (isViewAttached()) {
                        hasSdCard = getView().hasSdCard();
                    }
                    // The SD card is read only when the view reports one and its directory is
                    // writable; an error while reading it is printed and the internal storage
                    // files are kept.
                    if (hasSdCard) {
                        File sdCardDirectory = null;
                        if (isViewAttached()) {
                            sdCardDirectory = new File(getView().getSdCardDirectory());
                        }
                        if (sdCardDirectory != null && sdCardDirectory.canWrite()) {
                            try {
                                listOfExtFiles = fileReader(sdCardDirectory);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (listOfExtFiles != null && listOfExtFiles.size() > 0) {
                                listOfFiles.addAll(listOfExtFiles);
                            }
                        }
                    }

                    final ArrayList<String> listOfAllFolders = new ArrayList<>();

                    // add all files to db one by one
                    realm_bg.executeTransaction(realm -> {
                        for (File file : listOfFiles) {
                            // The folder name is the last segment of the parent path:
                            // ".../DCIM/Camera/a.jpg" gives "Camera". Only the direct parent is
                            // checked, so a file in ".../.cache/sub" is kept because its parent is
                            // "sub".
                            String folderName = file.getParent().substring(file.getParent().lastIndexOf("/") + 1);
                            if (isTempFolder(folderName)) {
                                continue;
                            }
                            MediaItem item = new MediaItem();
                            item.setFullPath(file.getAbsolutePath());
                            item.setFileName(file.getName());
                            item.setFolderName(folderName);
                            item.setFolderPath(file.getParent());
                            item.setLastModified(file.lastModified());
                            item.setFileSize(file.length());

                            realm.copyToRealm(item);
                            // One entry per file, so a folder appears once for each image it holds
                            // until the list is de-duplicated below.
                            listOfAllFolders.add(file.getParent());
                        }
                    });

                    // A LinkedHashSet drops repeats and keeps first-seen order: [A, A, B, A]
                    // becomes [A, B].
                    ArrayList<String> condensedListOfFolders = new ArrayList<>(new LinkedHashSet<>(listOfAllFolders));

                    // add all folders to db one by one
                    realm_bg.executeTransaction(realm -> {
                        for (String folder : condensedListOfFolders) {

                            AlbumItem item = new AlbumItem();
                            AlbumItem oldItem = realm_bg.where(AlbumItem.class)
                                    .equalTo("folderPath", folder)
                                    .findFirst();

                            RealmResults<MediaItem> itemList = realm_bg.where(MediaItem.class)
                                    .equalTo("folderPath", folder)
                                    .findAllSorted("lastModified", Sort.DESCENDING);

                            // Every folder here came from a file copied in the first transaction,
                            // so the query has at least one row, and sorting by lastModified
                            // descending makes the first the newest image.
                            MediaItem heroImage = itemList.first();

                            if (oldItem != null) {
                                // A stored cover is reused when it is not custom, or when it is
                                // custom but its file is gone, and only if the newest image still
                                // has the same path, compared without case. Otherwise the newest
                                // image becomes the cover with colour 0, which marks it for
                                // palette extraction.
                                if (!oldItem.hasCustomCoverImage() || !FileUtils.doesFileExist(oldItem.getCoverImagePath())) {
                                    if (heroImage.getFullPath().equalsIgnoreCase(oldItem.getCoverImagePath())) {
                                        item.setCoverImagePath(oldItem.getCoverImagePath());
                                        item.setCoverImagePaletteColor(oldItem.getCoverImagePaletteColor());
                                        item.setCoverImageTextColor(oldItem.getCoverImageTextColor());
                                    } else {
                                        item.setCoverImagePath(heroImage.getFullPath());
                                        item.setCoverImagePaletteColor(0);
                                    }
                                    item.setHasCustomCoverImage(false);
                                } else {
                                    item.setCoverImagePath(oldItem.getCoverImagePath());
                                    item.setCoverImagePaletteColor(oldItem.getCoverImagePaletteColor());
                                    item.setCoverImageTextColor(oldItem.getCoverImageTextColor());
                                    item.setHasCustomCoverImage(true);
                                }
                                // Per-album sort settings survive rescans; a new album starts
                                // sorted newest first.
                                item.setSortField(oldItem.getSortField());
                                item.setSortAscend(oldItem.isSortAscend());
                            } else {
                                item.setCoverImagePath(heroImage.getFullPath());
                                item.setCoverImagePaletteColor(0);
                                item.setSortField("lastModified");
                                item.setSortAscend(false);
                            }

                            item.setFolderPath(folder);
                            item.setFolderName(item.getFolderPath().substring(item.getFolderPath().lastIndexOf("/") + 1));

                            // Hidden state comes from a .nomedia file on disk, so a folder hidden
                            // outside the app is picked up on the next scan.
                            item.setHidden(isFolderHidden(folder));
                            // The album date is that of its newest image, so sorting albums by
                            // lastModified orders them by their latest photo.
                            item.setLastModified(heroImage.getLastModified());
                            item.setItemCount(itemList.size());

                            realm_bg.copyToRealmOrUpdate(item);
                        }
                    });
                } finally {
                    if (realm_bg != null) {
                        realm_bg.close();
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * Skips while the Realm is closed or already inside a transaction, since Realm does not allow
     * a transaction to begin inside another. Each album with no media rows in its folder is
     * deleted in its own transaction, for example an album left from an earlier scan whose files
     * are gone.
     */
    private void clearEmptyAlbums() {
        // clear out albums from albumlist which have nothing in them
        if (!realm.isClosed() && !realm.isInTransaction()) {
            for (AlbumItem album : allAlbumList) {
                RealmResults<MediaItem> albumItems = realm.where(MediaItem.class)
                        .equalTo("folderPath", album.getFolderPath())
                        .findAll();

                if (albumItems.size() == 0) {
                    realm.executeTransaction(realm -> {
                        album.deleteFromRealm();
                    });
                }
            }
        }
    }

    /**
     * A colour of 0 means none has been extracted yet; the check stops at the first such album.
     */
    private boolean anyMissingPalettes() {
        boolean missingPalette = false;
        for(AlbumItem album: allAlbumList) {
            if(album.getCoverImagePaletteColor() == 0) {
                missingPalette = true;
                break;
            }
        }
        return missingPalette;
    }

    /**
     * The flag is set before any request so the listener stays quiet, and the previous pending
     * refresh is cancelled so only the latest run's refresh fires. After 3 seconds the flag clears
     * and the list refreshes, whether or not every request has returned; a later album change with
     * colours still missing starts another run.
     */
    private void getAllPaletteColors() {
        isPaletteRunning = true;
        paletteHandler.removeCallbacks(paletteRunnable);
        paletteRunnable = () -> {
            isPaletteRunning = false;
            updateAdapter();
        };

        for (AlbumItem album : allAlbumList) {
            getPaletteColor(album);
        }

        paletteHandler.postDelayed(paletteRunnable, 3000);
    }

    /**
     * Albums that already have a colour are skipped. The cover bitmap is loaded through Ion and
     * Palette builds at most 24 colours, trying the vibrant swatch, then muted, then dominant.
     */
    private void getPaletteColor(AlbumItem album) {
        if (album.getCoverImagePaletteColor() == 0) {
            final String coverImage = album.getCoverImagePath();
            Ion.with(context)
                    .load(coverImage)
                    .asBitmap()
                    .setCallback((e, result) -> {
                        if (result != null) {
                            Palette.from(result)
                                    .maximumColorCount(24)
                                    .generate(palette -> {
                                        int imageColor = 0, textColor = 0;
                                        try {
                                            Palette.Swatch swatch = palette.getVibrantSwatch();
                                            if (swatch == null) {
                                                swatch = palette.getMutedSwatch();
                                            }
                                            if (swatch == null) {
                                                swatch = palette.getDominantSwatch();
                                            }
                                            if (swatch != null) {
                                                imageColor = swatch.getRgb();
                                                textColor = swatch.getTitleTextColor();
                                            }

                                            // Writing only when both colours are non-zero leaves a
                                            // failed extraction at 0, so the album is tried again
                                            // on a later run.
                                            if (imageColor != 0 && textColor != 0) {
                                                final int finalImageColor = imageColor;
                                                final int finalTextColor = textColor;
                                                // The write runs on a background thread and finds
                                                // the album by its cover path, since the managed
                                                // album object from the main thread can't be used
                                                // there.
                                                realm.executeTransactionAsync(transactionRealm -> {
                                                    AlbumItem albumItem = transactionRealm.where(AlbumItem.class)
                                                            .equalTo("coverImagePath", coverImage)
                                                            .findFirst();
                                                    albumItem.setCoverImagePaletteColor(finalImageColor);
                                                    albumItem.setCoverImageTextColor(finalTextColor);
                                                });
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    });
                        }
                    });
        }
    }

    /**
     * A folder counts as hidden when it contains an entry named ".nomedia" in any letter case.
     */
    private boolean isFolderHidden(String path) {
        boolean isHidden = false;
        File folder = new File(path);
        File[] files = folder.listFiles();
        for (File file : files) {
            if (file.getName().equalsIgnoreCase(".nomedia")) {
                isHidden = true;
                break;
            }
        }

        return isHidden;
    }

    /**
     * A folder whose name starts with a dot, such as ".thumbnails", is treated as temporary and
     * its files are not stored.
     */
    final boolean isTempFolder(String folderName) {
        return folderName.startsWith(".");
    }

    /**
     * Walks the tree depth first, in the order the file system lists entries. It keeps files that
     * FileUtils accepts by extension and enters a subfolder only when no exclusion matches its
     * path.
     */
    final ArrayList<File> fileReader(File root) {
        ArrayList<File> fileList = new ArrayList<>();

        File[] files = root.listFiles();
        // A folder that can't be listed adds nothing.
        if (files == null) return fileList;
        for (File file : files) {
            if (file.isDirectory()) {
                if (!ignoreDirectory(file.getAbsolutePath())) {
                    fileList.addAll(fileReader(file));
                }
            } else {
                if (FileUtils.hasValidExtension(file.getName())) {
                    fileList.add(file);
                }
            }
        }

        return fileList;
    }

    private boolean ignoreDirectory(String absolutePath) {

        boolean ignore = false;
        for(ExcludeAlbumItem excludedAlbum: excludeAlbumList) {
            // This is a substring match on the whole path that ends at a folder boundary, so
            // ".../Old" skips ".../Old" and ".../Old/Sub" but not ".../Oldies". With the seeded
            // ".../Android/" entry, the Android directory itself is still listed because its
            // absolute path has no trailing slash, and its subdirectories are skipped.
            String excludedPath = excludedAlbum.getFolderPath();
            if ((absolutePath + "/").contains(excludedPath + "/")
                    || (excludedPath.endsWith("/") && absolutePath.contains(excludedPath))) {
                ignore = true;
                break;
            }
        }

        return ignore;
    }

    /**
     * Deletes every media row inside one transaction; an error is only printed.
     */
    private void emptyMediaDatabase() {
        try {
            realm.beginTransaction();
            mediaList.deleteAllFromRealm();
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Taps are ignored while the view is refreshing. In select mode a tap toggles selection;
     * otherwise the position is looked up in the shown list and the album opens only if it has a
     * cover path.
     */
    void itemClicked(View view, int position) {
        if (isViewAttached() && !getView().isRefreshing()) {
            if (isSelectModeActive()) {
                getView().toggleSelectedItem(position);
            } else {
                AlbumItem item = isHiddenShown() ? allAlbumList.get(position) : nonHiddenAlbumList.get(position);
                if (item != null && item.getCoverImagePath() != null) {
                    getView().launchAlbum(view, item);
                }
                else {
                    // item or its cover image is missing
                    getView().showAlbumError();
                }
            }
        }
    }

    /**
     * A long press hands the position to the view, which starts select mode; the view reports the
     * selected count back through toggleSelectMode.
     */
    void itemLongClicked(int position) {
        if (isViewAttached()) {
            getView().activateSelectMode(position);
        }
    }

    /**
     * The count is the number of items selected after the change. The first call enters select
     * mode, and a count of 0 leaves it. The menu is rebuilt only at counts 1 and 2, where the
     * selection passes between one item and several; for example a count of 3 only sets the title
     * to "3".
     */
    void toggleSelectMode(int count) {
        if (!selectMode) {
            selectMode = true;
            getView().showSelectMode();
            getView().updateOptionsMenu();
        }

        // no items are selected, hide select mode
        if (count == 0) {
            selectMode = false;
            getView().hideSelectMode();
        }

        // a selected item was just added or removed, so update the title text field
        else {
            // exactly one item selected, update the menu
            if (count == 1) {
                getView().updateOptionsMenu();
                getView().setTitle(String.valueOf(count));
            }
            // a second item selected, update the menu again
            else if (count == 2) {
                getView().updateOptionsMenu();
                getView().setTitle(String.valueOf(count));
            } else {
                getView().setTitle(String.valueOf(count));
            }

        }
    }

    boolean isSelectModeActive() {
        return selectMode;
    }

    boolean isHiddenShown() {
        return showHidden;
    }

    /**
     * Showing hidden albums may need authentication first, and requestToShowHiddenPassed finishes
     * it afterwards; hiding them again goes straight to the else branch with no authentication.
     */
    void toggleHidden() {
        if(!isHiddenShown() && getView().isAuthRequiredToShowHidden()) {
            getView().requestAuthToShowHidden();
        }
        else {
            showHidden = !showHidden;
            if (isViewAttached()) {
                getView().setShowHidden(showHidden);
                getView().clearAdapter();
                getView().setListItems(isHiddenShown() ? allAlbumList : nonHiddenAlbumList);
                getView().setSubTitle(getFolderCount());
            }
        }
    }

    /**
     * Sets the flag to true instead of flipping it, so it gives the same result if called twice
     * after authentication.
     */
    private void showHidden() {
        showHidden = true;
        if (isViewAttached()) {
            getView().setShowHidden(showHidden);
            getView().clearAdapter();
            getView().setListItems(isHiddenShown() ? allAlbumList : nonHiddenAlbumList);
            getView().setSubTitle(getFolderCount());
        }
    }

    void settingsMenuClicked() {
        if (isViewAttached()) {
            getView().launchSettings();
        }
    }

    void deleteRequested() {
        if (isViewAttached()) {
            getView().showDeleteConfirmation();
        }
    }

    /**
     * Expects exactly one selected index and throws when given more than one.
     */
    boolean isFolderHidden(Integer[] selectedIndices) throws Exception {
        if (selectedIndices.length > 1) {
            throw new Exception("should only be called when one item is selected");
        } else {
            return (isHiddenShown() ? allAlbumList.get(selectedIndices[0]) : nonHiddenAlbumList.get(selectedIndices[0])).isHidden();
        }
    }

    void hideFolder() {
        if(isViewAttached()) {
            getView().showCreateNoMediaConfirmation();
        }
    }

    void unHideFolder() {
        if(isViewAttached()) {
            getView().showDeleteNoMediaConfirmation();
        }
    }

    /**
     * Writes the .nomedia file first, then marks the album hidden by looking it up at the same
     * position; once marked, it drops out of nonHiddenAlbumList because that list is live.
     */
    void createNoMediaFile(Integer[] selectedIndices) {
        createNoMediaFile((isHiddenShown() ? allAlbumList.get(selectedIndices[0]) : nonHiddenAlbumList.get(selectedIndices[0])).getFolderPath());

        realm.executeTransaction(realm -> {
            (isHiddenShown() ? allAlbumList.get(selectedIndices[0]) : nonHiddenAlbumList.get(selectedIndices[0])).setHidden(true);
        });

        if (isViewAttached()) {
            getView().hideSelectMode();
        }
    }

    /**
     * An existing .nomedia file is left as it is. A new empty one is passed to the media scanner
     * so the system media index sees the change.
     */
    private void createNoMediaFile(String folderPath) {
        File dirName = new File(folderPath);
        File file = new File(dirName, ".nomedia");

        if (!file.exists()) {
            try {
                FileOutputStream out = new FileOutputStream(file);
                out.flush();
                out.close();
                scanFile(new String[]{file.getAbsolutePath()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void scanFile(String[] path) {
        if (context != null) {
            MediaScannerConnection.scanFile(context, path, null, null);
        }
    }

    /**
     * Clears the hidden flag before finding the folder path again by position.
     */
    void deleteNoMediaFile(Integer[] selectedIndices) {
        realm.executeTransaction(realm -> {
            (isHiddenShown() ? allAlbumList.get(selectedIndices[0]) : nonHiddenAlbumList.get(selectedIndices[0])).setHidden(false);
        });
        deleteNoMediaFile((isHiddenShown() ? allAlbumList.get(selectedIndices[0]) : nonHiddenAlbumList.get(selectedIndices[0])).getFolderPath());

        if (isViewAttached()) {
            getView().hideSelectMode();
        }
    }

    /**
     * The media scanner is told only when the file existed and was deleted.
     */
    private void deleteNoMediaFile(String folderPath) {
        File dirName = new File(folderPath);
        File file = new File(dirName, ".nomedia");

        if (file.exists()) {
            if (file.delete()) {
                scanFile(new String[]{file.getAbsolutePath()});
            }
        }
    }

    /**
     * Each selected album is excluded, so later scans skip its folder through ignoreDirectory.
     */
    void excludeFolders(Integer[] selectedIndices) {
        for (Integer selectedIndex : selectedIndices) {
            excludeFolder(isHiddenShown() ? allAlbumList.get(selectedIndex) : nonHiddenAlbumList.get(selectedIndex));
        }

        if (isViewAttached()) {
            getView().hideSelectMode();
        }
    }

    /**
     * Both the exclusion insert and the album delete run as async transactions on a background
     * thread; the media rows stay until the next scan clears the table.
     */
    private void excludeFolder(final AlbumItem albumItem) {
        final String folderPath = albumItem.getFolderPath();
        final String folderName = albumItem.getFolderName();

        realm.executeTransactionAsync(realm -> {
            ExcludeAlbumItem excludeAlbumItem = new ExcludeAlbumItem();
            excludeAlbumItem.setFolderName(folderName);
            excludeAlbumItem.setFolderPath(folderPath);
            realm.copyToRealm(excludeAlbumItem);
        });

        deleteFromAlbumList(folderPath);
    }

    private void deleteFromAlbumList(final String folderPath) {
        realm.executeTransactionAsync(realm -> {
            AlbumItem albumItem = realm.where(AlbumItem.class)
                    .equalTo("folderPath", folderPath)
                    .findFirst();
            if (albumItem != null) {
                albumItem.deleteFromRealm();
            }
        });
    }

    /**
     * Sorting ascending and then walking from the highest index down means each removal shifts
     * only positions already handled. Example: [4, 1] becomes [1, 4], so 4 is removed before 1.
     * Files go first, while the list still holds every selected album.
     */
    void deleteSelectedFolders(Integer[] selectedIndices) {
        Arrays.sort(selectedIndices);

        RealmResults<AlbumItem> albumList;
        if (isHiddenShown()) {
            albumList = allAlbumList;
        } else {
            albumList = nonHiddenAlbumList;
        }

        // delete files from disk
        for (int i = selectedIndices.length - 1; i >= 0; i--) {
            deleteFolder(albumList.get(selectedIndices[i]).getFolderPath());
        }

        // delete from db
        realm.beginTransaction();
        for (int i = selectedIndices.length - 1; i >= 0; i--) {
            albumList.deleteFromRealm(selectedIndices[i]);
        }
        realm.commitTransaction();

        if (isViewAttached()) {
            getView().hideSelectMode();
        }
    }

    /**
     * Removes only the files that ImageFileFilter accepts, directly inside the folder; the folder
     * and its subfolders stay.
     */
    private void deleteFolder(String path) {
        File[] files = new File(path).listFiles(new ImageFileFilter());

        for (File file : files) {
            if (file.exists()) {
                if (file.delete()) {
                    scanFile(new String[]{file.getAbsolutePath()});
                }
            }
        }

    }

    /**
     * Saves the thumbnail background choice, then has the view redraw and rebuild its menu.
     */
    void bgThemeClicked(String theme) {
        if(isViewAttached()) {
            getView().setSharedPrefString("pref_thumb_bg", theme);
            getView().changeBackground();
            getView().updateOptionsMenu();
        }
    }

    /**
     * Saves the caption theme and has the view apply it.
     */
    void captionThemeClicked(String theme) {
        if (isViewAttached()) {
            getView().setSharedPrefString("pref_capt_bg", theme);
            getView().changeCaptionTheme(theme);
        }
    }

    /**
     * Sets the flag without refreshing the view, unlike toggleHidden and showHidden.
     */
    void setShowHidden(boolean showHidden) {
        this.showHidden = showHidden;
    }

    /**
     * The view rebuilds its list before getCachedMedia queries the albums again in the new order
     * and adds a new listener.
     */
    void sortItems(String sortField, boolean sortAscend) {
        if (isViewAttached()) {
            getView().setupList();
        }

        // The album results queried again below replace these, which stop listening.
        allAlbumList.removeAllChangeListeners();
        getCachedMedia(sortField, sortAscend);
    }

    /**
     * Called after authentication succeeds; turns hidden albums on without checking authentication
     * again.
     */
    void requestToShowHiddenPassed() {
        showHidden();
    }

    /**
     * Agreeing saves the choice and runs getNewMedia again so the scan can proceed; declining
     * backs out of the screen.
     */
    void betaTermsAgreed(boolean isAgreed) {
        if (isViewAttached()) {
            if (isAgreed) {
                getView().setSharedPrefBool("agreed_beta_terms", true);
                getNewMedia();
            }
            else {
                getView().onBackPressed();
            }
        }
    }

    /**
     * These bug report handlers only forward to the view, and only while one is attached.
     */
    void bugReportClicked() {
        if (isViewAttached()) {
            getView().showBugReportDialog();
        }
    }

    void bugReportGithub() {
        if (isViewAttached()) {
            getView().launchBugReportGithub();
        }
    }

    void bugReportEmail() {
        if (isViewAttached()) {
            getView().launchBugReportEmail();
        }
    }
}
