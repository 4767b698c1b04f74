/*
 * Robolectric tests of the security settings screen. They find preference rows by title, tap them,
 * and answer the dialogs each tap opens, then check the default shared preferences. position maps
 * a title to its list row. preference and tap build on it. answer fills the current dialog's
 * fields and presses a button, returning that dialog so a test can see whether the same one stays
 * open.
 */
package com.melberel.gallery.settings.security;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.widget.EditText;
import android.widget.ListView;

import com.melberel.gallery.AppDriver;
import com.melberel.gallery.beta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class SettingsSecurityActivityTest {

    /**
     * Keys of the three security switches. They are preset before the second test and checked by
     * both tests.
     */
    private static final String[] SWITCHES = {"pref_security_enabled", "pref_secure_hidden", "pref_secure_swipe_lock"};

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static SettingsSecurityActivity start() throws Exception {
        SettingsSecurityActivity activity = Robolectric.buildActivity(SettingsSecurityActivity.class).setup().get();
        AppDriver.settle(activity);
        return activity;
    }

    /** The position of the preference row with this title in the screen's list. */
    private static int position(ListView list, String title) {
        // Only the first row whose title matches counts. No match fails with the title.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Preference && title.contentEquals(((Preference) item).getTitle())) {
                return i;
            }
        }
        throw new AssertionError(title);
    }

    private static Preference preference(Activity activity, String title) {
        ListView list = AppDriver.find(activity.findViewById(R.id.pref_content), ListView.class);
        return (Preference) list.getItemAtPosition(position(list, title));
    }

    /** Taps the preference row with this title. */
    private static void tap(Activity activity, String title) {
        ListView list = AppDriver.find(activity.findViewById(R.id.pref_content), ListView.class);
        int i = position(list, title);
        // The child index is relative to the first visible row, since ListView has children only
        // for rows on screen.
        assertTrue(list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the shown dialog's fields, in order, and presses its button. */
    private static Dialog answer(Activity activity, String button, String... inputs) {
        Dialog dialog = AppDriver.dialog();
        assertNotNull(button, dialog);
        // Two inputs fill the new password and its confirmation; one fills the password field
        // alone. With no inputs, only the button is pressed.
        int[] ids = inputs.length == 2 ? new int[]{R.id.password_input, R.id.password_confirm_input}
                : new int[]{R.id.password_input};
        for (int i = 0; i < inputs.length; i++) {
            EditText field = dialog.findViewById(ids[i]);
            if (field == null) {
                // A dialog whose password field lacks this id gets the first EditText found under
                // its decor view.
                field = AppDriver.find(dialog.getWindow().getDecorView(), EditText.class);
            }
            field.setText(inputs[i]);
        }
        // The button label is the failure message if AppDriver.press finds nothing to press.
        assertTrue(button, AppDriver.press(activity, button));
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    // J28: the password is set (typed twice, must match), then changed (the current one first);
    // security can be enabled only once it is not the default; the three switches turn on.
    @Test
    public void setAndChangePasswordThenEnableSecurity() throws Exception {
        SettingsSecurityActivity activity = start();
        assertEquals("Security", AppDriver.texts(activity.findViewById(R.id.toolbar)).get(0));
        // The switch stays disabled while the password is still the default.
        assertFalse(preference(activity, "Enable security").isEnabled());

        tap(activity, "Password");
        Dialog first = answer(activity, "Confirm", "1234", "4321");
        assertEquals("The passwords don't match", ShadowToast.getTextOfLatestToast());
        // A mismatch shows a toast and then a new dialog, not the first one again.
        assertNotSame(first, AppDriver.dialog());
        answer(activity, "Confirm", "1234", "1234");
        assertNull(AppDriver.dialog());
        // Only a salted hash is stored.
        assertFalse(prefs().getString("pref_pw", "1234").contains("1234"));
        // The fallback is true, so only a saved false passes.
        assertFalse(prefs().getBoolean("default_pw", true));
        assertTrue(preference(activity, "Enable security").isEnabled());

        tap(activity, "Password");
        assertNotNull(AppDriver.dialog().findViewById(R.id.password_input));
        // Once a password is set, the Password row first asks for the current one, without a
        // confirmation field.
        assertNull(AppDriver.dialog().findViewById(R.id.password_confirm_input));
        answer(activity, "Confirm", "0000");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // The right current password leads to the two-field dialog, answered on the next line.
        answer(activity, "Confirm", "1234");
        answer(activity, "Confirm", "abcd", "abcd");
        assertFalse(prefs().getString("pref_pw", "abcd").contains("abcd"));
        tap(activity, "Password");
        answer(activity, "Confirm", "abcd");
        // After the current password, the set dialog with its confirmation field comes back;
        // dismissing it leaves "abcd" in place.
        assertNotNull(AppDriver.dialog().findViewById(R.id.password_confirm_input));
        AppDriver.dialog().dismiss();

        tap(activity, "Enable security");
        tap(activity, "Secure hidden folders");
        tap(activity, "Secure swipe lock");
        // Turning the switches on opens no dialog.
        assertNull(AppDriver.dialog());
        for (String key : SWITCHES) {
            assertTrue(key, prefs().getBoolean(key, false));
        }
    }

    // Rules: turning any of the three switches off asks for the password or fingerprint; a wrong
    // password keeps the dialog and cancelling turns that switch (only it) back on; the right
    // password lets it go off.
    @Test
    public void turningASwitchOffAsksForThePassword() throws Exception {
        SharedPreferences.Editor editor = prefs().edit().putString("pref_pw", "1234").putBoolean("default_pw", false);
        for (String key : SWITCHES) {
            editor.putBoolean(key, true);
        }
        // commit writes synchronously, so the activity reads these values when it starts.
        editor.commit();
        SettingsSecurityActivity activity = start();

        tap(activity, "Enable security");
        Dialog asked = answer(activity, "OK", "0000");
        // A wrong password keeps the same dialog open.
        assertSame(asked, AppDriver.dialog());
        // The switch is already saved as off while the password is still being asked for.
        assertFalse(prefs().getBoolean("pref_security_enabled", true));
        // Cancel takes no input, so no field is filled.
        answer(activity, "Cancel");
        assertNull(AppDriver.dialog());
        // Cancelling saves the switch back to true.
        assertTrue(prefs().getBoolean("pref_security_enabled", false));

        tap(activity, "Secure hidden folders");
        answer(activity, "Cancel");
        assertTrue(prefs().getBoolean("pref_secure_hidden", false));
        // The row's checked state is restored as well as the saved value.
        assertTrue(((SwitchPreference) preference(activity, "Secure hidden folders")).isChecked());

        tap(activity, "Secure swipe lock");
        answer(activity, "OK", "1234");
        assertNull(AppDriver.dialog());
        // The right password closes the dialog and the switch stays off.
        assertFalse(prefs().getBoolean("pref_secure_swipe_lock", true));

        tap(activity, "Enable security");
        answer(activity, "Cancel");
        // Cancelling restores only the switch that was tapped. Hidden folders stays on, and swipe
        // lock stays off from before.
        assertTrue(prefs().getBoolean("pref_security_enabled", false));
        assertTrue(prefs().getBoolean("pref_secure_hidden", false));
        assertFalse(prefs().getBoolean("pref_secure_swipe_lock", true));
    }
}
