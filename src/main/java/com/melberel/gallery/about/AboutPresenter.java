/*
 * Drives the about screen through an attached AboutMvpView. init runs the four setup calls in
 * order, then builds a three-entry list and passes it to the view. itemClicked maps a list
 * position to the matching launcher. Each call on the view is skipped while no view is attached.
 */
package com.melberel.gallery.about;

import android.content.res.Resources;

import com.melberel.gallery.beta.R;
import com.melberel.gallery.data.ListItem;

import java.util.ArrayList;

class AboutPresenter {

    private AboutMvpView view;

    public void attachView(AboutMvpView view) {
        this.view = view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public AboutMvpView getView() {
        return view;
    }

    void init() {
        if (isViewAttached()) {
            getView().setupActionBar();
            getView().setupBackground();
            getView().setupList();
            getView().setTitle();

            getListItems();
        }
    }

    private void getListItems() {
        // Strings are read through AboutActivity's static getInstance rather than through the
        // attached view.
        Resources res = AboutActivity.getInstance().getResources();

        // Positions: 0 = GitHub, 1 = e-mail, 2 = licences
        ArrayList<ListItem> aboutList = new ArrayList<>();
        // These indices must match the cases in itemClicked; reordering one without the other
        // opens the wrong target.
        aboutList.add(0, new ListItem(res.getString(R.string.github), R.drawable.svg_github));
        aboutList.add(1, new ListItem(res.getString(R.string.email), R.drawable.svg_email));
        aboutList.add(2, new ListItem(res.getString(R.string.license), R.drawable.svg_document));

        if (isViewAttached()) {
            getView().setListItems(aboutList);
        }
    }

    void itemClicked(int position) {
        if (isViewAttached()) {
            // A position outside 0 to 2, such as -1 or 3, matches no case and does nothing.
            switch (position) {
                case 0:
                    getView().launchGithub();
                    break;

                case 1:
                    getView().launchEmail();
                    break;

                case 2:
                    getView().launchLicenses();
                    break;
            }
        }
    }
}
