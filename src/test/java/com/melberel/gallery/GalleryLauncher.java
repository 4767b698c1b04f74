package com.melberel.gallery;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.melberel.gallery.external.ImageViewerActivity;
import com.melberel.gallery.rootdirectory.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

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
@Config(qualifiers = "w360dp-h640dp-hdpi")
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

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
            View decor = top().getWindow().getDecorView();
            if (decor.getWidth() > 0) {
                decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            }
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

    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private boolean press(String label) {
        if (label.equalsIgnoreCase("Back")) {
            top().onBackPressed();
            return true;
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            return click(dialog.getWindow().getDecorView(), label);
        }
        if (click(top().getWindow().getDecorView(), label)) {
            return true;
        }
        Menu menu = toolbarMenu(top().getWindow().getDecorView());
        MenuItem item = menu == null ? null : findItem(menu, label);
        if (item != null) {
            return menu.performIdentifierAction(item.getItemId(), 0) || top().onOptionsItemSelected(item);
        }
        return false;
    }

    private static MenuItem findItem(Menu menu, String label) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle() != null && item.getTitle().toString().equalsIgnoreCase(label)) {
                return item;
            }
            if (item.hasSubMenu()) {
                MenuItem inner = findItem(item.getSubMenu(), label);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    private static Menu toolbarMenu(View view) {
        if (view instanceof android.support.v7.widget.Toolbar) {
            return ((android.support.v7.widget.Toolbar) view).getMenu();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Menu menu = toolbarMenu(((ViewGroup) view).getChildAt(i));
                if (menu != null) {
                    return menu;
                }
            }
        }
        return null;
    }

    /** Clicks the shown view with this text, or its nearest clickable parent. */
    private static boolean click(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(label)) {
            View target = view;
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void print(String step) throws Exception {
        Activity activity = top();
        System.out.println("== " + step + ": " + activity.getClass().getSimpleName());
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("screen: " + texts);
        Dialog dialog = dialog();
        if (dialog != null) {
            List<String> dialogTexts = new ArrayList<>();
            collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("dialog: " + dialogTexts);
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

    /** The texts of the shown TextViews (buttons included), in screen order. */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
