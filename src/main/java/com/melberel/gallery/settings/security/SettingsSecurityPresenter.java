/*
 * Holds one view reference; init asks that view to set up its action bar, background, list and
 * title in that order, and does nothing until attachView has supplied a non-null view.
 */
package com.melberel.gallery.settings.security;

class SettingsSecurityPresenter {

    private SettingsSecurityMvpView view;

    public void attachView(SettingsSecurityMvpView view) {
        this.view = view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public SettingsSecurityMvpView getView() {
        return view;
    }

    void init(){
        if(isViewAttached()) {
            getView().setupActionBar();
            getView().setupBackground();
            getView().setupList();
            getView().setTitle();
        }
    }
}
