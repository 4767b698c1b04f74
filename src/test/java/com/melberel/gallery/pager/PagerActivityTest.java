/*
 * Reaches the full-screen pager the way a user does: pictures are written into a Camera folder,
 * the main screen opens that album, and a touch on one grid item starts PagerActivty from the
 * album's outgoing intent. The album and the pager's controller stay in fields so a test can
 * settle the album again after a crop, or take the pager through pause, stop and destroy. Menu
 * actions go through action, which opens the image menu first when it is closed. Timed behaviour
 * goes through run, which advances the main looper in 200 ms slices.
 */
package com.melberel.gallery.pager;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.melberel.gallery.AppDriver;
import com.melberel.gallery.album.AlbumActivity;
import com.melberel.gallery.beta.R;
import com.melberel.gallery.data.MediaItem;
import com.melberel.gallery.rootdirectory.MainActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class PagerActivityTest {

    /**
     * Set by openPager; the crop test settles it again after the crop result so its list and
     * subtitle catch up.
     */
    private AlbumActivity album;
    /**
     * The controller is kept, not just the activity, so tests can drive pause, stop and destroy
     * after their checks.
     */
    private ActivityController<PagerActivty> pagerScreen;

    /** Pictures in Camera, newest first in the given order, each padded to its size if one is given. */
    private static File[] pictures(String[] names, long... sizes) throws Exception {
        // Files are made in name order, so names[0] becomes the first file returned.
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            files[i] = AppDriver.picture("Camera", names[i], Color.BLUE);
            // Sizes may be fewer than names; files past the last size keep the length AppDriver
            // gave them.
            if (i < sizes.length) {
                try (FileOutputStream out = new FileOutputStream(files[i], true)) {
                    // Zero bytes are appended after the image data: a size of 512000 adds 512000
                    // minus the current length. A size below the current length gives a negative
                    // array length and throws, and the int cast truncates differences beyond int
                    // range.
                    out.write(new byte[(int) (sizes[i] - files[i].length())]);
                }
            }
            // Index 0 gets the current time and each next file is 60000 ms older, so with names a,
            // b, c the album lists a, b, c. Position 1 in openPager and setCurrentItem(1)
            // therefore mean b.
            files[i].setLastModified(System.currentTimeMillis() - i * 60000L);
        }
        return files;
    }

    /** Opens the Camera album from the main screen and taps the item at this position. */
    private PagerActivty openPager(int position) throws Exception {
        // The album is reached only through the main screen's Camera tile, and each screen's
        // getNextStartedActivity hands on the intent the next one is built from.
        MainActivity main = AppDriver.startMain().get();
        AppDriver.press(main, "Camera");
        album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AppDriver.settle(album);
        RecyclerView list = album.findViewById(R.id.list);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // fails here, so the position must be within the grid on screen.
        AppDriver.touch(album, list.findViewHolderForAdapterPosition(position).itemView, 50);
        pagerScreen = Robolectric.buildActivity(PagerActivty.class, shadowOf(album).getNextStartedActivity()).setup();
        PagerActivty pager = pagerScreen.get();
        AppDriver.settle(pager);
        return pager;
    }

    private static ViewPager pages(PagerActivty pager) {
        return pager.findViewById(R.id.pager);
    }

    /** Opens the image menu and presses one of its actions. */
    private static void action(PagerActivty pager, int id) throws Exception {
        // The icon is touched only while isImageMenuShowing reports the menu closed, so repeated
        // calls press the action without touching the icon again.
        if (!pager.isImageMenuShowing()) {
            AppDriver.touch(pager, pager.findViewById(R.id.image_menu_icon), 50);
            AppDriver.settle(pager);
        }
        AppDriver.touch(pager, pager.findViewById(id), 50);
    }

    /** Lets this much time pass, drawing the screen every 200 ms so pages scroll. */
    private static void run(PagerActivty pager, long millis) {
        // Time passes in whole 200 ms slices: run(pager, 4000) makes 20 of them, and a total that
        // is not a multiple of 200 rounds up, so 300 gives two slices, 400 ms.
        for (long t = 0; t < millis; t += 200) {
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            AppDriver.draw(pager.getWindow().getDecorView());
        }
    }

    private static List<String> dialogTexts() {
        // In the details dialog the texts come as name, folder, resolution, size, which is why
        // callers read index 3 for the size.
        return AppDriver.texts(AppDriver.dialog().getWindow().getDecorView());
    }

    @Test
    public void pagesSwipeATapTogglesFullscreenAndBackCloses() throws Exception {
        // Three pictures with openPager(1) start on b, so a leftward swipe has a next page to
        // reach.
        pictures(new String[] {"a.jpg", "b.jpg", "c.jpg"});
        PagerActivty pager = openPager(1);
        assertEquals(3, pages(pager).getAdapter().getCount());
        assertEquals(1, pages(pager).getCurrentItem());

        // A 460 px drag leftward along y 480 moves from item 1 to item 2.
        AppDriver.swipe(pager, 500, 480, 40, 480);
        AppDriver.settle(pager);
        assertEquals(2, pages(pager).getCurrentItem());

        View decor = pager.getWindow().getDecorView();
        // A touch on the pager enters fullscreen, sets SYSTEM_UI_FLAG_FULLSCREEN and fades the
        // menu icon to alpha 0; a second touch clears the flag and restores alpha 1.
        AppDriver.touch(pager, pages(pager), 50);
        AppDriver.settle(pager);
        assertTrue(pager.isFullscreen());
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        assertEquals(0f, pager.findViewById(R.id.image_menu_icon).getAlpha(), 0.01f);
        AppDriver.touch(pager, pages(pager), 50);
        AppDriver.settle(pager);
        assertFalse(pager.isFullscreen());
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertEquals(1f, pager.findViewById(R.id.image_menu_icon).getAlpha(), 0.01f);

        // With no menu open and no lock, back finishes the pager.
        pager.onBackPressed();
        assertTrue(pager.isFinishing());
    }

    @Test
    public void aTapOrBackWithTheMenuOpenOnlyClosesTheMenu() throws Exception {
        pictures(new String[] {"a.jpg"});
        PagerActivty pager = openPager(0);
        AppDriver.touch(pager, pager.findViewById(R.id.image_menu_icon), 50);
        AppDriver.settle(pager);
        assertTrue(pager.isImageMenuShowing());

        // With the menu open, a tap only closes it: fullscreen stays off.
        AppDriver.touch(pager, pages(pager), 50);
        AppDriver.settle(pager);
        assertFalse(pager.isImageMenuShowing());
        assertFalse(pager.isFullscreen());

        AppDriver.touch(pager, pager.findViewById(R.id.image_menu_icon), 50);
        AppDriver.settle(pager);
        // Back likewise closes the open menu and leaves the pager running.
        pager.onBackPressed();
        AppDriver.settle(pager);
        assertFalse(pager.isImageMenuShowing());
        assertFalse(pager.isFinishing());
    }

    @Test
    public void aShortDragDownSettlesBackAndALongOneDismisses() throws Exception {
        pictures(new String[] {"a.jpg"});
        PagerActivty pager = openPager(0);
        View frame = pager.findViewById(R.id.draggable_frame);
        View background = pager.findViewById(R.id.background);

        // 140 px in ten moves, short of the 168 px (112dp) that dismisses.
        AppDriver.swipe(pager, 270, 300, 270, 440);
        AppDriver.settle(pager);
        assertFalse(pager.isFinishing());
        assertEquals(0f, frame.getTranslationY(), 0.01f);
        assertEquals(1f, background.getAlpha(), 0.01f);

        // This 500 px drag, y 300 to 800, passes 168 px. With no settle in between, the frame is
        // still offset and the background still faded while the pager is already finishing.
        AppDriver.swipe(pager, 270, 300, 270, 800);
        assertTrue(frame.getTranslationY() > 0);
        assertTrue(background.getAlpha() < 1f);
        assertTrue(pager.isFinishing());
    }

    @Test
    public void detailsShowNameFolderResolutionAndSize() throws Exception {
        // 512000 bytes is 500 KB and 3072 is 3 KB, both by division by 1024; the upper-case name
        // A.JPG is shown unchanged.
        File[] files = pictures(new String[] {"A.JPG", "b.png"}, 512000, 3072);
        PagerActivty pager = openPager(1);
        action(pager, R.id.action_item_info);
        assertEquals(
                Arrays.asList("b.png", files[1].getParent(), "64 x 48", "3 KB"),
                dialogTexts());

        // The dialog is dismissed before paging back, and action reopens the menu only if it has
        // closed meanwhile.
        AppDriver.dialog().dismiss();
        pages(pager).setCurrentItem(0);
        AppDriver.settle(pager);
        action(pager, R.id.action_item_info);
        assertEquals(Arrays.asList("A.JPG", files[0].getParent(), "64 x 48", "500 KB"), dialogTexts());
    }

    @Test
    public void theSizeIsInKilobytesBelowOneMegabyteAndInMegabytesFromIt() throws Exception {
        // 1023 * 1024 = 1047552 bytes stays in KB as 1023 KB, 1048576 is exactly 1.00 MB, and
        // 2621440 / 1048576 = 2.5 shows as 2.50 MB with two decimals.
        pictures(new String[] {"a.jpg", "b.jpg", "c.jpg"}, 1023 * 1024, 1024 * 1024, 2621440);
        PagerActivty pager = openPager(0);
        String[] sizes = {"1023 KB", "1.00 MB", "2.50 MB"};
        for (int i = 0; i < sizes.length; i++) {
            pages(pager).setCurrentItem(i);
            AppDriver.settle(pager);
            // The info action is clicked directly; its view is in the tree whether or not the menu
            // shows.
            pager.findViewById(R.id.action_item_info).performClick();
            assertEquals(sizes[i], dialogTexts().get(3));
            AppDriver.dialog().dismiss();
        }
    }

    @Test
    public void shareSendsTheFileProviderUriOrToastsWhenNoAppTakesIt() throws Exception {
        pictures(new String[] {"a.jpg"});
        PagerActivty pager = openPager(0);
        action(pager, R.id.action_item_share);
        // With no activity registered for ACTION_SEND, nothing starts and the toast appears
        // instead.
        assertNull(shadowOf(pager).getNextStartedActivity());
        assertEquals("No app can handle this content", ShadowToast.getTextOfLatestToast());

        ComponentName sharer = new ComponentName("com.example.share", "com.example.share.Share");
        // The component must exist in the package manager before an intent filter can be attached
        // to it.
        shadowOf(pager.getPackageManager()).addActivityIfNotPresent(sharer);
        // Robolectric matches the intent's own type, which setData cleared; a device asks the provider.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        shadowOf(pager.getPackageManager()).addIntentFilterForActivity(sharer, filter);
        pager.findViewById(R.id.action_item_share).performClick();
        // The started intent carries one content uri twice, as EXTRA_STREAM and as its data, under
        // the app's fileprovider authority.
        Intent share = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(uri, share.getData());
        assertEquals("com.melberel.gallery.beta.fileprovider", uri.getAuthority());
        assertEquals("image/jpeg", pager.getContentResolver().getType(uri));
        assertTrue(uri.getPath().endsWith("/Camera/a.jpg"));
        // The read grant flag lets the receiving app open the content uri.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void cropGoesToUCropAndItsCopyJoinsTheAlbum() throws Exception {
        File[] files = pictures(new String[] {"a.jpg", "b.jpg"});
        PagerActivty pager = openPager(0);
        action(pager, R.id.action_item_crop);
        // Crop is started for a result with UCrop.REQUEST_CROP, and the output uri names a file
        // beside the original with _Copy before the extension: a.jpg becomes a_Copy.jpg.
        ShadowActivity.IntentForResult crop = shadowOf(pager).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        File copy = new File(files[0].getParent(), "a_Copy.jpg");
        assertEquals(Uri.fromFile(copy), output);

        // The copy is written before the result is delivered, so the file it names exists and has
        // a length to compare with the stored size.
        Files.copy(files[0].toPath(), copy.toPath());
        shadowOf(pager).receiveResult(crop.intent, PagerActivty.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        // The album is what gets settled, since the new item must reach its list and subtitle: a,
        // b and the copy make 3.
        AppDriver.settle(album);
        Realm realm = Realm.getDefaultInstance();
        MediaItem item = realm.where(MediaItem.class).equalTo("fullPath", copy.getPath()).findFirst();
        assertEquals("Camera", item.getFolderName());
        assertEquals(copy.length(), item.getFileSize());
        realm.close();
        assertEquals(3, ((RecyclerView) album.findViewById(R.id.list)).getAdapter().getItemCount());
        assertEquals("3 items", ((TextView) album.findViewById(R.id.toolbar_subtitle)).getText().toString());
    }

    @Test
    public void wallpaperAsksHomeLockOrBothWhileAProgressDialogShows() throws Exception {
        pictures(new String[] {"a.jpg"});
        PagerActivty pager = openPager(0);
        action(pager, R.id.action_item_wallpaper);
        AppDriver.settle(pager);
        // The ProgressDialog is picked from every dialog shown so far; it carries its message but
        // is not showing while the choice is asked.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof ProgressDialog).findFirst().get();
        assertEquals("Setting wallpaper…", shadowOf(progress).getMessage().toString());
        assertFalse(progress.isShowing());
        AlertDialog choice = (AlertDialog) AppDriver.dialog();
        assertTrue(dialogTexts().containsAll(Arrays.asList("Home-Screen", "Lock-Screen", "Both")));
        // Position 1 of the list sets only the lock-screen bitmap, FLAG_LOCK, and leaves
        // FLAG_SYSTEM unset. After confirming, neither dialog shows.
        choice.getListView().performItemClick(null, 1, 1);
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle(pager);

        WallpaperManager wallpapers = WallpaperManager.getInstance(pager);
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK));
        assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertFalse(progress.isShowing());
        assertFalse(choice.isShowing());
    }

    @Test
    public void slideshowAdvancesEveryThreeSecondsToTheLastButNotWhileLocked() throws Exception {
        pictures(new String[] {"a.jpg", "b.jpg", "c.jpg", "d.jpg"});
        PagerActivty pager = openPager(0);
        // The swipe lock goes on before the slideshow starts, and 4000 ms later the pager is still
        // on item 0.
        action(pager, R.id.action_item_swipe_lock);
        pager.findViewById(R.id.action_item_slideshow).performClick();
        run(pager, 4000);
        assertEquals(0, pages(pager).getCurrentItem());

        AppDriver.settle(pager);
        // Without security preferences in this test, one click turns the lock off with no password
        // dialog.
        pager.findViewById(R.id.action_item_swipe_lock).performClick();
        AppDriver.settle(pager);
        pager.findViewById(R.id.action_item_slideshow).performClick();
        // Background work moves the clock on as well, so the times are checked with a margin.
        run(pager, 200);
        // Times add up from the click: item 1 at 200 ms, still 1 at 1400, item 2 at 3800, item 3
        // at 6800. By 9800 the slideshow has ended on the last item, so the manual move to 0 stays
        // for 4000 ms more.
        assertEquals(1, pages(pager).getCurrentItem());
        run(pager, 1200);
        assertEquals(1, pages(pager).getCurrentItem());
        run(pager, 2400);
        assertEquals(2, pages(pager).getCurrentItem());
        run(pager, 3000);
        assertEquals(3, pages(pager).getCurrentItem());
        run(pager, 3000);
        pages(pager).setCurrentItem(0);
        run(pager, 4000);
        assertEquals(0, pages(pager).getCurrentItem());

        // Leaving the pager stops a running slideshow: nothing stays scheduled.
        pager.findViewById(R.id.action_item_slideshow).performClick();
        // The first advance happens on the click itself, before any time passes.
        assertEquals(1, pages(pager).getCurrentItem());
        // After destroy and 4000 ms more, the check expects Duration.ZERO from
        // getNextScheduledTaskTime, meaning no task is left queued.
        pagerScreen.pause().stop().destroy();
        run(pager, 4000);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void swipeLockStopsPagingAndDraggingAndWithSecurityUnlockingAndLeavingAskThePassword() throws Exception {
        // commit writes the preferences at once, before the pager is started and reads them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_security_enabled", true).putBoolean("pref_secure_swipe_lock", true).commit();
        pictures(new String[] {"a.jpg", "b.jpg"});
        PagerActivty pager = openPager(0);
        action(pager, R.id.action_item_swipe_lock);
        // With the lock on, a tap, a horizontal swipe and a 600 px drag down leave the pager on
        // item 0 and open.
        AppDriver.touch(pager, pages(pager), 50);
        AppDriver.settle(pager);
        AppDriver.swipe(pager, 500, 480, 40, 480);
        AppDriver.swipe(pager, 270, 300, 270, 900);
        AppDriver.settle(pager);
        assertEquals(0, pages(pager).getCurrentItem());
        assertFalse(pager.isFinishing());

        // Back asks for the password instead of finishing, and Cancel keeps the pager open.
        pager.onBackPressed();
        assertNotNull(AppDriver.dialog());
        AppDriver.press(pager, "Cancel");
        AppDriver.settle(pager);
        assertFalse(pager.isFinishing());

        // Turning the lock off asks too: "wrong" leaves the dialog showing, "password" closes it,
        // and swiping then reaches item 1.
        pager.findViewById(R.id.action_item_swipe_lock).performClick();
        Dialog auth = AppDriver.dialog();
        ((EditText) AppDriver.find(auth.getWindow().getDecorView(), EditText.class)).setText("wrong");
        ((AlertDialog) auth).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(auth.isShowing());
        ((EditText) AppDriver.find(auth.getWindow().getDecorView(), EditText.class)).setText("password");
        ((AlertDialog) auth).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle(pager);
        assertFalse(auth.isShowing());
        AppDriver.swipe(pager, 500, 480, 40, 480);
        AppDriver.settle(pager);
        assertEquals(1, pages(pager).getCurrentItem());

        // With the lock back on, back finishes the pager only once the password is given.
        pager.findViewById(R.id.action_item_swipe_lock).performClick();
        pager.onBackPressed();
        auth = AppDriver.dialog();
        ((EditText) AppDriver.find(auth.getWindow().getDecorView(), EditText.class)).setText("password");
        ((AlertDialog) auth).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(pager.isFinishing());
    }

    @Test
    public void aVideoPlaysAndPausesShowsItsTimesSeeksAndLoops() throws Exception {
        // The clip's 16 zero bytes are never played; duration and the prepared and completion
        // callbacks are driven through the shadow.
        File clip = new File(AppDriver.storage(), "Camera/clip.mp4");
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), new byte[16]);
        PagerActivty pager = openPager(0);
        VideoView video = pager.findViewById(R.id.pager_video);
        ShadowVideoView player = shadowOf(video);
        assertEquals(clip.getPath(), player.getVideoPath());
        // 125000 ms is 2 min 5 s, shown as 02:05, and also becomes the seek bar's max in
        // milliseconds.
        player.setDuration(125000);
        player.getOnPreparedListener().onPrepared(null);
        assertEquals("02:05", ((TextView) pager.findViewById(R.id.video_progress_max_time)).getText().toString());
        SeekBar seekBar = pager.findViewById(R.id.seekbar);
        assertEquals(125000, seekBar.getMax());

        View play = pager.findViewById(R.id.pager_video_play_button);
        assertEquals(View.VISIBLE, play.getVisibility());
        AppDriver.touch(pager, play, 50);
        // A seek to 7000 right after the play touch shows as 00:07 and a progress of 7000 once
        // settled.
        video.seekTo(7000);
        AppDriver.settle(pager);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertTrue(pager.isFullscreen());
        assertEquals(View.GONE, play.getVisibility());
        assertEquals("00:07", ((TextView) pager.findViewById(R.id.video_progress_current_time)).getText().toString());
        assertEquals(7000, seekBar.getProgress());

        // A user change (fromUser true) to 60000 seeks the video there.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 60000, true);
        assertEquals(60000, video.getCurrentPosition());
        // Completion leaves the state at START, so the clip plays on from the start instead of
        // stopping.
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        // A touch on the video leaves fullscreen and brings the play button back; touching it then
        // pauses.
        AppDriver.touch(pager, video, 50);
        AppDriver.settle(pager);
        assertFalse(pager.isFullscreen());
        assertEquals(View.VISIBLE, play.getVisibility());
        AppDriver.touch(pager, play, 50);
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());

        // Leaving while the controls wait to fade out is safe.
        AppDriver.touch(pager, play, 50);
        // Destroying right after the play touch, then settling, must not throw.
        pagerScreen.pause().stop().destroy();
        AppDriver.settle(pager);
    }
}
