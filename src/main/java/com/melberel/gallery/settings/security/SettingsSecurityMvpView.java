/*
 * Lists the setup steps the security settings activity exposes to its presenter.
 */
package com.melberel.gallery.settings.security;

interface SettingsSecurityMvpView {
    void setupActionBar();
    void setupBackground();
    void setTitle();
    void setupList();
}
