/*
 * Lists what the security fragment exposes to its presenter: setup, password dialogs and checks,
 * fingerprint prompts for turning off each of three switches, and turning each switch back on.
 */
package com.melberel.gallery.settings.security;

interface SettingsSecurityFragmentMvpView {
    void setupListeners();
    boolean isDefaultPassword();
    void confirmCurrentPassword();
    void showPasswordInput();
    void confirmPasswordFailed();
    boolean isAuthorized(String userInput);
    void authorizeToDisableSecurity();
    void authorizeToDisableHiddenSecurity();
    void authorizeToDisableSwipeLockSecurity();
    void enableSecurity();
    void enableHiddenSecurity();
    void enableSwipeLockSecurity();
}
