/*
 * Drives the external viewer as another app would: each test writes a file into storage, launches
 * ImageViewerActivity with an ACTION_VIEW intent carrying the file's uri and MIME type, and checks
 * which of the full image, thumbnail and video views show. The helper view launches and settles
 * the activity, tap touches the window and waits, and hidesSystemBars reads the window flags.
 * Fullscreen is checked two ways, through isFullscreen and through the system UI flags, so the two
 * must agree.
 */
package com.melberel.gallery.external;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.melberel.gallery.AppDriver;
import com.melberel.gallery.beta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class ImageViewerActivityTest {

    /**
     * Storage access is granted before the activity is built, because setup runs onCreate, start
     * and resume at once.
     */
    private static ImageViewerActivity view(File file, String type) throws Exception {
        AppDriver.grantStorage();
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type);
        ImageViewerActivity activity = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        AppDriver.settle(activity);
        return activity;
    }

    /** A finger taps the middle of the screen; the tap counts once the double-tap time is over. */
    private static void tap(ImageViewerActivity activity) {
        AppDriver.touch(activity, activity.getWindow().getDecorView(), 50);
        // The 500 ms run on the paused main looper must outlast the double-tap time, or the
        // caller's check runs before the tap counts.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
    }

    private static boolean hidesSystemBars(ImageViewerActivity activity) {
        // Only SYSTEM_UI_FLAG_FULLSCREEN is tested, so other visibility bits set alongside it do
        // not change the result.
        return (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0;
    }

    // J25: a picture handed over by another app is shown alone, full size; a tap toggles fullscreen.
    @Test
    public void viewPictureAndToggleFullscreen() throws Exception {
        File picture = AppDriver.picture("Download", "shared.jpg", Color.BLUE);
        ImageViewerActivity activity = view(picture, "image/jpeg");
        View root = activity.getWindow().getDecorView();

        // Exactly one fragment is attached, so the shared file is shown alone.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        SubsamplingScaleImageView full = root.findViewById(R.id.pager_image_full);
        assertEquals(View.VISIBLE, full.getVisibility());
        // getSWidth and getSHeight give the source size, 64 x 48 for the picture AppDriver writes.
        assertEquals(64, full.getSWidth());
        assertEquals(48, full.getSHeight());
        // These views are expected INVISIBLE rather than GONE, so hiding them with GONE would fail
        // here.
        assertEquals(View.INVISIBLE, ((ImageView) root.findViewById(R.id.pager_thumb)).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.pager_video).getVisibility());
        assertFalse(activity.isFullscreen());

        // The first tap enters fullscreen and the second leaves it, each checked on both the
        // activity and the window flags.
        tap(activity);
        assertTrue(activity.isFullscreen());
        assertTrue(hidesSystemBars(activity));

        tap(activity);
        assertFalse(activity.isFullscreen());
        assertFalse(hidesSystemBars(activity));
    }

    // J25: a video handed over by another app waits paused behind its play button; the button plays
    // it fullscreen; a tap on the video toggles fullscreen.
    @Test
    public void viewVideoPlaysFullscreen() throws Exception {
        // Only a few bytes are written; the type reaches the viewer as the video/mp4 passed to
        // view, and ShadowVideoView records the path without playing anything.
        File video = new File(AppDriver.storage(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        ImageViewerActivity activity = view(video, "video/mp4");
        View root = activity.getWindow().getDecorView();
        VideoView videoView = root.findViewById(R.id.pager_video);
        ShadowVideoView shadowVideo = shadowOf(videoView);
        View playButton = root.findViewById(R.id.pager_video_play_button);

        assertEquals(video.getPath(), shadowVideo.getVideoPath());
        assertEquals(View.VISIBLE, playButton.getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.pager_image_full).getVisibility());
        // Before any touch the shadow reports PAUSE, so the viewer opens the clip paused.
        assertEquals(ShadowVideoView.PAUSE, shadowVideo.getCurrentVideoState());

        // One touch on the play button both starts the clip, seen as START, and enters fullscreen.
        AppDriver.touch(activity, playButton, 50);
        AppDriver.settle(activity);
        assertEquals(View.VISIBLE, videoView.getVisibility());
        assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());
        assertTrue(activity.isFullscreen());
        assertTrue(hidesSystemBars(activity));

        // From fullscreen, taps on the window toggle it off and on again, as for pictures.
        tap(activity);
        assertFalse(activity.isFullscreen());
        tap(activity);
        assertTrue(activity.isFullscreen());
    }
}
