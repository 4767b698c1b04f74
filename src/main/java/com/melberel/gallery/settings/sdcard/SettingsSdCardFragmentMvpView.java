/*
 * Callbacks the fragment presenter makes: listener setup, summary refresh and picker launch.
 */
package com.melberel.gallery.settings.sdcard;

interface SettingsSdCardFragmentMvpView {

    void setupListeners();

    void updateDirectorySummary();

    void launchDirectoryPicker();
}
