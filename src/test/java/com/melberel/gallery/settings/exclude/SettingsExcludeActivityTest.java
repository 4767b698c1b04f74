/*
 * A Robolectric test of the exclude folders screen, which lists exclusions and adds them through a
 * directory picker. The helpers read the list's texts, the toolbar title and the album names in
 * Realm sorted by folder name. The main screen is started first so the scan has made the albums
 * that an exclusion should remove. The picker's result is delivered by hand as a FileProvider URI,
 * and removal is driven by a long touch that enters select mode.
 */
package com.melberel.gallery.settings.exclude;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melberel.gallery.AppDriver;
import com.melberel.gallery.beta.R;
import com.melberel.gallery.data.AlbumItem;
import com.melberel.gallery.utils.DirectoryPickerActivityLight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Legacy graphics: under native graphics the circular reveal of select mode never ends here, so
// select mode could not be left.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class SettingsExcludeActivityTest {

    /**
     * Each exclusion shows two texts, its folder name then its path.
     */
    private static List<String> rows(Activity activity) {
        return AppDriver.texts(activity.findViewById(R.id.list));
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /**
     * Opens and closes its own Realm instance, so it can be called between steps without sharing
     * state.
     */
    private static List<String> albums() {
        Realm realm = Realm.getDefaultInstance();
        List<String> names = new ArrayList<>();
        for (AlbumItem album : realm.where(AlbumItem.class).findAllSorted("folderName")) {
            names.add(album.getFolderName());
        }
        realm.close();
        return names;
    }

    // J27: the exclusions sorted by name; a folder picked with the directory picker joins them and
    // its albums (the ones under it too) go; selected exclusions are removed.
    @Test
    public void addThroughPickerAndRemoveSelected() throws Exception {
        AppDriver.picture("Camera", "a.jpg", Color.RED);
        AppDriver.picture("Alps", "b.jpg", Color.GREEN);
        AppDriver.picture("Alps/Summer", "c.jpg", Color.BLUE);
        AppDriver.startMain();
        // Alps/Summer is an album of its own, named by its last folder only.
        assertEquals(Arrays.asList("Alps", "Camera", "Summer"), albums());

        SettingsExcludeActivity activity = Robolectric.buildActivity(SettingsExcludeActivity.class).setup().get();
        AppDriver.settle(activity);
        // The only exclusion present at the start is the Android folder, whose path is shown with
        // a trailing slash.
        String android = AppDriver.storage() + "/Android/";
        assertEquals(Arrays.asList("Android", android), rows(activity));

        assertTrue(AppDriver.press(activity, "Add folder"));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(DirectoryPickerActivityLight.class.getName(), picker.getComponent().getClassName());
        // The picker is started in mode 1 and at the storage root.
        assertEquals(1, picker.getIntExtra("nononsense.intent.MODE", -1));
        assertEquals(AppDriver.storage().getPath(), picker.getStringExtra("nononsense.intent.START_PATH"));

        File alps = new File(AppDriver.storage(), "Alps");
        // Delivers the picker's answer as a content URI for Alps through the app's FileProvider
        // authority, in the same way the real picker would return it.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(
                FileProvider.getUriForFile(activity, "com.melberel.gallery.beta.provider", alps)));
        AppDriver.settle(activity);
        // Alps sorts before Android, and its path is shown without a trailing slash.
        assertEquals(Arrays.asList("Alps", alps.getPath(), "Android", android), rows(activity));
        // Excluding Alps removes both Alps and the Summer album beneath it.
        assertEquals(Arrays.asList("Camera"), albums());

        RecyclerView list = activity.findViewById(R.id.list);
        // A 700 ms touch on row 1, which after sorting is Android, selects it and enters select
        // mode.
        AppDriver.touch(activity, list.getLayoutManager().findViewByPosition(1), 700);
        AppDriver.settle(activity);
        // In select mode the title shows the number of selected rows.
        assertEquals("1", title(activity));
        assertTrue(AppDriver.press(activity, "Remove"));
        AppDriver.settle(activity);
        // Only Android is removed, and leaving select mode restores the screen's title.
        assertEquals(Arrays.asList("Alps", alps.getPath()), rows(activity));
        assertEquals("Exclude folders", title(activity));
    }
}
