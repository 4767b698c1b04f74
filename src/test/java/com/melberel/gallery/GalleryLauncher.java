package com.melberel.gallery;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.melberel.gallery.external.ImageViewerActivity;
import com.melberel.gallery.rootdirectory.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here: Robolectric plays the phone. Not part of the default test run; started by
 * {@code mvn test -Dtest=GalleryLauncher -Dgallery.storage=DIR [-Dgallery.press="Agree,..."]
 * [-Dgallery.view=FILE]}. DIR is laid out as the phone's external storage, the storage permission
 * is granted and MainActivity starts under the manifest's application (or ImageViewerActivity with
 * a VIEW intent for FILE). After each step it prints what the screen shows and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = EndingRevealAnimator.class)
public class GalleryLauncher {

    private final List<Activity> screens = new ArrayList<>();
    private int shot = 0;

    @Test
    public void start() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        String dir = System.getProperty("gallery.storage");
        if (dir != null && !dir.isEmpty()) {
            copyTree(Paths.get(dir), storage.toPath());
        }
        AppDriver.grantStorage();

        String view = System.getProperty("gallery.view");
        if (view != null && !view.isEmpty()) {
            File file = new File(storage, new File(view).getName());
            Files.copy(Paths.get(view), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type);
            screens.add(Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get());
        } else {
            screens.add(Robolectric.buildActivity(MainActivity.class).setup().get());
        }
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

    /** Copies the folder into the phone's external storage. */
    private static void copyTree(Path from, Path to) throws Exception {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private Activity top() {
        while (screens.size() > 1 && screens.get(screens.size() - 1).isFinishing()) {
            screens.remove(screens.size() - 1);
        }
        return screens.get(screens.size() - 1);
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
        Intent started = shadowOf(top()).getNextStartedActivity();
        if (started == null) {
            return;
        }
        ComponentName component = started.getComponent();
        if (component != null && component.getClassName().startsWith("com.melberel.gallery")) {
            try {
                Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
                screens.add(Robolectric.buildActivity(type, started).setup().get());
                return;
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        System.out.println("-> started outside the app: " + started);
    }

    private boolean press(String label) {
        if (label.equalsIgnoreCase("Back")) {
            top().onBackPressed();
            return true;
        }
        return AppDriver.press(top(), label);
    }

    private void print(String step) throws Exception {
        Activity activity = top();
        System.out.println("== " + step + ": " + activity.getClass().getSimpleName());
        System.out.println("screen: " + AppDriver.texts(activity.getWindow().getDecorView()));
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
