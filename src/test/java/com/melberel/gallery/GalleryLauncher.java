package com.melberel.gallery;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.webkit.MimeTypeMap;

import com.melberel.gallery.external.ImageViewerActivity;
import com.melberel.gallery.rootdirectory.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here: Robolectric plays the phone. Not part of the default test run; started by
 * {@code mvn test -Dtest=GalleryLauncher -Dgallery.storage=DIR [-Dgallery.press="Agree,..."]
 * [-Dgallery.view=FILE]}. DIR is the phone's external storage, the storage permission is granted
 * and MainActivity starts under the manifest's application (or ImageViewerActivity with a VIEW intent
 * for FILE). After each step it prints what the screen shows, with any toast, and saves a
 * screenshot. It keeps the screen stack as the phone does: a screen that comes up on top pauses and
 * stops the one below; when it finishes, its result goes to the screen that started it for one,
 * which is restarted and resumed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = EndingRevealAnimator.class)
public class GalleryLauncher {

    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** The request code each screen was started for, -1 for none. */
    private final List<Integer> requestCodes = new ArrayList<>();
    private int shot = 0;
    private int toasts = 0;

    @Test
    public void start() throws Exception {
        String dir = System.getProperty("gallery.storage");
        if (dir != null && !dir.isEmpty()) {
            ShadowEnvironment.setExternalStorageDirectory(Paths.get(dir).toAbsolutePath());
        }
        AppDriver.grantStorage();

        String view = System.getProperty("gallery.view");
        if (view != null && !view.isEmpty()) {
            File file = new File(view).getAbsoluteFile();
            String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type);
            screens.add(Robolectric.buildActivity(ImageViewerActivity.class, intent).setup());
        } else {
            screens.add(Robolectric.buildActivity(MainActivity.class).setup());
        }
        requestCodes.add(-1);
        settle();
        print("start");

        String presses = System.getProperty("gallery.press", "");
        for (String press : presses.split(",")) {
            if (press.trim().isEmpty()) {
                continue;
            }
            if (!press(press.trim())) {
                System.out.println("!! nothing to press named \"" + press.trim() + "\"");
            }
            settle();
            print("after pressing \"" + press.trim() + "\"");
        }
    }

    /** The screen on top; one that finished goes, handing its result to the screen below. */
    private Activity top() {
        while (screens.size() > 1 && screens.get(screens.size() - 1).get().isFinishing()) {
            ActivityController<? extends Activity> finished = screens.remove(screens.size() - 1);
            int requestCode = requestCodes.remove(requestCodes.size() - 1);
            ActivityController<? extends Activity> below = screens.get(screens.size() - 1);
            finished.pause();
            below.restart();
            if (requestCode >= 0) {
                ShadowActivity result = shadowOf(finished.get());
                shadowOf(below.get()).callOnActivityResult(requestCode, result.getResultCode(), result.getResultIntent());
            }
            below.resume();
            finished.stop().destroy();
        }
        return screens.get(screens.size() - 1).get();
    }

    /** Lets posted, delayed and background work finish, drawing the screen so images load. */
    private void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            followStartedActivity();
            AppDriver.draw(top().getWindow().getDecorView());
            Thread.sleep(75);
        }
    }

    /** An activity of the app that the screen started comes up on top; others are printed. */
    private void followStartedActivity() {
        ShadowActivity.IntentForResult started = shadowOf(top()).getNextStartedActivityForResult();
        if (started == null) {
            return;
        }
        ComponentName component = started.intent.getComponent();
        if (component != null && component.getClassName().startsWith("com.melberel.gallery")) {
            try {
                Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> below = screens.get(screens.size() - 1);
                below.pause();
                screens.add(Robolectric.buildActivity(type, started.intent).setup());
                requestCodes.add(started.requestCode);
                below.saveInstanceState(new Bundle()).stop();
                return;
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        System.out.println("-> started outside the app: " + started.intent);
    }

    /** Presses Back, holds a finger on a view ("Hold NAME"), or taps ("#N") or holds ("Hold #N") a list item. */
    private boolean press(String label) {
        Activity activity = top();
        if (label.equalsIgnoreCase("Back")) {
            activity.onBackPressed();
            return true;
        }
        boolean hold = label.startsWith("Hold ");
        String name = hold ? label.substring(5).trim() : label;
        View view;
        if (name.matches("#\\d+")) {
            RecyclerView list = AppDriver.find(activity.getWindow().getDecorView(), RecyclerView.class);
            RecyclerView.ViewHolder item = list == null ? null
                    : list.findViewHolderForAdapterPosition(Integer.parseInt(name.substring(1)) - 1);
            view = item == null ? null : item.itemView;
        } else if (hold) {
            view = AppDriver.withText(activity.getWindow().getDecorView(), name);
        } else {
            return AppDriver.press(activity, label);
        }
        if (view != null) {
            AppDriver.touch(activity, view, hold ? 700 : 50);
        }
        return view != null;
    }

    private void print(String step) throws Exception {
        Activity activity = top();
        System.out.println("== " + step + ": " + activity.getClass().getSimpleName());
        System.out.println("screen: " + AppDriver.texts(activity.getWindow().getDecorView()));
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = AppDriver.dialog();
        if (dialog != null) {
            System.out.println("dialog: " + AppDriver.texts(dialog.getWindow().getDecorView()));
        }
        View decor = (dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (decor != root) {
            canvas.translate((root.getWidth() - decor.getWidth()) / 2f, (root.getHeight() - decor.getHeight()) / 2f);
            decor.draw(canvas);
        }
        File png = new File(System.getProperty("screenshot.dir", "target"), "screen-" + (shot++) + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
