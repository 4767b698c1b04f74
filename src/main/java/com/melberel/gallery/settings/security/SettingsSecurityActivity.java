/*
 * Hosts the security settings screen: a toolbar whose title is a shared element, and a content
 * area that receives the security preference fragment. onCreate applies the theme from the
 * "pref_thumb_bg" preference before super.onCreate, holds back the enter transition, binds views
 * and wires the transitions. It then attaches a presenter with this activity as its view and calls
 * init. The activity is also the fingerprint dialog's callback: fallback passwords are checked
 * against the stored value, and a cancelled dialog is reported to the fragment so it can turn the
 * affected switch back on.
 */
package com.melberel.gallery.settings.security;

import android.app.FragmentTransaction;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.transition.ChangeBounds;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.digitus.FingerprintDialog;
import com.melberel.gallery.beta.R;
import com.melberel.gallery.utils.EnterSharedElementCallback;
import com.melberel.gallery.utils.PasswordUtils;
import com.melberel.gallery.utils.TextSizeTransition;
import com.melberel.gallery.views.SwipeBackActivity;

public class SettingsSecurityActivity extends SwipeBackActivity implements
        FingerprintDialog.Callback,
        SettingsSecurityMvpView {

    /**
     * Created in onCreate after super.onCreate, and attached with this activity as its view before
     * init is called.
     */
    private SettingsSecurityPresenter presenter;

    /**
     * Set to the most recently created activity in onCreate; the fragment reads it through
     * getInstance to host the fingerprint dialog.
     */
    private static SettingsSecurityActivity instance;
    public static SettingsSecurityActivity getInstance() {
        return instance;
    }

    /**
     * Bound by ButterKnife.bind in onCreate, so these stay null until setContentView and the bind
     * call have run.
     */
    @BindView(R.id.content_layout)
    FrameLayout contentLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    TextView mTitle;

    @BindView(R.id.toolbar_shadow)
    View toolbarShadow;

    // drawables & colors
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
     * Makes startTransition resume the postponed enter transition at most once, even if setTitle
     * runs again.
     */
    private boolean startedPostponedTransition;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {

        instance = this;
        startedPostponedTransition = false;

        // postpone the enter transition until the shared element is ready
        postponeEnterTransition();

        // setup activity theme
        setupTheme();

        // setupTheme has to run before super.onCreate so the chosen theme is in place when the
        // window and layout are built.
        super.onCreate(savedInstanceState);

        presenter = new SettingsSecurityPresenter();
        presenter.attachView(this);

        setContentView(R.layout.activity_settings_pref_screen);

        // Binding needs the inflated layout, and setTransition right after it uses the bound
        // mTitle.
        ButterKnife.bind(this);

        // set animation, shared elements and callback transitions
        setTransition();

        presenter.init();
    }

    private void setTransition(){
        // apply transition
        // exclude status bar and navigation bar from animation so they remain on screen during activity transitions
        Transition fade = new Fade();
        fade.excludeTarget(android.R.id.navigationBarBackground, true);
        fade.excludeTarget(android.R.id.statusBarBackground, true);
        fade.setDuration(getResources().getInteger(R.integer.anim_duration_long));
        getWindow().setEnterTransition(fade);

        // setup shared element transitions
        ChangeBounds changeBounds = new ChangeBounds();
        changeBounds.addTarget(mTitle);
        // Each transition targets the title both as a view and by its transition name, the
        // security string that setTitle assigns to mTitle.
        changeBounds.addTarget(getString(R.string.security));

        TextSizeTransition textSizeTransition = new TextSizeTransition();
        textSizeTransition.addTarget(mTitle);
        textSizeTransition.addTarget(getString(R.string.security));

        // Tension 0.6 lets the title slightly overshoot its final bounds before settling; only the
        // bounds change gets this interpolator.
        OvershootInterpolator interpolator = new OvershootInterpolator(0.6f);
        changeBounds.setInterpolator(interpolator);

        TransitionSet transitionEnter = new TransitionSet();

        // bounds and text size change play together
        transitionEnter.setOrdering(TransitionSet.ORDERING_TOGETHER);
        transitionEnter.addTransition(changeBounds);
        transitionEnter.addTransition(textSizeTransition);
        transitionEnter.setDuration(getResources().getInteger(R.integer.anim_duration_long));
        transitionEnter.setStartDelay(0);
        getWindow().setSharedElementEnterTransition(transitionEnter);

        // animate sharedElements on popping back
        setEnterSharedElementCallback(new EnterSharedElementCallback(this));
        setExitSharedElementCallback(new EnterSharedElementCallback(this));
    }

    /**
     * Light and any unrecognised value give AppTheme_Light, while Dark and Black both give
     * AppTheme; the black look comes only from the solid background set in setupBackground.
     */
    public void setupTheme(){

        // get background color
        String bg_color = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("pref_thumb_bg", "Light");

        switch (bg_color){
            case "Light":
                setTheme(R.style.AppTheme_Light); break;
            case "Dark":
                setTheme(R.style.AppTheme); break;
            case "Black":
                setTheme(R.style.AppTheme); break;
            default:
                setTheme(R.style.AppTheme_Light);
        }
    }

    @Override
    public void setupActionBar(){
        setSupportActionBar(toolbar);
    }

    /**
     * Reads the same preference as setupTheme, and only a value containing "light" after
     * lowercasing counts as light. For example, "Light" gives the light gradient, bgDark title
     * text and the dark arrow, while "Black" gives the solid black background, bgLight text and
     * the light arrow.
     */
    @Override
    public void setupBackground(){

        // get background color
        String bg_color = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("pref_thumb_bg", "Light");

        // set the background
        switch (bg_color){
            case "Light":
                contentLayout.setBackground(bgGradientLight); break;
            case "Dark":
                contentLayout.setBackground(bgGradientDark); break;
            case "Black":
                contentLayout.setBackground(bgSolidBlack); break;
            default:
                contentLayout.setBackground(bgGradientLight);
        }

        // set the font color depending on the background color
        mTitle.setTextColor(bg_color.toLowerCase().contains("light") ? bgDark : bgLight);

        // customize back arrow depending on background color
        ActionBar ab = getSupportActionBar();
        // getSupportActionBar returns null when no action bar has been set, so the arrow is only
        // customised when one exists.
        if (ab != null) {
            ab.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(),
                    bg_color.toLowerCase().contains("light") ? R.drawable.svg_arrow_dark:R.drawable.svg_arrow_light, null));
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * mTitle gets the transition name the shared-element transition targets before the postponed
     * enter transition is released, so the enter animation waits until this runs.
     */
    @Override
    public void setTitle(){
        mTitle.setText(R.string.security);
        mTitle.setTransitionName(getString(R.string.security));
        startTransition();
    }

    @Override
    public void setupList(){
        // replace swaps out whatever pref_content holds, so repeated calls leave a single fragment
        // instead of stacking them.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.pref_content, new SettingsSecurityFragment());
        transaction.commit();
    }

    private void startTransition(){
        if (!startedPostponedTransition) {
            startedPostponedTransition = true;
            startPostponedEnterTransition();
        }
    }

    /**
     * Always returns true, reporting every item as handled; Up goes through onBackPressed so it
     * plays the same return transition as Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return true;
    }

    @Override
    public void onBackPressed(){
        // Finishes after the shared-element return transition instead of at once.
        finishAfterTransition();
    }

    /**
     * Nothing to do on success, because the switch the user turned off already has its off state
     * saved.
     */
    @Override
    public void onFingerprintDialogAuthenticated() {}

    @Override
    public void onFingerprintDialogVerifyPassword(FingerprintDialog dialog, String password) {
        // Handles fallback password entry in the fingerprint dialog; the check result tells the
        // dialog whether to accept it.
        dialog.notifyPasswordValidation(verifyPassword(password));
    }

    /**
     * Same check as the fragment's isAuthorized: the stored pref_pw value is compared through
     * PasswordUtils.matches. That value is the hash storePassword writes, or "password" if the key
     * is absent.
     */
    private boolean verifyPassword(String userInput){
        // retrieve password from shared preferences
        String storedPassword = PreferenceManager
                .getDefaultSharedPreferences(SettingsSecurityActivity.this)
                .getString("pref_pw", "password");

        return PasswordUtils.matches(storedPassword, userInput);
    }

    @Override
    public void onFingerprintDialogStageUpdated(FingerprintDialog dialog, FingerprintDialog.Stage stage) {
        Log.d("Digitus", "Dialog stage: " + stage.name());
    }

    @Override
    public void onFingerprintDialogCancelled() {
        // A cancelled dialog counts as failed authorization: the fragment in pref_content is told,
        // and it restores the switch its AUTH_TYPE recorded.
        SettingsSecurityFragment fragment =(SettingsSecurityFragment) getFragmentManager()
                .findFragmentById(R.id.pref_content);
        fragment.authenticationFailed();
    }
}
