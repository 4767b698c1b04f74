/*
 * Drives the album grid of the Camera folder: each test writes pictures into Camera with chosen
 * ages and sizes, opens the main screen, taps the Camera tile and starts the album from the intent
 * that tap recorded. Helpers read back the grid order from each thumbnail's tag, the badge a
 * thumbnail draws, toolbar texts and the stored Camera album row in Realm. Select mode is entered
 * by a long press on one item and extended by taps, after which menu and dialog labels are pressed
 * by text. The Realm that stored() opens lazily is shared by a test's checks and closed after each
 * test.
 */
package com.melberel.gallery.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melberel.gallery.AppDriver;
import com.melberel.gallery.beta.R;
import com.melberel.gallery.data.AlbumItem;
import com.melberel.gallery.data.MediaItem;
import com.melberel.gallery.pager.PagerActivty;
import com.melberel.gallery.EndingRevealAnimator;
import com.melberel.gallery.rootdirectory.MainActivity;
import com.melberel.gallery.views.BadgedSquareImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = EndingRevealAnimator.class)
public class AlbumActivityTest {

    /**
     * A long, so days * DAY is done in long arithmetic; 25 days would be 2,160,000,000 ms, past
     * the int maximum of 2,147,483,647.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * Opened on first use by stored() and kept open so the rows it returns stay readable during
     * the test.
     */
    private Realm realm;

    @After
    public void closeRealm() {
        // Null when a test never read the store.
        if (realm != null) {
            realm.close();
        }
    }

    /** A picture in Camera, modified `days` days ago, padded with `pad` bytes. */
    private static File media(String name, int days, int pad) throws Exception {
        File file = AppDriver.picture("Camera", name, Color.RED);
        // Append mode keeps the picture intact and only grows the file, so pad is what separates
        // the sizes in the sort test.
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(new byte[pad]);
        }
        // Ages by whole days from now, so 0 is newest; 1 gives now minus 86,400,000 ms.
        file.setLastModified(System.currentTimeMillis() - days * DAY);
        return file;
    }

    /** Starts the main screen and taps the Camera tile, then starts the album it asked for. */
    private static AlbumActivity openCamera() throws Exception {
        MainActivity main = AppDriver.startMain().get();
        assertTrue(AppDriver.press(main, "Camera"));
        // The tap only records the album's start; the album is built here from that same intent,
        // so it gets whatever extras the main screen put in.
        Intent intent = shadowOf(main).getNextStartedActivity();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        AppDriver.settle(album);
        return album;
    }

    private static RecyclerView list(AlbumActivity album) {
        return album.findViewById(R.id.list);
    }

    private static View item(AlbumActivity album, int position) {
        // Only positions bound on screen have a holder; a missing one ends in a
        // NullPointerException here.
        return list(album).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The file names in grid order. */
    private static List<String> names(AlbumActivity album) throws Exception {
        // Settling first lets the grid rebind after a sort or delete, so the tags read below are
        // current.
        AppDriver.settle(album);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list(album).getAdapter().getItemCount(); i++) {
            // The thumbnail's tag holds the item's file path; only the file name is compared.
            names.add(new File((String) item(album, i).findViewById(R.id.list_image).getTag()).getName());
        }
        return names;
    }

    /** The badge text a thumbnail draws, or null. */
    private static String badge(View view) {
        BadgedSquareImageView image = view.findViewById(R.id.list_image);
        List<String> drawn = new ArrayList<>();
        // Draws the thumbnail onto a throwaway bitmap through a canvas that records text passed to
        // this drawText overload instead of painting it; the first recorded string counts as the
        // badge.
        image.draw(new Canvas(Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        return drawn.isEmpty() ? null : drawn.get(0);
    }

    private AlbumItem stored() {
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        // findFirst gives null once the Camera album row is gone, which the delete-all test relies
        // on.
        return realm.where(AlbumItem.class).equalTo("folderName", "Camera").findFirst();
    }

    private static String text(AlbumActivity album, int id) {
        return ((TextView) album.findViewById(id)).getText().toString();
    }

    /** Long-presses the first position, then taps the others: select mode with these items. */
    private static void select(AlbumActivity album, int... positions) throws Exception {
        // A 700 ms hold enters select mode with this item; the 50 ms taps then add the others.
        AppDriver.touch(album, item(album, positions[0]), 700);
        for (int i = 1; i < positions.length; i++) {
            AppDriver.touch(album, item(album, positions[i]), 50);
        }
        AppDriver.settle(album);
    }

    @Test
    public void showsTheFolderNewestFirstWithBadgesAndASwipeBackCloses() throws Exception {
        media("still.jpg", 3, 0);
        media("moving.gif", 1, 0);
        media("clip.mp4", 2, 0);
        AlbumActivity album = openCamera();

        assertEquals("Camera", text(album, R.id.toolbar_title));
        assertEquals("3 items", text(album, R.id.toolbar_subtitle));
        // Ages of 1, 2 and 3 days give newest first: moving.gif, clip.mp4, still.jpg.
        assertEquals(Arrays.asList("moving.gif", "clip.mp4", "still.jpg"), names(album));
        assertEquals("GIF", badge(item(album, 0)));
        assertEquals("VIDEO", badge(item(album, 1)));
        assertNull(badge(item(album, 2)));

        View content = album.findViewById(R.id.content_layout);
        // A left-to-right drag across the vertical middle is the swipe back that should finish the
        // album.
        AppDriver.swipe(album, 10, content.getHeight() / 2f, content.getWidth() - 10, content.getHeight() / 2f);
        AppDriver.settle(album);
        assertTrue(album.isFinishing());
    }

    @Test
    public void sortsByNameSizeAndDateAscendingOrNotStoredOnTheAlbumWithTheFirstAsCover() throws Exception {
        // Ages 0, 2, 1 days and padding 0, 5000, 10000 bytes give each sort its own order: by date
        // b, a, c; by name c, b, a; by size b, c, a.
        media("b.jpg", 0, 0);
        media("c.png", 2, 5000);
        media("a.jpg", 1, 10000);
        AlbumActivity album = openCamera();
        // The default is by date, newest first.
        assertEquals(Arrays.asList("b.jpg", "a.jpg", "c.png"), names(album));

        // Picking a field keeps the direction: Name starts descending, and the first item, c.png,
        // becomes the stored cover.
        AppDriver.press(album, "Name");
        assertEquals(Arrays.asList("c.png", "b.jpg", "a.jpg"), names(album));
        assertEquals("fileName", stored().getSortField());
        assertTrue(stored().getCoverImagePath().endsWith("/c.png"));
        assertTrue(AppDriver.findItem(AppDriver.menu(album), "Name").isChecked());

        // Ascending toggles the direction; here it turns on, and a.jpg becomes first and cover.
        AppDriver.press(album, "Ascending");
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "c.png"), names(album));
        assertTrue(stored().isSortAscend());
        assertTrue(stored().getCoverImagePath().endsWith("/a.jpg"));
        assertTrue(AppDriver.findItem(AppDriver.menu(album), "Ascending").isChecked());

        // Size keeps ascending: 0, 5000 then 10000 padding bytes give b, c, a, and b.jpg becomes
        // cover.
        AppDriver.press(album, "Size");
        assertEquals(Arrays.asList("b.jpg", "c.png", "a.jpg"), names(album));
        assertEquals("fileSize", stored().getSortField());
        assertTrue(stored().getCoverImagePath().endsWith("/b.jpg"));

        AppDriver.press(album, "Date");
        assertEquals(Arrays.asList("c.png", "a.jpg", "b.jpg"), names(album));
        // A second press turns ascending off, giving date newest first, and the stored flag
        // follows.
        AppDriver.press(album, "Ascending");
        assertEquals(Arrays.asList("b.jpg", "a.jpg", "c.png"), names(album));
        assertFalse(stored().isSortAscend());
        assertEquals("lastModified", stored().getSortField());
    }

    @Test
    public void setAsCoverMakesACustomCoverThatSortingKeeps() throws Exception {
        // Ages 0, 1, 2 give b, a, c, so position 2 is c.jpg, not the default first item.
        media("b.jpg", 0, 0);
        media("a.jpg", 1, 0);
        media("c.jpg", 2, 0);
        AlbumActivity album = openCamera();

        select(album, 2);
        // In select mode the title shows the number of selected items.
        assertEquals("1", text(album, R.id.toolbar_title));
        assertTrue(AppDriver.press(album, "Set as cover"));
        AppDriver.settle(album);
        assertTrue(stored().hasCustomCoverImage());
        assertTrue(stored().getCoverImagePath().endsWith("/c.jpg"));
        // Select mode ends after setting the cover, so the title is the folder name again.
        assertEquals("Camera", text(album, R.id.toolbar_title));

        AppDriver.press(album, "Name");
        assertEquals(Arrays.asList("c.jpg", "b.jpg", "a.jpg"), names(album));
        AppDriver.press(album, "Ascending");
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "c.jpg"), names(album));
        // Unlike the sort test, where the cover followed the first item, a custom cover stays
        // through re-sorting.
        assertTrue(stored().getCoverImagePath().endsWith("/c.jpg"));
    }

    @Test
    public void selectAllThenDeleteRemovesTheFilesTheRowsAndTheAlbum() throws Exception {
        File[] files = {media("a.jpg", 0, 0), media("b.jpg", 1, 0), media("c.mp4", 2, 0)};
        AlbumActivity album = openCamera();

        // Any single item starts select mode; Select all then takes in all three.
        select(album, 1);
        assertTrue(AppDriver.press(album, "Select all"));
        AppDriver.settle(album);
        assertEquals("3", text(album, R.id.toolbar_title));

        assertTrue(AppDriver.press(album, "Delete"));
        assertTrue(AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).contains("Delete the selected files?"));
        // Cancel must leave every file in place.
        assertTrue(AppDriver.press(album, "Cancel"));
        AppDriver.settle(album);
        assertTrue(files[0].exists());
        // The first press opens the confirmation again and the second picks its Delete button.
        assertTrue(AppDriver.press(album, "Delete"));
        assertTrue(AppDriver.press(album, "Delete"));
        AppDriver.settle(album);

        for (File file : files) {
            assertFalse(file.exists());
        }
        // No MediaItem rows remain and the Camera album row itself is removed, so stored() gives
        // null.
        assertEquals(0, realm().where(MediaItem.class).findAll().size());
        assertNull(stored());
        assertEquals("0 items", text(album, R.id.toolbar_subtitle));
    }

    @Test
    public void deletingPositionsRemovesThoseItemsAndRepicksALostCover() throws Exception {
        // Ages 0 to 3 put a, b, c, d at positions 0 to 3.
        File[] files = {media("a.jpg", 0, 0), media("b.jpg", 1, 0), media("c.jpg", 2, 0), media("d.jpg", 3, 0)};
        AlbumActivity album = openCamera();

        // Selects c.jpg then a.jpg; a.jpg is the cover as the first item.
        select(album, 2, 0);
        AppDriver.press(album, "Delete");
        assertTrue(AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).contains("Delete the selected files?"));
        AppDriver.press(album, "Delete");
        AppDriver.settle(album);

        assertFalse(files[0].exists());
        assertTrue(files[1].exists());
        assertFalse(files[2].exists());
        assertTrue(files[3].exists());
        assertEquals(Arrays.asList("b.jpg", "d.jpg"), names(album));
        assertEquals(2, realm().where(MediaItem.class).findAll().size());
        // The lost cover a.jpg is replaced by b.jpg, now the first item.
        assertTrue(stored().getCoverImagePath().endsWith("/b.jpg"));
        assertEquals("Camera", text(album, R.id.toolbar_title));
        assertEquals("2 items", text(album, R.id.toolbar_subtitle));

        select(album, 1);
        AppDriver.press(album, "Delete");
        // With one item selected the prompt uses the singular wording.
        assertTrue(AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).contains("Delete this file?"));
    }

    @Test
    public void swipeLockOpensThePagerOnTheSelectedItemsOnly() throws Exception {
        media("a.jpg", 0, 0);
        media("b.jpg", 1, 0);
        media("c.jpg", 2, 0);
        AlbumActivity album = openCamera();

        select(album, 2, 0);
        assertTrue(AppDriver.press(album, "Swipe lock"));
        Intent intent = shadowOf(album).getNextStartedActivity();
        assertEquals(PagerActivty.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("swipe_lock_set", false));
        // The positions arrive in ascending order, not in the order 2 then 0 they were selected.
        assertEquals(Arrays.asList(0, 2), intent.getIntegerArrayListExtra("selected_items"));

        PagerActivty pager = Robolectric.buildActivity(PagerActivty.class, intent).setup().get();
        AppDriver.settle(pager);
        android.support.v4.view.ViewPager view = pager.findViewById(R.id.pager);
        // The pager holds only the two selected items and opens on the first of them.
        assertEquals(2, view.getAdapter().getCount());
        assertEquals(0, view.getCurrentItem());
        // Drag to dismiss is locked.
        AppDriver.swipe(pager, 270, 300, 270, 900);
        AppDriver.settle(pager);
        // A 600-pixel downward drag leaves the pager open.
        assertFalse(pager.isFinishing());
    }

    @Test
    public void tappingAnItemOpensThePagerThereAndAMissingFileGivesTheError() throws Exception {
        media("a.jpg", 0, 0);
        File b = media("b.jpg", 1, 0);
        File c = media("c.jpg", 2, 0);
        AlbumActivity album = openCamera();

        // Deleted after the grid loaded, so the item is still listed but its file is gone when
        // tapped.
        assertTrue(c.delete());
        AppDriver.touch(album, item(album, 2), 50);
        // No pager starts for the missing file; a toast reports it instead.
        assertNull(shadowOf(album).getNextStartedActivity());
        assertEquals("This file can't be opened", ShadowToast.getTextOfLatestToast());

        AppDriver.touch(album, item(album, 1), 50);
        Intent intent = shadowOf(album).getNextStartedActivity();
        assertEquals(PagerActivty.class.getName(), intent.getComponent().getClassName());
        // item_pos is the tapped grid position and folder_path the folder on disk holding b.jpg.
        assertEquals(1, intent.getIntExtra("item_pos", -1));
        assertEquals(b.getParent(), intent.getStringExtra("folder_path"));
    }

    private Realm realm() {
        // Opens the shared Realm through stored() if needed; the returned row is ignored.
        stored();
        return realm;
    }
}
