/*
 * Drives the settings screen. init runs the view's setup steps, then builds three list entries and
 * hands them over. aboutPageClicked forwards to launchAboutPage. Calls to the view are skipped
 * when no view is attached.
 */
package com.melberel.gallery.settings;

import android.content.res.Resources;

import com.melberel.gallery.beta.R;
import com.melberel.gallery.data.ListItem;

import java.util.ArrayList;

class SettingsPresenter {

    private SettingsMvpView view;

    public void attachView(SettingsMvpView view) {
        this.view = view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public SettingsMvpView getView() {
        return view;
    }

    void init() {
        if (isViewAttached()) {
            // Order matters: setupBackground stores the colour that setListItems later passes to
            // the adapter, and setupList must install the layout manager before setListItems will
            // attach an adapter.
            getView().setupActionBar();
            getView().setupBackground();
            getView().setupList();
            getView().setTitle();
            getListItems();
        }
    }

    private void getListItems() {
        // Resources come from the static activity instance rather than from the attached view, so
        // this needs SettingsActivity to have been created.
        Resources res = SettingsActivity.getInstance().getResources();
        ArrayList<ListItem> settingsList = new ArrayList<>();
        // Positions 0 to 2 here must match the cases in the adapter's ViewHolder.onClick, which
        // maps each position to the screen it opens.
        settingsList.add(0, new ListItem(res.getString(R.string.exclude_folders),
                R.drawable.svg_folder_block));
        settingsList.add(1, new ListItem(res.getString(R.string.security),
                R.drawable.svg_fingerprint));
        settingsList.add(2, new ListItem(res.getString(R.string.sdcard),
                R.drawable.svg_sd_card));
        if (isViewAttached()) {
            getView().setListItems(settingsList);
        }
    }

    void aboutPageClicked() {
        if (isViewAttached()) {
            getView().launchAboutPage();
        }
    }
}
