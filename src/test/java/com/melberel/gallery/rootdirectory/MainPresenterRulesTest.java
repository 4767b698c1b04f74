/*
 * Robolectric tests that lay out picture files through AppDriver, start the main screen and read
 * back what MainPresenter stored in the default Realm. The scan runs as the screen starts, so
 * every file, exclusion and setting is in place before startMain. The first test checks which
 * files and folders become MediaItem and AlbumItem rows. The second edits album rows after a first
 * scan, adds a file, calls getNewMedia and checks what the rescan keeps. The third deletes folders
 * by grid position and checks the tiles, the database and the disk.
 */
package com.melberel.gallery.rootdirectory;

import android.graphics.Color;

import com.melberel.gallery.EndingRevealAnimator;
import com.melberel.gallery.AppDriver;
import com.melberel.gallery.data.AlbumItem;
import com.melberel.gallery.data.ExcludeAlbumItem;
import com.melberel.gallery.data.MediaItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

import static com.melberel.gallery.rootdirectory.MainActivityTest.album;
import static com.melberel.gallery.rootdirectory.MainActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the main screen rests on, through MainPresenter's own scans: which files a scan takes,
 * what a rescan keeps of an album, and deleting folders by their positions in the grid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = EndingRevealAnimator.class)
public class MainPresenterRulesTest {

    @Rule
    public TemporaryFolder sdCard = new TemporaryFolder();

    @Test
    public void scanTakesMediaExtensionsAndSkipsDotFoldersExcludedPathsAndAnUnusedSdCard() throws Exception {
        // Only a.jpg to g.mp4 are expected to be kept. b.JPEG shows the extension check ignores
        // case, while h.txt, i.mkv, a bare name with no dot and k.jpg.old, whose last extension is
        // not a media one, are all dropped.
        for (String name : new String[]{"a.jpg", "b.JPEG", "c.png", "d.gif", "e.bmp", "f.webp", "g.mp4",
                "h.txt", "i.mkv", "jpg", "k.jpg.old"}) {
            AppDriver.picture("Pics", name, Color.RED);
        }
        // Files under folders whose names start with a dot are not scanned, whether the folder is
        // at top level or nested as in Pics/.cache.
        AppDriver.picture(".thumbnails", "t.jpg", Color.RED);
        AppDriver.picture("Pics/.cache", "u.jpg", Color.RED);
        // The exclusion below covers Old and its subfolder Sub. Oldies and Bold are still scanned,
        // so the exclusion matches the folder path rather than any name containing Old.
        AppDriver.picture("Old", "o.jpg", Color.RED);
        AppDriver.picture("Old/Sub", "p.jpg", Color.RED);
        AppDriver.picture("Oldies", "q.jpg", Color.RED);
        AppDriver.picture("Bold", "r.jpg", Color.RED);
        File card = sdCard.newFolder("card");
        // The picture is made in Moved, moved onto the card as s.png, and Moved is then deleted.
        // Because s.png is not among the expected names, this scan takes nothing from the card
        // folder.
        File onCard = AppDriver.picture("Moved", "c.png", Color.GREEN);
        assertTrue(onCard.renameTo(new File(card, "s.png")) && onCard.getParentFile().delete());
        prefs().edit().putString("sd_card_directory", card.getAbsolutePath()).commit();
        ExcludeAlbumItem old = new ExcludeAlbumItem();
        old.setFolderName("Old");
        old.setFolderPath(AppDriver.storage() + "/Old");
        Realm realm = Realm.getDefaultInstance();
        try {
            // Stored before startMain so the first scan already skips Old.
            realm.executeTransaction(r -> r.copyToRealm(old));

            MainActivity activity = AppDriver.startMain().get();
            List<String> names = new ArrayList<>();
            for (MediaItem item : realm.where(MediaItem.class).findAll()) {
                names.add(item.getFileName());
            }
            // The order of Realm results is not relied on, so both lists are sorted before they
            // are compared.
            names.sort(null);
            assertEquals(Arrays.asList("a.jpg", "b.JPEG", "c.png", "d.gif", "e.bmp", "f.webp", "g.mp4", "q.jpg", "r.jpg"), names);
            List<String> albums = new ArrayList<>();
            for (AlbumItem item : realm.where(AlbumItem.class).findAll()) {
                albums.add(item.getFolderName());
            }
            albums.sort(null);
            assertEquals(Arrays.asList("Bold", "Oldies", "Pics"), albums);
            // A folder that can't be listed, such as storage that is gone, adds nothing.
            assertTrue(activity.presenter.fileReader(new File(sdCard.getRoot(), "gone")).isEmpty());
        } finally {
            realm.close();
        }
    }

    @Test
    public void rescanKeepsAnExistingCustomCoverAndCachedColoursAndRepicksOtherwise() throws Exception {
        // k1 gets the older time (1,000,000,000 ms against 2,000,000,000 ms for k2). A rescan that
        // repicked the newest file would choose k2, so finding k1 afterwards shows the custom
        // cover was kept.
        File keptCover = AppDriver.picture("Kept", "k1.png", Color.RED);
        keptCover.setLastModified(1_000_000_000L);
        AppDriver.picture("Kept", "k2.png", Color.BLUE).setLastModified(2_000_000_000L);
        // Lost holds only l1, so once its custom cover is found missing, the rescan has just this
        // file to fall back to.
        File lostNewest = AppDriver.picture("Lost", "l1.png", Color.GREEN);
        File plainCover = AppDriver.picture("Plain", "p.png", Color.RED);
        // Moved starts with only the old m1. A newer m2 is added after the first scan, so the
        // rescan must move the cover.
        AppDriver.picture("Moved", "m1.png", Color.RED).setLastModified(1_000_000_000L);
        MainActivity activity = AppDriver.startMain().get();
        // Marker colours written into the rows. Finding them after the rescan shows the cached
        // value was kept, and any other value shows it was computed again.
        int fake = 0xff123456, fakeText = 0xff654321;
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(r -> {
                AlbumItem kept = r.where(AlbumItem.class).equalTo("folderName", "Kept").findFirst();
                kept.setCoverImagePath(keptCover.getAbsolutePath());
                kept.setHasCustomCoverImage(true);
                kept.setCoverImagePaletteColor(fake);
                kept.setCoverImageTextColor(fakeText);
                kept.setSortField("folderName");
                kept.setSortAscend(true);
                AlbumItem lost = r.where(AlbumItem.class).equalTo("folderName", "Lost").findFirst();
                lost.setCoverImagePath(AppDriver.storage() + "/Lost/Edits/gone.png");
                lost.setHasCustomCoverImage(true);
                lost.setCoverImagePaletteColor(fake);
                r.where(AlbumItem.class).equalTo("folderName", "Plain").findFirst().setCoverImagePaletteColor(fake);
                r.where(AlbumItem.class).equalTo("folderName", "Moved").findFirst().setCoverImagePaletteColor(fake);
            });
        } finally {
            realm.close();
        }
        // Created only now, with the current time, so it is newer than m1 when the rescan looks.
        File movedNewest = AppDriver.picture("Moved", "m2.png", Color.BLUE);
        AppDriver.settle(activity);

        activity.presenter.getNewMedia();
        AppDriver.settle(activity);
        AlbumItem kept = album("Kept");
        assertEquals(keptCover.getAbsolutePath(), kept.getCoverImagePath());
        assertTrue(kept.hasCustomCoverImage());
        assertEquals(fake, kept.getCoverImagePaletteColor());
        assertEquals(fakeText, kept.getCoverImageTextColor());
        assertEquals("folderName", kept.getSortField());
        assertTrue(kept.isSortAscend());
        // The missing custom cover is dropped: Lost falls back to l1, loses the custom flag and
        // gets a recomputed colour.
        AlbumItem lost = album("Lost");
        assertEquals(lostNewest.getAbsolutePath(), lost.getCoverImagePath());
        assertFalse(lost.hasCustomCoverImage());
        assertTrue(lost.getCoverImagePaletteColor() != fake);
        // Plain's cover is unchanged, so its marker colour survives. Moved's cover changed to m2,
        // so its colour is computed again.
        assertEquals(plainCover.getAbsolutePath(), album("Plain").getCoverImagePath());
        assertEquals(fake, album("Plain").getCoverImagePaletteColor());
        assertEquals(movedNewest.getAbsolutePath(), album("Moved").getCoverImagePath());
        assertTrue(album("Moved").getCoverImagePaletteColor() != fake);
    }

    @Test
    public void deletingFoldersGoesByPositionsInTheShownListWhateverTheirOrder() throws Exception {
        // Sorting by folder name ascending fixes the grid order, so the positions passed below
        // name known folders.
        prefs().edit().putString("sort_mode", "folderName").putBoolean("sort_ascend", true).commit();
        List<File> files = new ArrayList<>();
        for (String folder : new String[]{"A", "B", "Bb", "C", "D"}) {
            files.add(AppDriver.picture(folder, "x.png", Color.RED));
        }
        // The .nomedia file in Bb hides that album, so the grid shows A, B, C, D and Bb has no
        // position in it.
        assertTrue(new File(files.get(2).getParentFile(), ".nomedia").createNewFile());
        MainActivity activity = AppDriver.startMain().get();
        assertEquals(Arrays.asList("A", "B", "C", "D"), MainActivityTest.tiles(activity));

        // Positions 2 and 0, given out of order, are C and A in the shown list. Had they indexed
        // every album, position 2 would have been Bb.
        activity.presenter.deleteSelectedFolders(new Integer[]{2, 0});
        AppDriver.settle(activity);
        assertEquals(Arrays.asList("B", "D"), MainActivityTest.tiles(activity));
        assertNull(album("A"));
        assertNull(album("C"));
        assertTrue(album("Bb").isHidden());
        // Index 0 of files is A and index 3 is C, so these are the deleted folders' files.
        assertFalse(files.get(0).exists());
        assertFalse(files.get(3).exists());
        assertTrue(files.get(1).exists() && files.get(2).exists() && files.get(4).exists());
    }
}
