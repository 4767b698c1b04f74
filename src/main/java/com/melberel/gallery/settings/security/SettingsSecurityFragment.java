/*
 * Shows the preferences from prefs_security and passes user actions to a presenter that decides
 * the response. Setting a password goes through dialogs: while default_pw is still true, a
 * new-password dialog opens directly; otherwise the current password must be confirmed first. The
 * new password is stored as a hash and default_pw is set to false. Turning off one of three
 * security switches is seen by the shared-preference listener, registered only while resumed,
 * which opens the fingerprint dialog on the activity and records the switch in AUTH_TYPE. If the
 * activity reports a cancel, authenticationFailed turns that switch back on.
 */
package com.melberel.gallery.settings.security;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.digitus.FingerprintDialog;
import com.melberel.gallery.beta.R;
import com.melberel.gallery.utils.PasswordUtils;

public class SettingsSecurityFragment extends PreferenceFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener,
        SettingsSecurityFragmentMvpView{

    private SettingsSecurityFragmentPresenter presenter;

    /**
     * Records which switch the pending fingerprint dialog is for, and 0 means none. The three
     * request codes below are compared against it and also passed to the dialog.
     */
    private int AUTH_TYPE = 0;
    private int REQUEST_TO_DISABLE_SECURITY = 1234;
    private int REQUEST_TO_DISABLE_HIDDEN_SECURITY = 5678;
    private int REQUEST_TO_DISABLE_SWIPELOCK_SECURITY = 2468;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences must be added before presenter.init, because setupListeners looks them up by
        // key.
        addPreferencesFromResource(R.xml.prefs_security);

        presenter = new SettingsSecurityFragmentPresenter();
        presenter.attachView(this);

        presenter.init();
    }

    /**
     * pref_security_enabled stays disabled while default_pw is true or unset;
     * onSharedPreferenceChanged enables it once pref_pw changes.
     */
    @Override
    public void setupListeners(){

        // if default password was not changed, disable security option
        getPreferenceManager().findPreference("pref_security_enabled")
                .setEnabled(!isDefaultPassword());

        // password field listener
        getPreferenceManager().findPreference("pref_pw")
                .setOnPreferenceClickListener(preference -> {
                    // Returning true marks the click as handled.
                    presenter.setupPasswordClicked();
                    return true;
                });
    }

    @Override
    public boolean isDefaultPassword() {
        // Defaults to true when the key was never written, so that case counts as still using the
        // default password.
        return PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("default_pw", true);
    }

    @Override
    public void confirmCurrentPassword(){
        // get layout of dialog
        View detailLayout = getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_password_auth, null);

        final EditText userInputPassword = detailLayout
                .findViewById(R.id.password_input);

        // Confirm hands the typed text to the presenter, which opens the new-password dialog on a
        // correct entry or reopens this dialog on a wrong one.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setView(detailLayout)
                .setPositiveButton(R.string.confirm, (dialog, which) ->
                        presenter.requestToChangePassword(userInputPassword.getText().toString()))
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());

        AlertDialog passwordDialog = builder.create();
        passwordDialog.show();
    }

    @Override
    public void showPasswordInput(){
        // get layout of dialog
        View detailLayout = getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_password_set, null);

        final EditText userInputPassword = detailLayout
                .findViewById(R.id.password_input);

        final EditText userInputConfirm = detailLayout
                .findViewById(R.id.password_confirm_input);

        // On a mismatch a toast is shown and a fresh dialog opens, so the user retries until both
        // fields agree or cancels. For example, "abc" with "abd" leads to the toast and a new
        // dialog, while "abc" twice is stored. Two empty fields also count as matching.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setView(detailLayout)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    // check if passwords match
                    if (userInputPassword.getText().toString()
                            .equals(userInputConfirm.getText().toString())) {
                        // passwords match - save to preferences
                        storePassword(userInputPassword.getText().toString());
                    } else {
                        Toast.makeText(getActivity(), R.string.pw_does_not_match, Toast.LENGTH_LONG).show();
                        showPasswordInput();
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());

        AlertDialog passwordDialog = builder.create();
        passwordDialog.show();
    }

    @Override
    public void confirmPasswordFailed(){
        Toast.makeText(getActivity(), R.string.pw_is_not_valid, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean isAuthorized(String userInput){
        // retrieve password from shared preferences
        String storedPassword = PreferenceManager
                .getDefaultSharedPreferences(getActivity())
                .getString("pref_pw", "password");

        return PasswordUtils.matches(storedPassword, userInput);
    }

    /**
     * Uses two separate apply calls. While the listener is registered, the pref_pw write reaches
     * onSharedPreferenceChanged and enables the security switch.
     */
    public void storePassword(String pw){
        SharedPreferences sharedPref =  PreferenceManager.getDefaultSharedPreferences(getActivity());
        // store the password's salted hash to shared preferences
        sharedPref.edit().putString("pref_pw", PasswordUtils.hash(pw)).apply();
        // set default_pw variable to false
        sharedPref.edit().putBoolean("default_pw", false).apply();
    }

    /**
     * Reacts only when a switch goes off. The value is read after it has been saved, so false
     * means the user just disabled that switch, and the presenter then asks for fingerprint
     * authorization. A switch turned on, including one re-checked by an enable method after a
     * failure, reads true and starts nothing.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        SharedPreferences sharedPref =  PreferenceManager.getDefaultSharedPreferences(getActivity());

        switch (key){
            case "pref_pw":
                // enable the security option once a password is set
                getPreferenceManager().findPreference("pref_security_enabled").setEnabled(true);
                break;
            case "pref_security_enabled":
                // if it was disabled
                if(!sharedPref.getBoolean(key, false)){
                    presenter.requestToDisableSecurity();
                }
                break;
            case "pref_secure_hidden":
                if(!sharedPref.getBoolean(key, false)){
                    presenter.requestToDisableHiddenSecurity();
                }
                break;
            case "pref_secure_swipe_lock":
                if(!sharedPref.getBoolean(key, false)){
                    presenter.requestToDisableSwipeLockSecurity();
                }
                break;
        }
    }

    @Override
    public void authorizeToDisableSecurity(){
        // AUTH_TYPE has to be set before the dialog shows, because a cancel comes back through the
        // activity to authenticationFailed, which reads it.
        AUTH_TYPE = REQUEST_TO_DISABLE_SECURITY;

        FingerprintDialog.show(SettingsSecurityActivity.getInstance(),
                getString(R.string.app_name),
                REQUEST_TO_DISABLE_SECURITY);
    }

    @Override
    public void authorizeToDisableHiddenSecurity(){
        // Same pattern as authorizeToDisableSecurity, with the hidden-items request code.
        AUTH_TYPE = REQUEST_TO_DISABLE_HIDDEN_SECURITY;

        FingerprintDialog.show(SettingsSecurityActivity.getInstance(),
                getString(R.string.app_name),
                REQUEST_TO_DISABLE_HIDDEN_SECURITY);
    }

    @Override
    public void authorizeToDisableSwipeLockSecurity(){
        // Same pattern as authorizeToDisableSecurity, with the swipe-lock request code.
        AUTH_TYPE = REQUEST_TO_DISABLE_SWIPELOCK_SECURITY;

        FingerprintDialog.show(SettingsSecurityActivity.getInstance(),
                getString(R.string.app_name),
                REQUEST_TO_DISABLE_SWIPELOCK_SECURITY);
    }

    @Override
    public void enableSecurity(){
        SwitchPreference preference =
                (SwitchPreference) getPreferenceManager().findPreference("pref_security_enabled");
        // The change event this causes reads true, so no new authorization request starts.
        preference.setChecked(true);
    }

    @Override
    public void enableHiddenSecurity(){
        SwitchPreference preference = (SwitchPreference) getPreferenceManager().findPreference("pref_secure_hidden");
        preference.setChecked(true);
    }

    @Override
    public void enableSwipeLockSecurity(){
        SwitchPreference preference = (SwitchPreference) getPreferenceManager().findPreference("pref_secure_swipe_lock");
        preference.setChecked(true);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Registered only between onResume and onPause, so preference changes made while paused
        // are not handled here.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause(){
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Restores the switch named by AUTH_TYPE, then resets AUTH_TYPE to 0; when AUTH_TYPE is 0 or
     * any other value, nothing is restored. For example, after authorizeToDisableHiddenSecurity
     * sets 5678, a cancel leads to enableHiddenSecurity.
     */
    public void authenticationFailed(){
        if(AUTH_TYPE == REQUEST_TO_DISABLE_SECURITY){
            presenter.requestToDisableSecurityFailed();
        }
        else if(AUTH_TYPE == REQUEST_TO_DISABLE_HIDDEN_SECURITY){
            presenter.requestToDisableHiddenFailed();
        }
        else if(AUTH_TYPE == REQUEST_TO_DISABLE_SWIPELOCK_SECURITY){
            presenter.requestToDisableSwipeLockFailed();
        }
        AUTH_TYPE = 0;
    }
}
