/*
 * Robolectric tests of the SD card settings screen, driven through its preference list. start
 * builds the activity and lets AppDriver settle it. tap finds a row by title and clicks it. pick
 * goes on from tap: it checks that the directory picker was started and feeds it a folder as a
 * content URI, as a real pick would. Each test then checks the default shared preferences, the row
 * summary and any toast.
 */
package com.melberel.gallery.settings.sdcard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.widget.ListView;

import com.melberel.gallery.AppDriver;
import com.melberel.gallery.beta.R;
import com.melberel.gallery.utils.DirectoryPickerActivityLight;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class SettingsSdCardActivityTest {

    /** The SD card: a folder outside the phone's external storage. */
    @Rule
    public TemporaryFolder card = new TemporaryFolder();

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static SettingsSdCardActivity start() throws Exception {
        // setup() takes the activity through create, start and resume. AppDriver.settle runs
        // before any row is looked up.
        SettingsSdCardActivity activity = Robolectric.buildActivity(SettingsSdCardActivity.class).setup().get();
        AppDriver.settle(activity);
        return activity;
    }

    /** Taps the preference row with this title and returns its preference. */
    private static Preference tap(Activity activity, String title) {
        ListView list = AppDriver.find(activity.findViewById(R.id.pref_content), ListView.class);
        // Only the first row whose title matches is used.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Preference && title.contentEquals(((Preference) item).getTitle())) {
                // ListView keeps child views only for the rows on screen, so the child index is
                // the position minus the first visible position. For example, position 5 with
                // first visible 2 gives child 3. performItemClick returns true only when a click
                // listener handled the row.
                assertTrue(list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i)));
                // Runs the main looper's posted work, so the click has taken effect before the
                // caller asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return (Preference) item;
            }
        }
        // No row had this title; the failure message is the title.
        throw new AssertionError(title);
    }

    /** Taps the directory row and hands back this folder the way the picker does. */
    private static Preference pick(Activity activity, File dir) {
        Preference directory = tap(activity, "SD card directory");
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(DirectoryPickerActivityLight.class.getName(), picker.getComponent().getClassName());
        assertEquals(1, picker.getIntExtra("nononsense.intent.MODE", -1));
        // The result is delivered to onActivityResult for the picker intent. Its data is a
        // FileProvider content URI under this authority, not a file path, so the screen must
        // resolve it back to the folder.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(
                FileProvider.getUriForFile(activity, "com.melberel.gallery.beta.provider", dir)));
        // Lets the result's handling, including any toast or saved preference, finish before
        // returning.
        shadowOf(Looper.getMainLooper()).idle();
        return directory;
    }

    // J29: the has_sd_card switch; a directory of the card chosen with the picker is saved and shown.
    @Test
    public void switchAndChosenDirectory() throws Exception {
        SettingsSdCardActivity activity = start();
        assertEquals("SD card", AppDriver.texts(activity.findViewById(R.id.toolbar)).get(0));

        tap(activity, "Scan an SD card");
        // The key reads false when absent, so only a saved true passes.
        assertTrue(prefs().getBoolean("has_sd_card", false));

        File dcim = card.newFolder("DCIM");
        Preference directory = pick(activity, dcim);
        // The chosen folder is saved as its plain path, the same string the summary and the list
        // show.
        assertEquals(dcim.getPath(), prefs().getString("sd_card_directory", null));
        assertEquals(dcim.getPath(), directory.getSummary().toString());
        assertTrue(AppDriver.texts(activity.findViewById(R.id.pref_content)).contains(dcim.getPath()));
    }

    // Rules: a folder of internal storage and a folder that can't be written are refused with their
    // toasts, and nothing is saved.
    @Test
    public void internalOrUnwritableDirectoryIsRefused() throws Exception {
        SettingsSdCardActivity activity = start();
        // With nothing saved, the directory row's summary is this internal storage path; the
        // refusals below must leave it there.
        String internal = AppDriver.storage().getAbsolutePath();

        File camera = new File(AppDriver.storage(), "DCIM/Camera");
        // mkdirs is true only if it created the folder now, so a leftover folder from another run
        // fails here.
        assertTrue(camera.mkdirs());
        Preference directory = pick(activity, camera);
        assertEquals("Internal storage can't be used as the SD card directory", ShadowToast.getTextOfLatestToast());
        assertNull(prefs().getString("sd_card_directory", null));
        assertEquals(internal, directory.getSummary().toString());

        // The card's folder is gone (unmounted), so it can't be written, whoever runs this.
        File gone = new File(card.getRoot(), "gone/DCIM");
        // The folder is never created, so canWrite is false no matter what permissions the test
        // runs with.
        assertFalse(gone.canWrite());
        pick(activity, gone);
        assertEquals("This directory is not writable", ShadowToast.getTextOfLatestToast());
        assertNull(prefs().getString("sd_card_directory", null));
        assertEquals(internal, directory.getSummary().toString());
    }
}
