/*
 * Holds the decisions for the security fragment; it calls back only through
 * SettingsSecurityFragmentMvpView and does nothing while no view is attached. It picks between the
 * new-password and confirm-current dialogs, repeats the confirm dialog after a wrong password, and
 * maps each disable request or failed authorization to the matching view call.
 */
package com.melberel.gallery.settings.security;

class SettingsSecurityFragmentPresenter {

    private SettingsSecurityFragmentMvpView view;

    public void attachView(SettingsSecurityFragmentMvpView view) {
        this.view = view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public SettingsSecurityFragmentMvpView getView() {
        return view;
    }

    void init() {
        if (isViewAttached()) {
            getView().setupListeners();
        }
    }

    /**
     * With the default password still flagged there is no user-chosen password to confirm, so the
     * new-password dialog opens directly.
     */
    void setupPasswordClicked() {
        if (isViewAttached()) {
            if (getView().isDefaultPassword()) {
                getView().showPasswordInput();
            } else {
                getView().confirmCurrentPassword();
            }
        }
    }

    /**
     * For example, a wrong old password shows the failure toast and reopens the confirm dialog,
     * and this repeats until a correct entry or a cancel.
     */
    void requestToChangePassword(String oldPassword) {
        if (isViewAttached()) {
            if (getView().isAuthorized(oldPassword)) { // if password entered is correct
                // allow to change password
                getView().showPasswordInput();
            } else {
                // show error message
                getView().confirmPasswordFailed();
                // ask to confirm password again
                getView().confirmCurrentPassword();
            }
        }
    }

    void requestToDisableSecurity(){
        if (isViewAttached()) {
            getView().authorizeToDisableSecurity();
        }
    }

    void requestToDisableHiddenSecurity(){
        if (isViewAttached()) {
            getView().authorizeToDisableHiddenSecurity();
        }
    }

    void requestToDisableSwipeLockSecurity(){
        if (isViewAttached()) {
            getView().authorizeToDisableSwipeLockSecurity();
        }
    }

    void requestToDisableSecurityFailed(){
        if (isViewAttached()) {
            getView().enableSecurity();
        }
    }

    void requestToDisableHiddenFailed(){
        if (isViewAttached()) {
            getView().enableHiddenSecurity();
        }
    }

    void requestToDisableSwipeLockFailed(){
        if (isViewAttached()) {
            getView().enableSwipeLockSecurity();
        }
    }
}
