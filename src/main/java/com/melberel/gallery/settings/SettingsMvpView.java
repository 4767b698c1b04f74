/*
 * The callbacks SettingsPresenter invokes on the settings screen to build it and to open the About
 * page.
 */
package com.melberel.gallery.settings;

import com.melberel.gallery.data.ListItem;

import java.util.ArrayList;

interface SettingsMvpView {

    void setupActionBar();

    void setupBackground();

    void setTitle();

    void setupList();

    void setListItems(ArrayList<ListItem> settingsList);

    void launchAboutPage();
}
