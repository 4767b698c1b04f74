/*
 * Settings screen for choosing an external storage directory. It themes itself from the
 * "pref_thumb_bg" preference, hosts SettingsSdCardFragment, and animates the toolbar title as a
 * shared element. onCreate postpones the enter transition and binds views. It then has
 * SettingsSdCardPresenter.init set up the toolbar, background, fragment and title, and setTitle
 * finally starts the postponed transition. The fragment reaches launchDirectoryChooser through the
 * static instance. The picker's result comes back through onActivityResult to the presenter, which
 * calls setSharedPrefString and updatePrefSummary, or one of the two alerts.
 */
package com.melberel.gallery.settings.sdcard;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.transition.ChangeBounds;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.melberel.gallery.beta.R;
import com.melberel.gallery.utils.DirectoryPickerActivityDark;
import com.melberel.gallery.utils.DirectoryPickerActivityLight;
import com.melberel.gallery.utils.EnterSharedElementCallback;
import com.melberel.gallery.utils.TextSizeTransition;
import com.melberel.gallery.views.SwipeBackActivity;

public class SettingsSdCardActivity extends SwipeBackActivity implements SettingsSdCardMvpView {

    @BindView(R.id.content_layout)
    FrameLayout contentLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    TextView mTitle;

    @BindView(R.id.toolbar_shadow)
    View toolbarShadow;

    @BindColor(R.color.background_m_dark)
    int bgDark;

    @BindColor(R.color.background_m_light)
    int bgLight;

    @BindColor(R.color.colorAccent)
    int clrAccent;

    @BindDrawable(R.drawable.ac_background_light)
    Drawable bgGradientLight;

    @BindDrawable(R.drawable.ac_background_dark)
    Drawable bgGradientDark;

    @BindDrawable(R.drawable.screen_background_black)
    Drawable bgSolidBlack;

    /**
     * Holds the most recently created activity until it is destroyed, so the fragment can reach
     * launchDirectoryChooser.
     */
    private static SettingsSdCardActivity instance;

    private SettingsSdCardPresenter presenter;
    /**
     * Makes sure startPostponedEnterTransition runs at most once for each creation; onCreate
     * resets it.
     */
    private boolean startedPostponedTransition;

    public static SettingsSdCardActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        instance = this;
        startedPostponedTransition = false;
        // Holds the window's enter animation until setTitle has given mTitle its text and
        // transition name.
        postponeEnterTransition();
        // setTheme must run before super.onCreate and setContentView for the style to apply to
        // this window.
        setupTheme();
        super.onCreate(savedInstanceState);

        presenter = new SettingsSdCardPresenter();
        // The view is attached before init so that the presenter's isViewAttached checks pass.
        // init runs after ButterKnife.bind because its callbacks use the bound toolbar,
        // contentLayout and mTitle.
        presenter.attachView(this);

        setContentView(R.layout.activity_settings_pref_screen);

        ButterKnife.bind(this);
        setTransition();
        presenter.init();
    }

    /**
     * The window fades in, except for the system bars. The title as shared element moves with an
     * overshoot and changes text size at the same time. It is matched both by the view and by the
     * transition name that setTitle assigns.
     */
    private void setTransition() {
        Transition fade = new Fade();
        fade.excludeTarget(android.R.id.navigationBarBackground, true);
        fade.excludeTarget(android.R.id.statusBarBackground, true);
        fade.setDuration(getResources().getInteger(R.integer.anim_duration_long));
        getWindow().setEnterTransition(fade);

        ChangeBounds changeBounds = new ChangeBounds();
        changeBounds.addTarget(mTitle);
        // Targets by name as well as by view, and the name equals the transition name set in
        // setTitle.
        changeBounds.addTarget(getString(R.string.sdcard));

        TextSizeTransition textSizeTransition = new TextSizeTransition();
        textSizeTransition.addTarget(mTitle);
        textSizeTransition.addTarget(getString(R.string.sdcard));

        // A tension of 0.6 lets the title pass its final bounds slightly before settling. Only the
        // bounds change uses it; the text size change keeps its default interpolator.
        OvershootInterpolator interpolator = new OvershootInterpolator(0.6f);
        changeBounds.setInterpolator(interpolator);

        TransitionSet transitionEnter = new TransitionSet();
        transitionEnter.setOrdering(TransitionSet.ORDERING_TOGETHER);
        transitionEnter.addTransition(changeBounds);
        transitionEnter.addTransition(textSizeTransition);
        transitionEnter.setDuration(getResources().getInteger(R.integer.anim_duration_long));
        transitionEnter.setStartDelay(0);
        getWindow().setSharedElementEnterTransition(transitionEnter);

        setEnterSharedElementCallback(new EnterSharedElementCallback(this));
        setExitSharedElementCallback(new EnterSharedElementCallback(this));
    }

    /**
     * "Black" and "Dark" both map to AppTheme. "Light", a missing preference and any unknown value
     * map to AppTheme_Light.
     */
    public void setupTheme() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String bg_color = sharedPref.getString("pref_thumb_bg", "Light");

        switch (bg_color) {
            case "Black":
                setTheme(R.style.AppTheme);
                break;
            case "Dark":
                setTheme(R.style.AppTheme);
                break;
            case "Light":
            default:
                setTheme(R.style.AppTheme_Light);
                break;
        }
    }

    @Override
    public void setupActionBar() {
        setSupportActionBar(toolbar);
    }

    /**
     * Picks the background by exact value: Black gets solid black, Dark the dark gradient, and
     * anything else the light gradient. The title colour and the up arrow use a different test:
     * any value containing "light" in any case gets the dark title and arrow. For example, "Dark"
     * gets bgLight text and svg_arrow_light.
     */
    @Override
    public void setupBackground() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String bg_color = sharedPref.getString("pref_thumb_bg", "Light");

        switch (bg_color) {
            case "Black":
                contentLayout.setBackground(bgSolidBlack);
                break;
            case "Dark":
                contentLayout.setBackground(bgGradientDark);
                break;
            case "Light":
            default:
                contentLayout.setBackground(bgGradientLight);
                break;
        }

        mTitle.setTextColor(bg_color.toLowerCase()
                .contains("light") ? bgDark : bgLight);

        ActionBar ab = getSupportActionBar();
        // The presenter calls setupActionBar before this method, so the action bar is normally the
        // bound toolbar here.
        if (ab != null) {
            ab.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(),
                    bg_color.toLowerCase()
                            .contains("light") ? R.drawable.svg_arrow_dark : R.drawable.svg_arrow_light,
                    null));
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void setTitle() {
        mTitle.setText(R.string.sdcard);
        mTitle.setTransitionName(getString(R.string.sdcard));
        // Called last in init, this releases the enter animation that onCreate postponed.
        startTransition();
    }

    @Override
    public void setupList() {
        // Places a new SettingsSdCardFragment in pref_content; init calls this once for each
        // onCreate.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.pref_content, new SettingsSdCardFragment());
        transaction.commit();
    }

    private void startTransition() {
        if (!startedPostponedTransition) {
            startedPostponedTransition = true;
            startPostponedEnterTransition();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item. Home acts like the back button.
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                break;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // Plays the shared-element return animation before the activity finishes.
        finishAfterTransition();
    }

    /**
     * Only "Light" in any case picks the light picker; Dark, Black and any other value pick the
     * dark one. The extras ask for a single directory, with no new folders, starting at primary
     * external storage. The request code 4321 is what onActivityResult matches.
     */
    public void launchDirectoryChooser() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String bg_color = sharedPref.getString("pref_thumb_bg", "Light");

        Class c = bg_color.equalsIgnoreCase("Light") ? DirectoryPickerActivityLight.class
                : DirectoryPickerActivityDark.class;

        Intent i = new Intent(this, c);

        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        i.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
        // mode 1: pick a directory
        i.putExtra("nononsense.intent.MODE", 1);

        String initDir = Environment.getExternalStorageDirectory()
                .getPath();
        i.putExtra("nononsense.intent.START_PATH", initDir);

        startActivityForResult(i, 4321);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and other request codes are ignored.
        if (requestCode == 4321 && resultCode == RESULT_OK) {
            // The picker hands back a content Uri of its FileProvider; the presenter reads a file Uri.
            Uri directory = Uri.fromFile(com.nononsenseapps.filepicker.Utils.getFileForUri(data.getData()));
            presenter.directoryChosen(directory);
        }
    }

    /**
     * commit writes on the calling thread; the in-memory value is already updated when
     * updatePrefSummary reads it next.
     */
    @SuppressLint("CommitPrefEdits")
    @Override
    public void setSharedPrefString(String key, String pref) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPref.edit()
                .putString(key, pref)
                .commit();
    }

    @Override
    public void updatePrefSummary() {
        // Expects pref_content to hold the SettingsSdCardFragment added by setupList. If it holds
        // none, fragment is null and the call throws.
        SettingsSdCardFragment fragment = (SettingsSdCardFragment) getFragmentManager().findFragmentById(
                R.id.pref_content);
        fragment.updateDirectorySummary();
    }

    @Override
    public void displayCantWriteAlert() {
        // An exception while showing the toast is printed rather than ending the activity.
        try {
            Toast.makeText(this, R.string.cant_write, Toast.LENGTH_LONG)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void displayDefaultDirectoryAlert() {
        try {
            Toast.makeText(this, R.string.internal_directory, Toast.LENGTH_LONG)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, getInstance returns null until the next onCreate.
        instance = null;
    }
}
