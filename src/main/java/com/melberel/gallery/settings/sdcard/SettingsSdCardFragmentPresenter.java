/*
 * Holds one fragment view and relays to it. init sets up listeners, then refreshes the summary,
 * and a picker click launches the picker. Each call is skipped while no view is attached.
 */
package com.melberel.gallery.settings.sdcard;

class SettingsSdCardFragmentPresenter {

    private SettingsSdCardFragmentMvpView view;

    public void attachView(SettingsSdCardFragmentMvpView view) {
        this.view = view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public SettingsSdCardFragmentMvpView getView() {
        return view;
    }

    void init() {
        if (isViewAttached()) {
            getView().setupListeners();
            getView().updateDirectorySummary();
        }
    }

    void directoryPickerClicked() {
        if (isViewAttached()) {
            getView().launchDirectoryPicker();
        }
    }
}
