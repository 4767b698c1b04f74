/*
 * Callbacks the activity presenter makes: four setup steps, a preference write with summary
 * refresh, and two alerts.
 */
package com.melberel.gallery.settings.sdcard;

interface SettingsSdCardMvpView {
    void setupActionBar();

    void setupBackground();

    void setupList();

    void setTitle();

    void setSharedPrefString(String key, String value);

    void updatePrefSummary();

    void displayCantWriteAlert();

    void displayDefaultDirectoryAlert();
}
