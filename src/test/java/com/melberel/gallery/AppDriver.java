package com.melberel.gallery;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melberel.gallery.rootdirectory.MainActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user does under Robolectric: lays out pictures in the phone's storage, starts
 * the main screen, lets posted, delayed and background work finish, reads and presses what the
 * screen shows. Shared by the tests and the launcher.
 */
public final class AppDriver {

    private AppDriver() {
    }

    public static File storage() {
        return Environment.getExternalStorageDirectory();
    }

    /** Writes a solid-colour picture (PNG, or JPEG for a .jpg name) into a folder of the storage. */
    public static File picture(String folder, String name, int color) throws Exception {
        File dir = new File(storage(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the main screen with storage granted and agrees to the beta terms. */
    public static ActivityController<MainActivity> startMain() throws Exception {
        enableClicks();
        grantStorage();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle(controller.get());
        Dialog terms = dialog();
        if (terms != null && press(terms.getWindow().getDecorView(), "Agree")) {
            settle(controller.get());
        }
        return controller;
    }

    /**
     * ButterKnife's click listeners share one switch that a click turns off until the main looper
     * runs on; a test that ended right after such a click leaves it off for the tests after it.
     */
    public static void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Lets posted, delayed and background work finish, drawing the screen so images load. */
    public static void settle(Activity activity) throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            draw(activity.getWindow().getDecorView());
            Thread.sleep(40);
        }
    }

    public static Bitmap draw(View view) {
        if (view.getWidth() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Moves a finger over the screen from (x0, y0) to (x1, y1), window pixels, in ten steps of 20 ms. */
    public static void swipe(Activity activity, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Holds a finger on the middle of the view for this long: a tap, or a long press from 500 ms on. */
    public static void touch(Activity activity, View view, long millis) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        float x = xy[0] + view.getWidth() / 2f;
        float y = xy[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
        activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog on screen, if any. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Clicks the shown view with this text, or its nearest clickable parent, or the list row it is on. */
    public static boolean press(View view, String label) {
        View target = withText(view, label);
        while (target != null && !target.isClickable() && target.getParent() instanceof View) {
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                return list.performItemClick(target, position, list.getItemIdAtPosition(position));
            }
            target = (View) target.getParent();
        }
        return target != null && target.performClick();
    }

    /** The first shown view with this text. */
    public static View withText(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(label)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses a button of the shown dialog, a view of the screen, or a toolbar menu item, in that order. */
    public static boolean press(Activity activity, String label) {
        Dialog dialog = dialog();
        if (dialog != null) {
            return press(dialog.getWindow().getDecorView(), label);
        }
        if (press(activity.getWindow().getDecorView(), label)) {
            return true;
        }
        Menu menu = menu(activity);
        MenuItem item = menu == null ? null : findItem(menu, label);
        return item != null && (menu.performIdentifierAction(item.getItemId(), 0) || activity.onOptionsItemSelected(item));
    }

    /** The menu of the screen's toolbar (the action bar). */
    public static Menu menu(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = find(activity.getWindow().getDecorView(), Toolbar.class);
        return toolbar == null ? null : toolbar.getMenu();
    }

    public static MenuItem findItem(Menu menu, String label) {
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

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown TextViews (buttons included), in screen order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
