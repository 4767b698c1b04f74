/*
 * Sets up the SD-card settings screen and checks a picked directory. init drives four setup calls
 * in a fixed order. directoryChosen turns a file Uri into a plain path and rejects paths under
 * primary external storage or without write access. Otherwise it saves the path under
 * "sd_card_directory" and refreshes the summary. Every view call is skipped while no view is
 * attached.
 */
package com.melberel.gallery.settings.sdcard;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

class SettingsSdCardPresenter {

    private SettingsSdCardMvpView view;

    public void attachView(SettingsSdCardMvpView view) {
        this.view = view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public SettingsSdCardMvpView getView() {
        return view;
    }

    void init() {
        if (isViewAttached()) {
            // setupActionBar must precede setupBackground, which sets the up arrow on the action
            // bar. setTitle comes last because it starts the postponed transition.
            getView().setupActionBar();
            getView().setupBackground();
            getView().setupList();
            getView().setTitle();
        }
    }

    void directoryChosen(Uri directory) {
        String folderPath = directory.toString();

        if (folderPath.startsWith("file:///")) {
            folderPath = folderPath.replaceFirst("file://", "/");
        }
        if (folderPath.startsWith("//")) { // collapse a leading double slash
            folderPath = folderPath.replaceFirst("//", "/");
        }

        File sd = new File(folderPath);

        // Any path whose absolute form contains the primary external storage path, such as a
        // subfolder of it, is refused with the default-directory alert.
        if(sd.getAbsolutePath().contains(Environment.getExternalStorageDirectory()
                .getAbsolutePath())) {
            if (isViewAttached()) {
                getView().displayDefaultDirectoryAlert();
            }
        } else {
            // File.canWrite is false for a path that does not exist as well as for a read-only
            // one, so both show the can't-write alert.
            if (sd.canWrite()) {
                if (isViewAttached()) {
                    getView().setSharedPrefString("sd_card_directory", folderPath);
                    getView().updatePrefSummary();
                }
            } else {
                if (isViewAttached()) {
                    getView().displayCantWriteAlert();
                }
            }
        }
    }
}
