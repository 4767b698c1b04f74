/*
 * Shows the device's album folders as a grid and acts as the view for MainPresenter. User actions
 * such as taps, long presses, drag selection, menu items, back and pull to refresh are passed to
 * the presenter. The MainMvpView methods implemented here let the attached presenter fill the
 * list, enter or leave select mode, show dialogs, ask for storage permission and open other
 * screens. Thumbnail background, caption theme, sort mode and sort order live in the injected
 * SharedPreferences under fixed keys, so menu checks, toolbar colours and sorting all read the
 * same values. Select mode is held by the presenter; the activity only asks whether it is active.
 */
package com.melberel.gallery.rootdirectory;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.digitus.FingerprintDialog;
import com.afollestad.dragselectrecyclerview.DragSelectRecyclerViewAdapter;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.melberel.gallery.album.AlbumActivity;
import com.melberel.gallery.beta.R;
import com.melberel.gallery.common.MainApplication;
import com.melberel.gallery.data.AlbumItem;
import com.melberel.gallery.settings.SettingsActivity;
import com.melberel.gallery.utils.PasswordUtils;
import com.melberel.gallery.views.GridRecyclerView;

import io.fabric.sdk.android.Fabric;
import io.realm.RealmResults;

import java.util.Locale;

import javax.inject.Inject;

/**
 * The adapter's click and drag-selection listeners and the fingerprint dialog callback all end
 * here, and each either forwards to the presenter or runs the password check.
 */
public class MainActivity extends AppCompatActivity implements MainMvpView, MainRecyclerAdapter.ClickListener,
        DragSelectRecyclerViewAdapter.SelectionListener, FingerprintDialog.Callback {


    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; any other request
     * code is handed to the superclass.
     */
    public static final int REQUEST_READ_EXTERNAL_STORAGE = 1101;

    /**
     * Set by the component injection in onCreate, so it is null until that call has run.
     */
    @Inject
    MainPresenter presenter;
    /**
     * Holds the keys read throughout: sort_mode, sort_ascend, pref_thumb_bg, pref_capt_bg, the
     * security flags, pref_pw, noob, agreed_beta_terms and the SD card values.
     */
    @Inject
    SharedPreferences sharedPref;

    /**
     * View fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_shadow)
    View toolbarShadow;
    @BindView(R.id.list)
    GridRecyclerView recyclerView;
    @BindView(R.id.content_layout)
    FrameLayout contentLayout;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Overlay used for circular reveals: accent-coloured while select mode is shown,
     * background-coloured during a theme change, and set INVISIBLE when each hiding animation
     * ends.
     */
    @BindView(R.id.selector_background)
    View selectorBackground;
    @BindView(R.id.toolbar_title)
    TextView mTitle;
    @BindView(R.id.toolbar_subtitle)
    TextView mSubTitle;

    /**
     * Background mapping used by setBackground and changeBackground: Black gives clrBlack, Dark
     * gives clrDark, and any other value gives clrGrey.
     */
    @BindColor(R.color.background_dark)
    int clrDark;
    @BindColor(R.color.grey_300)
    int clrGrey;
    @BindColor(R.color.background_dark_semi)
    int clrDarkSemi;
    @BindColor(R.color.background_m_light_semi)
    int clrWhiteSemi;
    @BindColor(R.color.black)
    int clrBlack;
    @BindColor(R.color.background_m_light)
    int clrWhite;
    @BindColor(R.color.colorAccent)
    int clrAccent;

    /**
     * Singular and plural forms chosen by setSubTitle from the folder count.
     */
    @BindString(R.string.folder)
    String strFolder;
    @BindString(R.string.folders)
    String strFolders;

    // Static reference to the running activity
    private static MainActivity instance;

    /**
     * Built only in setListItems, so it stays null until the first items arrive; hideSelectMode,
     * the dialogs and the select-mode menus read it and need the list to be filled first.
     */
    private MainRecyclerAdapter adapter;

    /**
     * Guard so startPostponedEnterTransition runs once per return, whichever of the two delayed
     * paths in invalidateRecyclerView reaches it first.
     */
    private boolean startedPostponedTransition;

    /**
     * Saved across recreation under "show_hidden" and reset to false in onPause when the activity
     * is finishing.
     */
    private boolean showHidden = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((MainApplication) getApplication()).getMainComponent().inject(this);


        // isBeta only checks the app name string, so it already works here before any view is
        // bound.
        if(isBeta()) {
            // Set up Crashlytics for beta builds
            Fabric.with(new Fabric.Builder(this)
                    .kits(new Crashlytics(), new Answers())
                    .debuggable(true)
                    .build());
        }


        // Keep a static reference to the running activity
        instance = this;

        presenter.attachView(this);

        setContentView(R.layout.activity_main);

        // Must follow setContentView, since the bound ids are looked up in that layout;
        // setupActionBar, setBackground and setupList all touch bound views.
        ButterKnife.bind(this);

        setupActionBar();
        setBackground();
        setupList();
        presenter.attachContext((MainApplication) getApplicationContext());

        // After recreation the restored flag is pushed to the presenter as well, so both sides
        // agree on whether hidden folders are shown.
        if (savedInstanceState != null) {
            showHidden = savedInstanceState.getBoolean("show_hidden");
            presenter.setShowHidden(showHidden);
        }

        // These defaults, descending order by lastModified, are repeated in onPrepareOptionsMenu
        // and onOptionsItemSelected; changing one means changing all of them.
        boolean sort_ascend = sharedPref.getBoolean("sort_ascend", false);
        String sort_mode = sharedPref.getString("sort_mode", "lastModified");

        presenter.getCachedMedia(sort_mode, sort_ascend);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate.
        outState.putBoolean("show_hidden", showHidden);
    }

    @Override
    public void onDragSelectionChanged(int count) {
        // The presenter decides from the count whether select mode starts or ends; back and home
        // pass 0 to leave it.
        presenter.toggleSelectMode(count);
    }

    @Override
    public void onClick(View view, int index) {
        presenter.itemClicked(view, index);
    }

    @Override
    public void onLongClick(int index) {
        presenter.itemLongClicked(index);
    }

    /**
     * Also called when the hide animation ends, to undo the close icon and home button set by
     * showSelectMode; the shadow starts hidden and the scroll listener shows it again once the
     * list leaves the top.
     */
    public void setupActionBar() {
        setSupportActionBar(toolbar);
        mTitle.setText(R.string.albums);
        toolbarShadow.setVisibility(View.GONE);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(false);
        }

    }

    @Override
    public boolean hasReadPermission() {
        // True only when the permission is granted at this moment.
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void getReadPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                REQUEST_READ_EXTERNAL_STORAGE);
    }

    @Override
    public void showLoadingProgress() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoadingProgress() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public boolean isRefreshing() {
        return swipeRefreshLayout.isRefreshing();
    }

    @Override
    public void setupList() {

        swipeRefreshLayout.setColorSchemeColors(clrAccent);
        // During select mode a pull does not reload: the spinner is cleared at once, so the list
        // and the selection stay as they are.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (!presenter.isSelectModeActive()) {
                presenter.getNewMedia();
            } else swipeRefreshLayout.setRefreshing(false);
        });

        recyclerView.setHasFixedSize(true);
        // The column count comes from an integer resource, so it can differ per screen
        // configuration.
        recyclerView.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.grid_columns_albums)));
        // Leaving the adapter null is what lets the guard in setListItems build the first adapter.
        recyclerView.setAdapter(null);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void clearAdapter() {
        // Clearing the adapter makes the next setListItems call build a fresh adapter with the
        // current caption theme.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
    }

    @Override
    public void setListItems(RealmResults<AlbumItem> items) {

        // A new adapter is built only when none is set; while one is attached, later calls do
        // nothing.
        if (recyclerView.getLayoutManager() != null && recyclerView.getAdapter() == null) {
            // The caption theme defaults to "Color", the same default used when the menu is
            // prepared.
            String theme = sharedPref.getString("pref_capt_bg", "Color");

            adapter = new MainRecyclerAdapter(this, items, theme);
            adapter.setSelectionListener(this);
            recyclerView.setAdapter(adapter);
            // The layout animation runs only when a fresh adapter is attached.
            recyclerView.scheduleLayoutAnimation();
        }

    }

    @Override
    public void updateOptionsMenu() {
        invalidateOptionsMenu();
    }

    @Override
    public void showSelectMode() {
        // The reveal centre is given in the overlay's own coordinates; with a 56 px toolbar it is
        // (28, 56).
        int cx = toolbar.getMeasuredHeight() / 2;
        int cy = toolbar.getMeasuredHeight();
        // Twice the larger side always covers the overlay from any centre inside it; a 1080×1920
        // overlay gives a radius of 3840.
        int finalRadius = Math.max(selectorBackground.getWidth(), selectorBackground.getHeight()) * 2;
        Animator anim = ViewAnimationUtils.createCircularReveal(selectorBackground, cx, cy, 0, finalRadius);
        anim.setDuration(getResources().getInteger(R.integer.anim_duration_long));
        // toggle visibility

        selectorBackground.setBackgroundColor(clrAccent);
        selectorBackground.setVisibility(View.VISIBLE);
        anim.start();

        mTitle.setTextColor(clrWhite);
        // The subtitle is hidden while selecting and shown again by setBackground after the mode
        // ends.
        mSubTitle.setVisibility(View.GONE);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.svg_close);
        }

        // Set overflow icon color
        setOverflowIconColor(clrWhite);

    }

    @Override
    public void hideSelectMode() {
        // Same centre as showSelectMode, but the radius shrinks from the full size to 0.
        int cx = toolbar.getMeasuredHeight() / 2;
        int cy = toolbar.getMeasuredHeight();
        int initialRadius = Math.max(selectorBackground.getWidth(), selectorBackground.getHeight()) * 2;
        Animator anim = ViewAnimationUtils.createCircularReveal(selectorBackground, cx, cy, initialRadius, 0);
        anim.setDuration(getResources().getInteger(R.integer.anim_duration_long));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Runs only when the animation finishes, so the overlay stays visible while it
                // shrinks.
                selectorBackground.setVisibility(View.INVISIBLE);
                // Listeners are removed so this end callback cannot run again for the same
                // animator.
                anim.removeAllListeners();
                setupActionBar();
                // setBackground does nothing while the presenter still reports select mode, so the
                // colours come back only if the mode is off by the time the animation ends.
                setBackground();
                updateOptionsMenu();
            }
        });
        anim.start();
        // Selection is cleared at once, before the animation ends.
        adapter.clearSelected();
    }

    @Override
    public void activateSelectMode(int index) {
        // Starts drag selection from the long-pressed position.
        recyclerView.setDragSelectActive(true, index);
    }

    @Override
    public void toggleSelectedItem(int index) {
        adapter.toggleSelected(index);
    }

    @Override
    public void launchAlbum(View view, AlbumItem item) {
        Intent intent = new Intent();
        intent.setClass(this, AlbumActivity.class);

        Bundle args = new Bundle();
        args.putString("folder_path", item.getFolderPath());
        intent.putExtras(args);
        ActivityOptions options =
                ActivityOptions.makeSceneTransitionAnimation(this, Pair.create(view, item.getCoverImagePath()));

        startActivity(intent, options.toBundle());

    }

    @Override
    public void showAlbumError() {
        Toast.makeText(this, R.string.album_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void setSubTitle(int folderCount) {
        // For example, 1 gives "1 " plus strFolder, while 0 or 5 gives the plural string.
        mSubTitle.setText(String.valueOf(folderCount) + " " + (folderCount == 1 ? strFolder : strFolders));
    }

    @Override
    public void launchSettings() {

        // Launch settings activity
        Intent intent_settings = new Intent(this, SettingsActivity.class);
        startActivity(intent_settings);

    }

    @Override
    public void showDeleteConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.confirm_delete)
                .setMessage(adapter.getSelectedIndices().length > 1 ? R.string.are_you_sure_folders : R.string.are_you_sure_folder)
                .setPositiveButton(R.string.delete, (dialog, which) -> presenter.deleteSelectedFolders(adapter.getSelectedIndices()))
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void showCreateNoMediaConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.create_nomedia_title)
                .setMessage(R.string.create_nomedia_message)
                .setPositiveButton(R.string.create, (dialog, which) -> presenter.createNoMediaFile(adapter.getSelectedIndices()))
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void showDeleteNoMediaConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.delete_nomedia_title)
                .setMessage(R.string.delete_nomedia_message)
                .setPositiveButton(R.string.delete, (dialog, which) -> presenter.deleteNoMediaFile(adapter.getSelectedIndices()))
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());

        AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_EXTERNAL_STORAGE: {
                // An empty result array, as from an interrupted request, counts as a denial.
                boolean allow = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                // When access is granted the media is loaded; when it is denied and no rationale
                // is due, nothing else happens.
                if (allow) {
                    //Get albums
                    presenter.getNewMedia();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // Asked again unless the user chose never to be asked, which would deny at once.
                    getReadPermission();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Three menus are used: a single-selection menu, a multi-selection menu and the normal
        // menu; updateOptionsMenu rebuilds them when the mode or count changes.
        if (presenter.isSelectModeActive()) {
            if (adapter.getSelectedCount() == 1) {
                getMenuInflater().inflate(R.menu.album_select_mode_single, menu);

                boolean isHidden = false;
                // If the lookup throws, the folder is treated as not hidden and the item offers to
                // hide it.
                try {
                    isHidden = presenter.isFolderHidden(adapter.getSelectedIndices());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                menu.findItem(R.id.hide_folder).setTitle(isHidden ? R.string.un_hide_folder : R.string.hide_folder);

            } else {
                getMenuInflater().inflate(R.menu.album_select_mode_multi, menu);
            }
        } else {
            getMenuInflater().inflate(R.menu.root_main, menu);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // The lookups below are for items from root_main, the menu inflated when select mode is
        // off.
        if (!presenter.isSelectModeActive()) {
            // Set show hidden item title
            MenuItem item = menu.findItem(R.id.toggle_hidden);
            item.setTitle(presenter.isHiddenShown() ? R.string.hide_hidden : R.string.show_hidden);

            String bg_theme = sharedPref.getString("pref_thumb_bg", "Light");
            String caption_theme = sharedPref.getString("pref_capt_bg", "Color");

            // The default is written first, but the labelled cases still match; any value other
            // than Dark or Black checks the light item.
            switch (bg_theme) {
                default:
                    menu.findItem(R.id.light_bg_theme_action).setChecked(true);
                    break;
                case "Dark":
                    menu.findItem(R.id.dark_bg_theme_action).setChecked(true);
                    break;
                case "Black":
                    menu.findItem(R.id.black_bg_theme_action).setChecked(true);
                    break;
            }

            // An unknown caption value checks Light, although the stored default is Color.
            switch (caption_theme) {
                default:
                    menu.findItem(R.id.light_caption_theme_action).setChecked(true);
                    break;
                case "Color":
                    menu.findItem(R.id.color_caption_theme_action).setChecked(true);
                    break;
                case "Dark":
                    menu.findItem(R.id.dark_caption_theme_action).setChecked(true);
                    break;
                case "Black":
                    menu.findItem(R.id.black_caption_theme_action).setChecked(true);
                    break;
            }

            if(isBeta()){
                // A dark bug icon is used on a light background and a light icon otherwise; the
                // test ignores case.
                menu.findItem(R.id.bug_report).setIcon(
                        bg_theme.equalsIgnoreCase("light") ?
                                R.drawable.svg_bug_dark :

                                R.drawable.svg_bug_light
                );
            }

            boolean sort_ascend = sharedPref.getBoolean("sort_ascend", false);
            String sort_mode = sharedPref.getString("sort_mode", "lastModified");

            menu.findItem(R.id.ascending_sort_action).setChecked(sort_ascend);

            // A sort mode other than the three known values leaves no sort item checked.
            switch (sort_mode) {
                case "folderName":
                    menu.findItem(R.id.name_sort_action).setChecked(true);
                    break;
                case "lastModified":
                    menu.findItem(R.id.date_taken_sort_action).setChecked(true);
                    break;
                case "itemCount":
                    menu.findItem(R.id.size_sort_action).setChecked(true);
                    break;
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // Home only acts as an exit from select mode; count 0 is the same signal that back
                // sends.
                if (presenter.isSelectModeActive()) {
                    presenter.toggleSelectMode(0);
                }
                break;
            case R.id.delete:
                presenter.deleteRequested();
                break;
            case R.id.select_all:
                // Each adapter position is selected one at a time through the same method as
                // manual selection.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    adapter.setSelected(i, true);
                }
                break;
            case R.id.exclude_folder:
                presenter.excludeFolders(adapter.getSelectedIndices());
                break;
            case R.id.hide_folder:
                // Uses the same lookup as onCreateOptionsMenu; an exception means the folder is
                // treated as visible, so it gets hidden.
                boolean isHidden = false;
                try {
                    isHidden = presenter.isFolderHidden(adapter.getSelectedIndices());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isHidden) {
                    presenter.unHideFolder();
                } else {
                    presenter.hideFolder();
                }
                break;
            case R.id.name_sort_action:
                // The mode is stored first and then sorted with the stored order, so the menu
                // check and the list agree.
                setSharedPrefString("sort_mode", "folderName");
                presenter.sortItems("folderName", sharedPref.getBoolean("sort_ascend", false));
                break;
            case R.id.date_taken_sort_action:
                setSharedPrefString("sort_mode", "lastModified");
                presenter.sortItems("lastModified", sharedPref.getBoolean("sort_ascend", false));
                break;
            case R.id.size_sort_action:
                setSharedPrefString("sort_mode", "itemCount");
                presenter.sortItems("itemCount", sharedPref.getBoolean("sort_ascend", false));
                break;
            case R.id.ascending_sort_action:
                // isChecked still holds the state before the tap, so its negation is the new
                // value: an unchecked item stores true and sorts ascending. The check mark follows
                // from the stored preference the next time the menu is prepared.
                setSharedPrefBool("sort_ascend", !item.isChecked());
                presenter.sortItems(sharedPref.getString("sort_mode", "lastModified"), !item.isChecked());
                break;
            case R.id.bug_report:
                presenter.bugReportClicked();
                break;
            case R.id.settings:
                presenter.settingsMenuClicked();
                break;
            case R.id.light_bg_theme_action:
                // Theme names sent here are the same strings that setBackground and
                // onPrepareOptionsMenu compare against.
                presenter.bgThemeClicked("Light");
                break;
            case R.id.dark_bg_theme_action:
                presenter.bgThemeClicked("Dark");
                break;
            case R.id.black_bg_theme_action:
                presenter.bgThemeClicked("Black");
                break;
            case R.id.light_caption_theme_action:
                presenter.captionThemeClicked("Light");
                break;
            case R.id.dark_caption_theme_action:
                presenter.captionThemeClicked("Dark");
                break;
            case R.id.black_caption_theme_action:
                presenter.captionThemeClicked("Black");
                break;
            case R.id.color_caption_theme_action:
                presenter.captionThemeClicked("Color");
                break;
            case R.id.toggle_hidden:
                presenter.toggleHidden();
                break;
        }
        // Every item is reported as handled, including ids with no case here.
        return true;
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public void setSharedPrefString(String key, String pref) {
        // commit writes synchronously, so reads right after it, as in onOptionsItemSelected, see
        // the new value; the annotation silences the lint rule that suggests apply.
        sharedPref.edit().putString(key, pref).commit();
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public void setSharedPrefBool(String key, boolean pref) {
        sharedPref.edit().putBoolean(key, pref).commit();
    }

    @Override
    public void changeCaptionTheme(String theme) {
        // Every row is rebound so the new caption theme reaches views already on screen.
        adapter.setTheme(theme);
        adapter.notifyDataSetChanged();
    }


    @Override
    public boolean isAuthRequiredToShowHidden() {
        // Authentication is required only when both the security flag and the secure-hidden flag
        // are on; when security is off the second flag is ignored.
        boolean securityEnabled = sharedPref.getBoolean("pref_security_enabled", false);
        if (securityEnabled) {
            return sharedPref.getBoolean("pref_secure_hidden", false);
        } else {
            return false;
        }
    }

    @Override
    public void requestAuthToShowHidden() {
        // Success arrives in onFingerprintDialogAuthenticated, and a typed password arrives in
        // onFingerprintDialogVerifyPassword.
        FingerprintDialog.show(this, getString(R.string.app_name), 2468);
    }

    @Override
    public void setShowHidden(boolean showHidden) {
        this.showHidden = showHidden;
    }

    @Override
    public boolean isFirstLaunch() {
        boolean isFirst = sharedPref.getBoolean("noob", true);

        // The flag is read before it is cleared, so the first call returns true and every later
        // call returns false, even within the same session.
        if (isFirst) setSharedPrefBool("noob", false);
        return isFirst;
    }

    @Override
    public boolean isBeta(){
        // Lowercasing with Locale.US keeps the check from depending on the device language, so the
        // test is a case-insensitive substring match on the app name.
        return getResources().getString(R.string.app_name).toLowerCase(Locale.US).contains("beta");
    }

    @Override
    public boolean hasAgreedToBetaTerms() {
        return sharedPref.getBoolean("agreed_beta_terms", false);
    }

    @Override
    public void showBetaTerms() {
        // Not cancelable, so only the two buttons can close the dialog, and the presenter always
        // receives an answer.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setCancelable(false)
                .setTitle(R.string.beta_terms_title)
                .setMessage(R.string.beta_terms_message)
                .setPositiveButton(R.string.agree, (dialog, which) -> {
                    presenter.betaTermsAgreed(true);
                })
                .setNegativeButton(R.string.disagree, (dialog, which) -> {
                    dialog.dismiss();
                    presenter.betaTermsAgreed(false);
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void showBugReportDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setCancelable(true)
                .setTitle(R.string.bug_report_title)
                .setMessage(R.string.bug_report_message)
                .setPositiveButton(R.string.github, (dialog, which) -> {
                    presenter.bugReportGithub();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel())
                .setNeutralButton(R.string.email, (dialog, which) -> {
                    presenter.bugReportEmail();
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void launchBugReportGithub() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(getResources().getString(R.string.github_issues)));
        // Errors from the launch, such as no app being able to handle the intent, are printed and
        // the screen stays as it is.
        try {
            startActivity(browserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void launchBugReportEmail() {
        // ACTION_SENDTO with the address from a string resource lets a mail app handle it; launch
        // errors are printed and ignored.
        Intent submitIntent = new Intent(Intent.ACTION_SENDTO);
        submitIntent.setData(Uri.parse(getResources().getString(R.string.bug_email)));

        try {
            startActivity(submitIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hasSdCard() {
        return sharedPref.getBoolean("has_sd_card", false);
    }

    @Override
    public String getSdCardDirectory() {
        // When no directory has been stored, the primary external storage root is returned.
        return sharedPref.getString("sd_card_directory", Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    public void setBackground() {

        // Nothing changes during select mode, because the accent overlay owns the toolbar look
        // then.
        if (!presenter.isSelectModeActive()) {
            String bg_color = sharedPref.getString("pref_thumb_bg", "Light");

            switch (bg_color) {
                case "Black":
                    contentLayout.setBackgroundColor(clrBlack);
                    break;
                case "Dark":
                    contentLayout.setBackgroundColor(clrDark);
                    break;
                default:
                    contentLayout.setBackgroundColor(clrGrey);
                    break;

            }

            // Set overflow icon color
            setOverflowIconColor(bg_color.toLowerCase().contains("light") ? clrDark : clrWhite);
            mTitle.setTextColor(bg_color.toLowerCase().contains("light") ? clrDark : clrWhite);

            mSubTitle.setVisibility(View.VISIBLE);
            mSubTitle.setTextColor(bg_color.toLowerCase().contains("light") ? clrDarkSemi : clrWhiteSemi);

        }
    }

    @Override
    public void changeBackground() {

        // Paints the overlay in the new colour and reveals it over the old one, then moves the
        // colour onto the content layout.
        if (!presenter.isSelectModeActive()) {
            String bg_color = sharedPref.getString("pref_thumb_bg", "Light");

            switch (bg_color) {
                case "Black":
                    selectorBackground.setBackgroundColor(clrBlack);
                    break;
                case "Dark":
                    selectorBackground.setBackgroundColor(clrDark);
                    break;
                default:
                    selectorBackground.setBackgroundColor(clrGrey);
                    break;

            }
            // animate bg change

            // get the center for the clipping circle
            int cx = toolbar.getMeasuredWidth();
            int cy = toolbar.getMeasuredHeight();

            // get the final radius for the clipping circle

            int finalRadius = Math.max(selectorBackground.getWidth(), selectorBackground.getHeight()) * 2;
            Animator anim = ViewAnimationUtils.createCircularReveal(selectorBackground, cx, cy, 0, finalRadius);
            anim.setDuration(getResources().getInteger(R.integer.anim_duration_very_long));
            // toggle visibility

            selectorBackground.setVisibility(View.VISIBLE);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // Set correct background color
                    String bg_color = sharedPref.getString("pref_thumb_bg", "Light");

                    switch (bg_color) {
                        case "Black":
                            contentLayout.setBackgroundColor(clrBlack);
                            break;
                        case "Dark":
                            contentLayout.setBackgroundColor(clrDark);
                            break;
                        default:
                            contentLayout.setBackgroundColor(clrGrey);
                            break;

                    }

                    // Hide the reveal view again
                    selectorBackground.setVisibility(View.INVISIBLE);

                    // Remove animation listeners
                    anim.removeAllListeners();
                }
            });
            anim.start();

            // Set overflow icon color
            setOverflowIconColor(bg_color.toLowerCase().contains("light") ? clrDark : clrWhite);
            mTitle.setTextColor(bg_color.toLowerCase().contains("light") ? clrDark : clrWhite);

            mSubTitle.setVisibility(View.VISIBLE);
            mSubTitle.setTextColor(bg_color.toLowerCase().contains("light") ? clrDarkSemi : clrWhiteSemi);

        }
    }

    public void setOverflowIconColor(int color) {
        // Set overflow icon color
        Drawable drawable = toolbar.getOverflowIcon();
        if (drawable != null) {
            // Wrapping and mutating keep the tint on this icon instance instead of on every
            // drawable that shares its state; a toolbar without an overflow icon is left as it is.
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable.mutate(), color);
            toolbar.setOverflowIcon(drawable);
        }
    }

    @Override
    public void onFingerprintDialogAuthenticated() {
        // Tells the presenter that authentication passed, so it can go on to show hidden folders.
        presenter.requestToShowHiddenPassed();
    }

    @Override
    public void onFingerprintDialogVerifyPassword(FingerprintDialog dialog, String password) {
        // The check runs synchronously and its result is handed straight back to the dialog.
        dialog.notifyPasswordValidation(verifyPassword(password));
    }

    private boolean verifyPassword(String userInput) {
        // The stored value under pref_pw is compared with the typed input through
        // PasswordUtils.matches.
        String storedPassword = sharedPref.getString("pref_pw", "password");
        return PasswordUtils.matches(storedPassword, userInput);
    }

    @Override
    public void onFingerprintDialogCancelled() {
    }

    @Override
    public void onFingerprintDialogStageUpdated(FingerprintDialog dialog, FingerprintDialog.Stage stage) {
        Log.d("Digitus", "Dialog stage: " + stage.name());
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        LOG("onActivityReenter(int, Intent)", true);
        // The return transition is postponed until the grid is laid out again, so the shared
        // element can find its target view.
        invalidateRecyclerView();
    }


    private void invalidateRecyclerView() {
        // The flag is reset before postponing, so one of the two paths below can start this
        // return's transition.
        startedPostponedTransition = false;
        if (recyclerView != null) {
            postponeEnterTransition();
            // After the return_delay resource, a one-time pre-draw hook starts the transition once
            // the list is about to draw.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself so it fires only once; returning true
                            // lets the frame draw.
                            recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                            recyclerView.requestLayout();
                            startTransition();
                            return true;
                        }
                    });
                }
            }, getResources().getInteger(R.integer.return_delay));
        }
        assert recyclerView != null;
        // A 500 ms fallback starts the transition if the pre-draw path has not run yet, so the
        // entering screen is not left postponed.
        recyclerView.postDelayed(() -> {
            if (!startedPostponedTransition) {
                recyclerView.requestLayout();
                startTransition();
            }
        }, 500);

    }

    private void startTransition() {
        // Whichever path arrives first sets the flag; the later one does nothing.
        if (!startedPostponedTransition) {
            startedPostponedTransition = true;
            startPostponedEnterTransition();
        }
    }

    private static void LOG(String msg, boolean reentering) {
    }


    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // canScrollVertically(-1) is true when the list is scrolled away from the top, which
            // is when the shadow is shown.
            if (recyclerView.canScrollVertically(-1)) {
                toolbarShadow.setVisibility(View.VISIBLE);
            } else {
                toolbarShadow.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back first leaves select mode, and only a second press goes to the default handling.
        if (presenter.isSelectModeActive()) {
            presenter.toggleSelectMode(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only a real finish resets hidden-folder visibility; a configuration change keeps it
        // through the saved state.
        if (this.isFinishing()) {
            setShowHidden(false);
            presenter.setShowHidden(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The scroll listener is removed, the static reference is cleared and the presenter is
        // detached, so nothing keeps pointing at this destroyed activity.
        recyclerView.removeOnScrollListener(scrollListener);
        instance = null;
        presenter.detachView();
    }
}
