/*
 * Runs the main album screen end to end under Robolectric: each test lays pictures into storage
 * through AppDriver, starts MainActivity and drives it with touches, menu presses and dialog
 * buttons. It then checks the tiles on screen, the toolbar texts, the Realm records the scan
 * writes and the default shared preferences. Shared helpers read tiles by caption, fetch an
 * AlbumItem by folder name, pull to refresh and open the overflow so its items are ready. Tests
 * that query Realm open their own default instance and close it in finally.
 */
package com.melberel.gallery.rootdirectory;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import com.melberel.gallery.EndingRevealAnimator;
import com.melberel.gallery.AppDriver;
import com.melberel.gallery.album.AlbumActivity;
import com.melberel.gallery.beta.R;
import com.melberel.gallery.data.AlbumItem;
import com.melberel.gallery.data.ExcludeAlbumItem;
import com.melberel.gallery.data.MediaItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's jobs (J1-J12), each run as a user runs it: pictures laid out in the storage,
 * MainActivity started under the manifest's application, the beta terms agreed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = EndingRevealAnimator.class)
public class MainActivityTest {

    /**
     * A folder outside the main storage, made fresh for each test; the first test points the
     * sd_card_directory preference at a folder inside it.
     */
    @Rule
    public TemporaryFolder sdCard = new TemporaryFolder();

    /** The folder names of the tiles, in screen order. */
    static List<String> tiles(MainActivity activity) {
        // Only child views attached to the grid are read, so a tile scrolled off screen is
        // missing, and the order is screen order, not sorted.
        RecyclerView list = activity.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        return names;
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartAsksPermissionUntilGrantedThenAgreesTermsAndScansFoldersIntoTiles() throws Exception {
        // b.png is made older than a.png, so a.png is the Camera cover expected below.
        File older = AppDriver.picture("DCIM/Camera", "b.png", Color.RED);
        File newer = AppDriver.picture("DCIM/Camera", "a.png", Color.BLUE);
        older.setLastModified(1_000_000_000L);
        newer.setLastModified(2_000_000_000L);
        AppDriver.picture("Screenshots", "s.png", Color.GREEN);
        // This picture lies under Android/, which the first start excludes, so it is never
        // scanned.
        AppDriver.picture("Android/data/app", "x.png", Color.GREEN);
        File card = sdCard.newFolder("card");
        // c.png is made through AppDriver, moved into the card folder and its empty Moved folder
        // removed, so the card holds the only copy and no Moved tile can appear.
        File onCard = AppDriver.picture("Moved", "c.png", Color.GREEN);
        assertTrue(onCard.renameTo(new File(card, "c.png")) && onCard.getParentFile().delete());
        prefs().edit().putBoolean("has_sd_card", true).putString("sd_card_directory", card.getAbsolutePath()).commit();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.settle(activity);
        // The first request asks for READ_EXTERNAL_STORAGE alone.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
        // After a refusal Android offers to ask again, until the user chooses never to be asked.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.READ_EXTERNAL_STORAGE, true);
        // A denial while the rationale is offered leads to a fresh request, seen as a different
        // PermissionsRequest object.
        answer(activity, asked, PackageManager.PERMISSION_DENIED);
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());

        AppDriver.grantStorage();
        answer(activity, shadowOf(activity).getLastRequestedPermission(), PackageManager.PERMISSION_GRANTED);
        AppDriver.settle(activity);
        // After the grant the terms dialog comes before any scan: no MediaItem exists yet, while
        // the Android exclusion is already stored, with its path ending in a slash.
        Dialog terms = AppDriver.dialog();
        assertNotNull(terms);
        Realm realm = Realm.getDefaultInstance();
        try {
            assertEquals(0, realm.where(MediaItem.class).findAll().size());
            ExcludeAlbumItem android = realm.where(ExcludeAlbumItem.class).findAll().first();
            assertEquals("Android", android.getFolderName());
            assertEquals(AppDriver.storage() + "/Android/", android.getFolderPath());

            // Agreeing starts the scan: Camera, Screenshots and card make 3 folders, and the 4
            // media are a.png, b.png, s.png and c.png, without x.png.
            assertTrue(AppDriver.press(activity, "Agree"));
            AppDriver.settle(activity);
            assertEquals("Albums", text(activity, R.id.toolbar_title));
            assertEquals("3 folders", text(activity, R.id.toolbar_subtitle));
            // The tiles are sorted before comparing, since their order is not under test here.
            assertEquals(Arrays.asList("Camera", "Screenshots", "card"), sorted(tiles(activity)));
            assertEquals(newer.getAbsolutePath(), realm.where(AlbumItem.class)
                    .equalTo("folderName", "Camera").findFirst().getCoverImagePath());
            assertEquals(4, realm.where(MediaItem.class).findAll().size());
        } finally {
            realm.close();
        }
    }

    // Rule: a refusal with "never ask again" is final, so the permission is not asked in a loop.
    @Test
    public void aRefusalForGoodIsNotAskedAgain() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.settle(activity);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        answer(activity, asked, PackageManager.PERMISSION_DENIED);
        // With no rationale set, the denial is taken as final and the last request stays the same
        // object.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    /** Hands the answer to a permission request back the way Android does. */
    private static void answer(MainActivity activity, ShadowActivity.PermissionsRequest asked, int result) {
        // One result is given, so this fits single-permission requests like the ones checked here;
        // the names are copied from the request.
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // The "@android:requestPermissions:" who string and the request code route the result to
        // the activity's permission callback.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode,
                Activity.RESULT_OK, data);
    }

    @Test
    public void disagreeingToTheBetaTermsLeavesWithoutScanning() throws Exception {
        AppDriver.picture("Camera", "a.png", Color.RED);
        AppDriver.grantStorage();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.settle(activity);

        // Disagree finishes the activity, and no MediaItem is written.
        assertTrue(AppDriver.press(activity, "Disagree"));
        AppDriver.settle(activity);
        assertTrue(activity.isFinishing());
        Realm realm = Realm.getDefaultInstance();
        assertEquals(0, realm.where(MediaItem.class).findAll().size());
        realm.close();
    }

    @Test
    public void cachedStartShowsStoredAlbumsAndPullToRefreshRescans() throws Exception {
        File camera = AppDriver.picture("Camera", "a.png", Color.RED);
        File shot = AppDriver.picture("Screenshots", "s.png", Color.GREEN);
        ActivityController<MainActivity> first = AppDriver.startMain();
        // The cover colour from the first run is kept to show that the later refresh reuses it.
        int colorBefore = album("Camera").getCoverImagePaletteColor();
        first.pause().stop().destroy();

        // Downloads is added and Screenshots removed only after the first run, so the stored
        // albums no longer match the disk.
        AppDriver.picture("Downloads", "d.png", Color.BLUE);
        // The whole folder goes: Robolectric creates a missing file when Ion opens it to read.
        assertTrue(shot.delete() && shot.getParentFile().delete());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the looper is idled, not AppDriver.settle, so the screen shows what Realm holds: no
        // terms dialog, Screenshots still there, Downloads not yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AppDriver.dialog());
        assertEquals(Arrays.asList("Camera", "Screenshots"), sorted(tiles(activity)));
        assertEquals("2 folders", text(activity, R.id.toolbar_subtitle));

        Realm realm = Realm.getDefaultInstance();
        try {
            // A sort field set on the stored Camera album shows whether a refresh keeps per-album
            // fields.
            realm.executeTransaction(r -> {
                r.where(AlbumItem.class).equalTo("folderName", "Camera").findFirst().setSortField("folderName");
            });
            AppDriver.settle(activity);
            pullToRefresh(activity);
            AppDriver.settle(activity);
            // After the refresh the grid matches the disk: Camera and Downloads. The Camera album
            // keeps its cover path, colour and sort field, and the Screenshots album is gone.
            assertEquals(Arrays.asList("Camera", "Downloads"), sorted(tiles(activity)));
            assertEquals("2 folders", text(activity, R.id.toolbar_subtitle));
            List<String> media = new ArrayList<>();
            for (MediaItem item : realm.where(MediaItem.class).findAll()) {
                media.add(item.getFileName());
            }
            assertEquals(Arrays.asList("a.png", "d.png"), sorted(media));
            AlbumItem kept = album("Camera");
            assertEquals(camera.getAbsolutePath(), kept.getCoverImagePath());
            assertEquals(colorBefore, kept.getCoverImagePaletteColor());
            assertEquals("folderName", kept.getSortField());
            assertNull(album("Screenshots"));
        } finally {
            realm.close();
        }
    }

    @Test
    public void coversGetVibrantElseMutedElseDominantColourShownByColorCaptions() throws Exception {
        // Vivid is three quarters grey with a red quarter and expects red; Soft is three quarters
        // pink with a grey quarter and expects grey; Pale is pink throughout and expects pink.
        int grey = 0xff808080, pink = 0xffffe0e0;
        twoColourPicture("Vivid", grey, Color.RED);
        twoColourPicture("Soft", pink, grey);
        AppDriver.picture("Pale", "p.png", pink);
        MainActivity activity = AppDriver.startMain().get();

        assertClose(Color.RED, album("Vivid").getCoverImagePaletteColor());
        assertClose(grey, album("Soft").getCoverImagePaletteColor());
        assertClose(pink, album("Pale").getCoverImagePaletteColor());
        for (String name : Arrays.asList("Vivid", "Soft", "Pale")) {
            AlbumItem album = album(name);
            // Each album stores a nonzero text colour, and its tile shows the stored palette
            // colour as background and the text colour on the caption.
            assertTrue(album.getCoverImageTextColor() != 0);
            View tile = tile(activity, name);
            assertEquals(album.getCoverImagePaletteColor(), background(tile.findViewById(R.id.list_item)));
            assertEquals(album.getCoverImageTextColor(), ((TextView) tile.findViewById(R.id.text)).getCurrentTextColor());
        }
    }

    @Test
    public void sortsByNameDateOrSizeWithAscendingToggleKeptInPreferences() throws Exception {
        // Alpha holds three pictures dated 1e9 ms, Gamma two at 2e9, Beta one at 3e9, so name,
        // date and count give different orders.
        for (String name : new String[]{"a1.png", "a2.png", "a3.png"}) {
            AppDriver.picture("Alpha", name, Color.RED).setLastModified(1_000_000_000L);
        }
        AppDriver.picture("Beta", "b.png", Color.GREEN).setLastModified(3_000_000_000L);
        AppDriver.picture("Gamma", "g1.png", Color.BLUE).setLastModified(2_000_000_000L);
        AppDriver.picture("Gamma", "g2.png", Color.BLUE).setLastModified(2_000_000_000L);
        ActivityController<MainActivity> controller = AppDriver.startMain();
        MainActivity activity = controller.get();
        // Unsorted, the tiles come newest first: Beta at 3e9, Gamma, then Alpha.
        assertEquals(Arrays.asList("Beta", "Gamma", "Alpha"), tiles(activity));

        // Name gives Gamma, Beta, Alpha, descending. Ascending reverses it. Size gives Beta,
        // Gamma, Alpha, from one picture to three. Date ascending gives Alpha, Gamma, Beta.
        assertEquals(Arrays.asList("Gamma", "Beta", "Alpha"), pressAndList(activity, "Name"));
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), pressAndList(activity, "Ascending"));
        assertEquals(Arrays.asList("Beta", "Gamma", "Alpha"), pressAndList(activity, "Size"));
        assertEquals(Arrays.asList("Alpha", "Gamma", "Beta"), pressAndList(activity, "Date"));
        // The last choices are saved as sort_mode lastModified and sort_ascend true.
        assertEquals("lastModified", prefs().getString("sort_mode", null));
        assertTrue(prefs().getBoolean("sort_ascend", false));

        controller.pause().stop().destroy();
        // A new activity reads the saved choices: same order, and the date and ascending items
        // come checked.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.settle(again);
        assertEquals(Arrays.asList("Alpha", "Gamma", "Beta"), tiles(again));
        Menu menu = AppDriver.menu(again);
        assertTrue(menu.findItem(R.id.date_taken_sort_action).isChecked());
        assertTrue(menu.findItem(R.id.ascending_sort_action).isChecked());
    }

    @Test
    public void backgroundAndCaptionThemesComeFromTheMenuAndOtherScreensFollow() throws Exception {
        AppDriver.picture("Camera", "a.png", Color.RED);
        MainActivity activity = AppDriver.startMain().get();

        assertTrue(AppDriver.press(activity, "Dark"));
        AppDriver.settle(activity);
        // The caption theme is picked by menu id, where the background was pressed by label.
        AppDriver.menu(activity).performIdentifierAction(R.id.black_caption_theme_action, 0);
        AppDriver.settle(activity);
        // Both choices are saved under pref_thumb_bg and pref_capt_bg.
        assertEquals("Dark", prefs().getString("pref_thumb_bg", null));
        assertEquals("Black", prefs().getString("pref_capt_bg", null));
        int dark = activity.getResources().getColor(R.color.background_dark);
        assertEquals(dark, background(activity.findViewById(R.id.content_layout)));
        // The black caption theme gives each tile an opaque black background.
        assertEquals(0xff000000, background(tile(activity, "Camera").findViewById(R.id.list_item)));
        // The overflow is opened once so the menu's checked states are prepared before being read.
        openOverflow(activity);
        Menu menu = AppDriver.menu(activity);
        assertTrue(menu.findItem(R.id.dark_bg_theme_action).isChecked());
        assertTrue(menu.findItem(R.id.black_caption_theme_action).isChecked());

        // An album screen opened afterwards uses the same dark background, read from the saved
        // preference.
        Intent open = new Intent(activity, AlbumActivity.class)
                .putExtra("folder_path", new File(AppDriver.storage(), "Camera").getAbsolutePath());
        Activity album = Robolectric.buildActivity(AlbumActivity.class, open).setup().get();
        AppDriver.settle(album);
        assertEquals(dark, background(album.findViewById(R.id.content_layout)));
    }

    @Test
    public void longPressStartsDragSelectionCountedInTheTitleUntilBackOrClose() throws Exception {
        for (String folder : new String[]{"A", "B", "C", "D"}) {
            AppDriver.picture(folder, "x.png", Color.RED);
        }
        MainActivity activity = AppDriver.startMain().get();
        RecyclerView list = activity.findViewById(R.id.list);

        int[] first = new int[2], second = new int[2];
        list.getChildAt(0).getLocationInWindow(first);
        list.getChildAt(1).getLocationInWindow(second);
        long down = SystemClock.uptimeMillis();
        // DOWN lands 50 px inside the first tile, then 700 ms pass so the press counts as long,
        // then MOVE and UP over the second tile. The drag selects both, and the title reads 2.
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, first[0] + 50, first[1] + 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(700, TimeUnit.MILLISECONDS);
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 750, MotionEvent.ACTION_MOVE, second[0] + 50, second[1] + 50, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 800, MotionEvent.ACTION_UP, second[0] + 50, second[1] + 50, 0));
        AppDriver.settle(activity);
        assertEquals("2", text(activity, R.id.toolbar_title));
        // With two folders selected, Hide folder is absent from the menu; with one selected it
        // appears.
        assertNull(AppDriver.findItem(AppDriver.menu(activity), "Hide folder"));
        // While selecting, a plain touch adds the third tile.
        AppDriver.touch(activity, list.getChildAt(2), 50);
        AppDriver.settle(activity);
        assertEquals("3", text(activity, R.id.toolbar_title));
        assertTrue(AppDriver.press(activity, "Select all"));
        AppDriver.settle(activity);
        assertEquals("4", text(activity, R.id.toolbar_title));

        // Back ends the selection without finishing: the title returns to Albums and Select all
        // leaves the menu.
        activity.onBackPressed();
        AppDriver.settle(activity);
        assertFalse(activity.isFinishing());
        assertEquals("Albums", text(activity, R.id.toolbar_title));
        assertNull(AppDriver.findItem(AppDriver.menu(activity), "Select all"));

        // Held with 700 instead of 50, the touch starts a new selection of one.
        AppDriver.touch(activity, list.getChildAt(3), 700);
        AppDriver.settle(activity);
        assertEquals("1", text(activity, R.id.toolbar_title));
        assertNotNull(AppDriver.findItem(AppDriver.menu(activity), "Hide folder"));
        // The toolbar's home button also ends the selection.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        AppDriver.settle(activity);
        assertEquals("Albums", text(activity, R.id.toolbar_title));
        assertNull(AppDriver.findItem(AppDriver.menu(activity), "Select all"));
    }

    @Test
    public void deletingSelectedFoldersAfterConfirmingRemovesTheirMediaAndAlbums() throws Exception {
        File a = AppDriver.picture("A", "a.png", Color.RED);
        File b = AppDriver.picture("B", "b.png", Color.GREEN);
        File c = AppDriver.picture("C", "c.png", Color.BLUE);
        // The dates fix the screen order as A, B, C, newest first.
        a.setLastModified(3_000_000_000L);
        b.setLastModified(2_000_000_000L);
        c.setLastModified(1_000_000_000L);
        // note.txt is not media; it must outlive deleting folder A.
        File note = new File(a.getParentFile(), "note.txt");
        assertTrue(note.createNewFile());
        MainActivity activity = AppDriver.startMain().get();
        AppDriver.touch(activity, tile(activity, "A"), 700);
        AppDriver.touch(activity, tile(activity, "C"), 50);
        AppDriver.settle(activity);

        // The first Delete opens the confirmation, titled Confirm delete, and the second confirms
        // it.
        assertTrue(AppDriver.press(activity, "Delete"));
        assertTrue(AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).contains("Confirm delete"));
        assertTrue(AppDriver.press(activity, "Delete"));
        AppDriver.settle(activity);
        // Only the pictures of A and C are deleted; B and the text file stay, and both albums
        // leave Realm.
        assertFalse(a.exists());
        assertFalse(c.exists());
        assertTrue(b.exists());
        assertTrue(note.exists());
        assertEquals(Arrays.asList("B"), tiles(activity));
        assertEquals("1 folder", text(activity, R.id.toolbar_subtitle));
        assertNull(album("A"));
        assertNull(album("C"));
    }

    @Test
    public void excludedFolderJoinsTheListLeavesTheGridAndLaterScans() throws Exception {
        AppDriver.picture("Keep", "k.png", Color.RED);
        File skip = AppDriver.picture("Skip", "s.png", Color.GREEN);
        MainActivity activity = AppDriver.startMain().get();
        AppDriver.touch(activity, tile(activity, "Skip"), 700);
        AppDriver.settle(activity);

        // Exclude folder stores an ExcludeAlbumItem with the folder's path, and the tile goes at
        // once.
        assertTrue(AppDriver.press(activity, "Exclude folder"));
        AppDriver.settle(activity);
        assertEquals(Arrays.asList("Keep"), tiles(activity));
        Realm realm = Realm.getDefaultInstance();
        try {
            ExcludeAlbumItem excluded = realm.where(ExcludeAlbumItem.class).equalTo("folderName", "Skip").findFirst();
            assertEquals(skip.getParent(), excluded.getFolderPath());

            // A later refresh skips the folder too: no MediaItem has its path, and k.png is the
            // only media.
            pullToRefresh(activity);
            AppDriver.settle(activity);
            assertEquals(Arrays.asList("Keep"), tiles(activity));
            assertEquals(0, realm.where(MediaItem.class).equalTo("folderPath", skip.getParent()).findAll().size());
            assertEquals(1, realm.where(MediaItem.class).findAll().size());
        } finally {
            realm.close();
        }
    }

    @Test
    public void hidingAndUnhidingAFolderWritesNomediaAndFlagsTheAlbum() throws Exception {
        AppDriver.picture("Open", "o.png", Color.RED);
        File secret = AppDriver.picture("Secret", "s.png", Color.GREEN);
        File nomedia = new File(secret.getParentFile(), ".nomedia");
        MainActivity activity = AppDriver.startMain().get();

        AppDriver.touch(activity, tile(activity, "Secret"), 700);
        AppDriver.settle(activity);
        // Hide folder then Create writes .nomedia into Secret and marks the album hidden, so it
        // leaves the grid and the count drops to 1 folder.
        assertTrue(AppDriver.press(activity, "Hide folder"));
        assertTrue(AppDriver.press(activity, "Create"));
        AppDriver.settle(activity);
        assertTrue(nomedia.exists());
        assertTrue(album("Secret").isHidden());
        assertEquals(Arrays.asList("Open"), tiles(activity));
        assertEquals("1 folder", text(activity, R.id.toolbar_subtitle));

        // Hidden folders must be shown before Secret can be selected again; Unhide then Delete
        // removes .nomedia and clears the flag.
        assertTrue(AppDriver.press(activity, "Show hidden folders"));
        AppDriver.settle(activity);
        AppDriver.touch(activity, tile(activity, "Secret"), 700);
        AppDriver.settle(activity);
        assertTrue(AppDriver.press(activity, "Unhide folder"));
        assertTrue(AppDriver.press(activity, "Delete"));
        AppDriver.settle(activity);
        assertFalse(nomedia.exists());
        assertFalse(album("Secret").isHidden());
    }

    @Test
    public void securedHiddenAlbumsAreShownOnlyAfterTheRightPassword() throws Exception {
        AppDriver.picture("Open", "o.png", Color.RED);
        File secret = AppDriver.picture("Secret", "s.png", Color.GREEN);
        // .nomedia exists before the first scan, so Secret is stored hidden from the start.
        assertTrue(new File(secret.getParentFile(), ".nomedia").createNewFile());
        prefs().edit().putBoolean("pref_security_enabled", true).putBoolean("pref_secure_hidden", true)
                .putString("pref_pw", "1234").commit();
        MainActivity activity = AppDriver.startMain().get();
        assertEquals(Arrays.asList("Open"), tiles(activity));
        assertTrue(album("Secret").isHidden());

        // With secure hidden on, Show hidden folders asks for the password: 0000 leaves the dialog
        // up and the grid unchanged, 1234 closes it and shows both folders.
        assertTrue(AppDriver.press(activity, "Show hidden folders"));
        Dialog auth = AppDriver.dialog();
        AppDriver.find(auth.getWindow().getDecorView(), EditText.class).setText("0000");
        assertTrue(AppDriver.press(activity, "OK"));
        AppDriver.settle(activity);
        assertTrue(auth.isShowing());
        assertEquals(Arrays.asList("Open"), tiles(activity));
        AppDriver.find(auth.getWindow().getDecorView(), EditText.class).setText("1234");
        assertTrue(AppDriver.press(activity, "OK"));
        AppDriver.settle(activity);
        assertFalse(auth.isShowing());
        assertEquals(Arrays.asList("Open", "Secret"), sorted(tiles(activity)));
        assertEquals("2 folders", text(activity, R.id.toolbar_subtitle));

        // The overflow is opened first so Hide hidden folders is ready; hiding asks no password,
        // and only Open remains.
        openOverflow(activity);
        assertTrue(AppDriver.press(activity, "Hide hidden folders"));
        AppDriver.settle(activity);
        assertNull(AppDriver.dialog());
        assertEquals(Arrays.asList("Open"), tiles(activity));
    }

    @Test
    public void bugReportDialogOpensGithubIssuesOrMail() throws Exception {
        AppDriver.picture("Camera", "a.png", Color.RED);
        MainActivity activity = AppDriver.startMain().get();

        // Each choice is pressed in the dialog that Report a bug opens. GitHub starts ACTION_VIEW
        // on the github_issues string; E-mail starts ACTION_SENDTO with a mailto uri.
        assertTrue(AppDriver.press(activity, "Report a bug"));
        assertTrue(AppDriver.press(activity, "GitHub"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent github = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, github.getAction());
        assertEquals(activity.getString(R.string.github_issues), github.getDataString());

        assertTrue(AppDriver.press(activity, "Report a bug"));
        assertTrue(AppDriver.press(activity, "E-mail"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void tappingATileOpensItsAlbumAndAMissingCoverGivesTheErrorToast() throws Exception {
        File picture = AppDriver.picture("Camera", "a.png", Color.RED);
        AppDriver.picture("Other", "o.png", Color.GREEN);
        MainActivity activity = AppDriver.startMain().get();

        AppDriver.touch(activity, tile(activity, "Camera"), 50);
        Intent open = shadowOf(activity).getNextStartedActivity();
        // A tap on a tile starts AlbumActivity with the folder's path in folder_path.
        assertEquals(AlbumActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(picture.getParent(), open.getStringExtra("folder_path"));

        Realm realm = Realm.getDefaultInstance();
        try {
            // Clearing the stored cover of Other lets the next tap show the error path.
            realm.executeTransaction(r -> r.where(AlbumItem.class).equalTo("folderName", "Other").findFirst()
                    .setCoverImagePath(null));
        } finally {
            realm.close();
        }
        AppDriver.settle(activity);
        AppDriver.touch(activity, tile(activity, "Other"), 50);
        // With no cover path, the tap starts nothing and shows the album_error toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.album_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Drags the grid down past the refresh distance, as a finger does. The spinner then settles with
     * a view animation whose end calls the refresh listener; Robolectric's drawing clock stands
     * still, so that animation is dated back by its duration and ends at the next draw.
     */
    static void pullToRefresh(MainActivity activity) {
        ViewGroup swipe = activity.findViewById(R.id.swipe_refresh);
        int[] xy = new int[2];
        swipe.getLocationInWindow(xy);
        // The drag starts 20 px below the top of the refresh view and moves 580 px straight down.
        AppDriver.swipe(activity, xy[0] + 100, xy[1] + 20, xy[0] + 100, xy[1] + 600);
        for (int i = 0; i < swipe.getChildCount(); i++) {
            Animation spinner = swipe.getChildAt(i).getAnimation();
            if (spinner != null) {
                // For an animation of duration d, the start moves to drawing time minus d minus 1,
                // so at the next draw d + 1 ms have passed; with d = 300 the start is 301 ms back.
                spinner.setStartTime(swipe.getDrawingTime() - spinner.getDuration() - 1);
            }
        }
    }

    /** Opens and closes the toolbar's overflow as a user does before picking from it; AppCompat prepares the menu then. */
    static void openOverflow(MainActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // assertTrue fails the test when the toolbar has no overflow to show.
        assertTrue(toolbar.showOverflowMenu());
        shadowOf(Looper.getMainLooper()).idle();
        toolbar.hideOverflowMenu();
    }

    static View tile(MainActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View tile = list.getChildAt(i);
            // The first tile with a matching caption wins, so with two equal captions the earlier
            // one is returned.
            if (((TextView) tile.findViewById(R.id.text)).getText().toString().equals(name)) {
                return tile;
            }
        }
        // The error lists the captions on screen so a missing tile can be traced.
        throw new AssertionError("no tile " + name + " in " + tiles(activity));
    }

    /** The stored album of a folder (read on the test thread), or null. */
    static AlbumItem album(String folderName) {
        Realm realm = Realm.getDefaultInstance();
        try {
            // findFirst gives null when no album has that name, which tests use to show an album
            // is gone.
            return realm.where(AlbumItem.class).equalTo("folderName", folderName).findFirst();
        } finally {
            realm.close();
        }
    }

    static SharedPreferences prefs() {
        // Tests write these preferences with commit, so the activity reads them as soon as it
        // starts.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static List<String> pressAndList(MainActivity activity, String label) throws Exception {
        // The assertion fails when no view or item with that label could be pressed.
        assertTrue(AppDriver.press(activity, label));
        AppDriver.settle(activity);
        return tiles(activity);
    }

    private static int background(View view) {
        // Throws ClassCastException when the background is not a plain colour.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** A PNG that is three quarters one colour and one quarter another. */
    private static void twoColourPicture(String folder, int most, int rest) throws Exception {
        File file = AppDriver.picture(folder, "two.png", most);
        // Decoded bitmaps are immutable, so a mutable ARGB_8888 copy is what the canvas draws on.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath()).copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColor(rest);
        // The strip spans a quarter of the width over the full height: 16 x 48 pixels on a 64 x 48
        // picture, a quarter of the area.
        new Canvas(bitmap).drawRect(0, 0, bitmap.getWidth() / 4f, bitmap.getHeight(), paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file is overwritten in place; PNG ignores the quality value since it is
            // lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Palette hands back colours quantised to 5 bits a channel. */
    private static void assertClose(int expected, int actual) {
        // Shifts 0, 8 and 16 compare blue, green and red; alpha is not compared.
        for (int shift = 0; shift <= 16; shift += 8) {
            int difference = Math.abs(((expected >> shift) & 0xff) - ((actual >> shift) & 0xff));
            // A limit of 8 is one step of a 5-bit channel, 256 / 32; expected 0xff against 0xf8
            // differs by 7 and passes.
            assertTrue(String.format("#%08x is not close to #%08x", actual, expected), difference <= 8);
        }
    }

    private static List<String> sorted(List<String> names) {
        // Sorting a copy leaves the caller's list in screen order; a null comparator sorts the
        // strings in their natural order.
        List<String> copy = new ArrayList<>(names);
        copy.sort(null);
        return copy;
    }
}
