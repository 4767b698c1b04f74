/*
 * A Robolectric test that follows the screens opened from the settings list. It presses Settings
 * on the main screen and builds SettingsActivity from the intent that was started. It then checks
 * the labels shown and, through pressAndFollow, which activity each row and the About menu item
 * start.
 */
package com.melberel.gallery.settings;

import android.app.Activity;
import android.content.Intent;

import com.melberel.gallery.AppDriver;
import com.melberel.gallery.about.AboutActivity;
import com.melberel.gallery.rootdirectory.MainActivity;
import com.melberel.gallery.settings.exclude.SettingsExcludeActivity;
import com.melberel.gallery.settings.sdcard.SettingsSdCardActivity;
import com.melberel.gallery.settings.security.SettingsSecurityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class SettingsActivityTest {

    /**
     * Fails with the label as message if nothing with that label could be pressed. It returns the
     * class of the next started activity, and Robolectric removes that intent from its queue, so
     * each call sees only its own press.
     */
    private static String pressAndFollow(Activity activity, String label) {
        assertTrue(label, AppDriver.press(activity, label));
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started.getComponent().getClassName();
    }

    // J26: the main menu opens the settings list; its three rows open their screens and the menu
    // opens About.
    @Test
    public void rowsAndMenuOpenTheirScreens() throws Exception {
        MainActivity main = AppDriver.startMain().get();
        assertTrue(AppDriver.press(main, "Settings"));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());

        // Built from the captured intent, so the screen starts as the main menu would start it.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        AppDriver.settle(settings);
        // The toolbar title followed by the three rows. About is absent because it sits in the
        // menu, not in the content view.
        assertEquals(Arrays.asList("Settings", "Exclude folders", "Security", "SD card"),
                AppDriver.texts(settings.findViewById(android.R.id.content)));

        assertEquals(SettingsExcludeActivity.class.getName(), pressAndFollow(settings, "Exclude folders"));
        assertEquals(SettingsSecurityActivity.class.getName(), pressAndFollow(settings, "Security"));
        assertEquals(SettingsSdCardActivity.class.getName(), pressAndFollow(settings, "SD card"));
        assertEquals(AboutActivity.class.getName(), pressAndFollow(settings, "About"));
    }
}
