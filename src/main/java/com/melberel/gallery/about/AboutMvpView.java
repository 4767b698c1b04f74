/*
 * Actions the about presenter asks of its screen: the setup steps, delivery of the list, and one
 * launcher per list entry.
 */
package com.melberel.gallery.about;

import com.melberel.gallery.data.ListItem;

import java.util.ArrayList;

interface AboutMvpView {
    void setupActionBar();
    void setupList();
    void setupBackground();
    void setTitle();
    void setListItems(ArrayList<ListItem> updatedList);
    void launchGithub();
    void launchEmail();
    void launchLicenses();
}
