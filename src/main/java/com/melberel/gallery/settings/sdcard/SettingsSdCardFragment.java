/*
 * Preference screen loaded from prefs_sd_card. Its "sd_card_directory" entry shows the saved
 * directory as its summary and opens the directory picker when tapped. A tap goes to the
 * presenter, back to launchDirectoryPicker, and on to the host activity through its static
 * instance.
 */
package com.melberel.gallery.settings.sdcard;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.melberel.gallery.beta.R;

public class SettingsSdCardFragment extends PreferenceFragment implements SettingsSdCardFragmentMvpView {

    private SettingsSdCardFragmentPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences must be inflated before presenter.init, because setupListeners and
        // updateDirectorySummary look up "sd_card_directory".
        addPreferencesFromResource(R.xml.prefs_sd_card);

        presenter = new SettingsSdCardFragmentPresenter();
        presenter.attachView(this);

        presenter.init();
    }

    @Override
    public void setupListeners() {
        getPreferenceManager().findPreference("sd_card_directory")
                .setOnPreferenceClickListener(preference -> {
                    presenter.directoryPickerClicked();
                    // Returning true marks the click as handled.
                    return true;
                });
    }

    @Override
    public void updateDirectorySummary() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // When no directory is saved, the summary shows the primary external storage path.
        getPreferenceManager().findPreference("sd_card_directory")
                .setSummary(sharedPref.getString("sd_card_directory",
                        Environment.getExternalStorageDirectory()
                                .getAbsolutePath()));
    }

    @Override
    public void launchDirectoryPicker() {
        // When no activity instance exists, getInstance returns null and the resulting exception
        // is caught and printed, so the tap does nothing.
        try {
            SettingsSdCardActivity.getInstance()
                    .launchDirectoryChooser();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
