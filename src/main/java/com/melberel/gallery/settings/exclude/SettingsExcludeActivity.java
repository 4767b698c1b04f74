/*
 * Implements the screen that lists excluded folders and lets the user add or remove them. The
 * presenter drives it through the SettingsExcludeMvpView callbacks: setup, title, list items, and
 * entering or leaving select mode. The adapter's click, long-click and drag-selection events go
 * back to the presenter. The theme preference "pref_thumb_bg" is read again wherever colours or
 * icons are chosen. The shared-element enter transition is postponed in onCreate and started once,
 * on the first setTitle call.
 */
package com.melberel.gallery.settings.exclude;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.IntRange;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.transition.ChangeBounds;
import android.transition.ChangeClipBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.TransitionSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.dragselectrecyclerview.DragSelectRecyclerViewAdapter;
import com.melberel.gallery.beta.R;
import com.melberel.gallery.data.ExcludeAlbumItem;
import com.melberel.gallery.utils.DirectoryPickerActivityDark;
import com.melberel.gallery.utils.DirectoryPickerActivityLight;
import com.melberel.gallery.utils.TextSizeTransition;
import com.melberel.gallery.views.GridRecyclerView;
import com.melberel.gallery.views.SwipeBackActivity;
import com.melberel.gallery.views.SwipeBackLayout;

import io.realm.RealmResults;

public class SettingsExcludeActivity extends SwipeBackActivity implements DragSelectRecyclerViewAdapter.SelectionListener,
        SettingsExcludeMvpView, SettingsExcludeRecyclerAdapter.ClickListener {
    // Binding view objects
    @BindView(R.id.swipe_back_layout)      SwipeBackLayout    swipeBackLayout;
    @BindView(R.id.selector_background)    View               selectorBackground;
    @BindView(R.id.content_layout)         FrameLayout        contentLayout;
    @BindView(R.id.list)                   GridRecyclerView   recyclerView;
    @BindView(R.id.toolbar)                Toolbar            toolbar;
    @BindView(R.id.toolbar_title)          TextView           mTitle;
    @BindView(R.id.toolbar_shadow)         View               toolbarShadow;

    // Binding color objects
    @BindColor(R.color.background_dark)         int clrDark;
    @BindColor(R.color.background_m_dark)       int bgDark;
    @BindColor(R.color.background_m_light)      int bgLight;
    @BindColor(R.color.colorAccent)             int clrAccent;

    //Binding drawable objects
    @BindDrawable(R.drawable.ac_background_light)   Drawable bgGradientLight;
    @BindDrawable(R.drawable.ac_background_dark)    Drawable bgGradientDark;
    @BindDrawable(R.drawable.screen_background_black)    Drawable bgSolidBlack;

    // App specific variables
    private SettingsExcludePresenter presenter;
    private SettingsExcludeRecyclerAdapter adapter;
    /**
     * Guards startPostponedEnterTransition so it runs only once, although setTitle is called many
     * times.
     */
    private boolean startedPostponedTransition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        startedPostponedTransition = false;
        // The postpone comes before super.onCreate and before any view exists, so the shared
        // elements wait until the title is filled in.
        postponeEnterTransition();
        super.onCreate(savedInstanceState);

        presenter = new SettingsExcludePresenter();
        // The presenter is attached before setContentView so that it opens its Realm and query
        // early. init is called only after ButterKnife.bind, because every init step touches bound
        // views.
        presenter.attachView(this);

        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        setTransition();

        presenter.init();

    }

    /**
     * Enter and return shared-element transitions both animate bounds and text size with a mild
     * overshoot (tension 0.6), using the long animation duration.
     */
    private void setTransition() {
        ChangeBounds bounds = new ChangeBounds();
        ChangeTransform transform = new ChangeTransform();
        ChangeClipBounds clip = new ChangeClipBounds();
        ChangeImageTransform image = new ChangeImageTransform();
        TextSizeTransition font = new TextSizeTransition();

        OvershootInterpolator overshoot = new OvershootInterpolator(0.6f);

        bounds.setInterpolator(overshoot);
        transform.setInterpolator(overshoot);
        clip.setInterpolator(overshoot);
        image.setInterpolator(overshoot);
        font.setInterpolator(overshoot);

        TransitionSet enter = new TransitionSet();
        enter.addTransition(bounds);
        enter.addTransition(font);
        enter.setDuration(getResources().getInteger(R.integer.anim_duration_long));

        TransitionSet returning = new TransitionSet();
        returning.addTransition(font);
        returning.addTransition(bounds);
        returning.setDuration(getResources().getInteger(R.integer.anim_duration_long));

        enter.setStartDelay(0);
        returning.setStartDelay(0);
        getWindow().setSharedElementEnterTransition(enter);
        getWindow().setSharedElementReturnTransition(returning);
    }

    @Override
    public void setupActionBar() {
        setSupportActionBar(toolbar);
    }

    @Override
    public void setupBackground() {
        // Values handled are "Black" and "Dark"; any other value, including the default "Light",
        // gets the light gradient.
        String bg_color = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("pref_thumb_bg", "Light");

        switch(bg_color) {
            case "Black":
                contentLayout.setBackground(bgSolidBlack);
                break;
            case "Dark":
                contentLayout.setBackground(bgGradientDark);
                break;
            default:
                contentLayout.setBackground(bgGradientLight);
                break;
        }
        // The title colour follows the background. For example, "Black" does not contain "light",
        // so the title uses bgLight, and the default "Light" gives bgDark.
        mTitle.setTextColor(bg_color.toLowerCase().contains("light") ? bgDark : bgLight);


        // prepare actionbar
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(),
                    bg_color.toLowerCase().contains("light") ? R.drawable.svg_arrow_dark : R.drawable.svg_arrow_light,
                    null));
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void setTitle(String title) {
        if (title != null) {
            mTitle.setText(title);
        } else {
            // With no title, the default label is used, and its text becomes the transition name
            // that pairs it with the calling screen's shared element.
            mTitle.setText(R.string.exclude_folders);
            mTitle.setTransitionName(getResources().getString(R.string.exclude_folders));
        }
        // Every call tries to start the postponed transition, but the flag lets only the first
        // call through. In practice this is the call from init.
        startTransition();
    }

    @Override
    public void setupList() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // Clearing the adapter is what lets the next setListItems build a fresh one. The presenter
        // relies on this after adding a folder.
        recyclerView.setAdapter(null);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void setListItems(RealmResults<ExcludeAlbumItem> items) {
        // An adapter is built only when setupList has run and no adapter is attached yet;
        // otherwise the call does nothing.
        if (recyclerView.getLayoutManager() != null && recyclerView.getAdapter() == null) {
            String bg_color = PreferenceManager.getDefaultSharedPreferences(this)
                    .getString("pref_thumb_bg", "Light");
            adapter = new SettingsExcludeRecyclerAdapter(this, items, bg_color);
            adapter.setSelectionListener(this);
            recyclerView.setAdapter(adapter);
            recyclerView.scheduleLayoutAnimation();
        }
    }

    @Override
    public void showSelectMode() {
        // Swipe-back dragging stays off while selecting and is turned back on in hideSelectMode.
        swipeBackLayout.setDraggingEnabled(false);

        // The reveal centre is half a toolbar height in from the left and one toolbar height down.
        // A radius of twice the larger side of the view is enough to cover the whole view from
        // that point.
        int cx = toolbar.getMeasuredHeight() / 2;
        int cy = toolbar.getMeasuredHeight();
        int finalRadius = Math.max(selectorBackground.getWidth(), selectorBackground.getHeight()) * 2;

        final Animator anim = ViewAnimationUtils.createCircularReveal(selectorBackground, cx, cy, 0, finalRadius);
        anim.setDuration(getResources().getInteger(R.integer.anim_duration_long));

        // The view must be visible before the reveal starts, or the animation would show nothing.
        selectorBackground.setVisibility(View.VISIBLE);

        anim.start();

        mTitle.setTextColor(bgLight);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.svg_close);
        }
    }

    @Override
    public void hideSelectMode() {
        swipeBackLayout.setDraggingEnabled(true);
        // get the center for the clipping circle
        int cx = toolbar.getMeasuredHeight() / 2;
        int cy = toolbar.getMeasuredHeight();

        // get the initial radius for the clipping circle
        int initialRadius = Math.max(selectorBackground.getWidth(), selectorBackground.getHeight()) * 2;

        // The same circle is used in reverse, shrinking from the full radius to 0.
        final Animator anim = ViewAnimationUtils.createCircularReveal(selectorBackground, cx, cy, initialRadius, 0);
        anim.setDuration(getResources().getInteger(R.integer.anim_duration_long));

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the circle has closed, the view is hidden and the normal toolbar, default
                // title, main menu and themed background are restored.
                super.onAnimationEnd(animation);
                selectorBackground.setVisibility(View.INVISIBLE);

                anim.removeAllListeners();

                setupActionBar();
                setTitle(null);
                updateOptionsMenu();
                setupBackground();
            };
        });

        // start the animation
        anim.start();

        // The selection is cleared right away, without waiting for the animation to end.
        adapter.clearSelected();
    }

    @Override
    public void activateSelectMode(@IntRange(from = 0) int position) {
        // A long press starts drag selection at the pressed row. Selection counts then arrive
        // through onDragSelectionChanged.
        recyclerView.setDragSelectActive(true, position);
    }

    @Override
    public void toggleSelectedItem(@IntRange(from = 0) int position) {
        adapter.toggleSelected(position);
    }

    @Override
    public void updateOptionsMenu() {
        invalidateOptionsMenu();
    }

    @Override
    public void launchDirectoryChooser() {
        final String bg_color = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("pref_thumb_bg", "Light");

        // Only a value equal to "Light", ignoring case, picks the light picker. "Dark", "Black"
        // and any other value pick the dark one.
        Class c = bg_color.equalsIgnoreCase("Light") ? DirectoryPickerActivityLight.class : DirectoryPickerActivityDark.class;

        Intent i = new Intent(this, c);
        // The picker is asked for a single choice with no folder creation, in mode 1, starting at
        // the external storage root.
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        i.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
        i.putExtra("nononsense.intent.MODE", 1);

        String initDir = Environment.getExternalStorageDirectory().getPath();
        i.putExtra("nononsense.intent.START_PATH", initDir);
        // The request code 4321 must match the check in onActivityResult.
        startActivityForResult(i, 4321);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or any other request code is ignored.
        if(requestCode == 4321 && resultCode == Activity.RESULT_OK) {
            // The picker hands back a content Uri of its FileProvider; the presenter reads a file Uri.
            Uri directory = Uri.fromFile(com.nononsenseapps.filepicker.Utils.getFileForUri(data.getData()));
            presenter.directoryChosen(directory);
        }
    }

    @Override
    public void onClick(@IntRange(from = 0) int position) {
        presenter.itemClicked(position);
    }

    @Override
    public void onLongClick(@IntRange(from = 0) int position) {
        presenter.itemLongClicked(position);
    }

    private void startTransition() {
        if (!startedPostponedTransition) {
            startedPostponedTransition = true;
            startPostponedEnterTransition();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu depends on presenter state, so updateOptionsMenu (which calls
        // invalidateOptionsMenu) rebuilds it whenever select mode changes.
        super.onCreateOptionsMenu(menu);
        String bg_color = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("pref_thumb_bg", "Light");

        if (presenter.isSelectModeActive()) {
            getMenuInflater().inflate(R.menu.exclude_select_mode, menu);

            Drawable drawable = menu.findItem(R.id.remove_exclude_action).getIcon();
            drawable = DrawableCompat.wrap(drawable);
            // In select mode the remove icon is tinted light, to match the light title drawn over
            // the revealed background.
            DrawableCompat.setTint(drawable, bgLight);
            menu.findItem(R.id.remove_exclude_action).setIcon(drawable);
        } else {
            getMenuInflater().inflate(R.menu.exclude_main, menu);

            Drawable drawable = menu.findItem(R.id.add_exclude_action).getIcon();
            drawable = DrawableCompat.wrap(drawable);
            // Outside select mode the add icon follows the theme, for example dark on the "Light"
            // background.
            DrawableCompat.setTint(drawable, bg_color.toLowerCase().contains("light") ? clrDark : bgLight);
            menu.findItem(R.id.add_exclude_action).setIcon(drawable);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home goes through onBackPressed, so in select mode it leaves select mode instead
                // of finishing.
                onBackPressed();
                break;
            case R.id.add_exclude_action:
                presenter.chooseDirectoryClicked();
                break;
            case R.id.remove_exclude_action:
                // Selected indices are positions in the adapter's list, which is the same sorted
                // list the presenter deletes from.
                presenter.removeExcludeFolders(adapter.getSelectedIndices());
                break;
            default:
                break;
        }

        // Every item is reported as handled, including ones this switch ignores.
        return true;
    }

    @Override
    public void onBackPressed() {
        if (presenter.isSelectModeActive()) {
            // A count of 0 makes the presenter leave select mode.
            presenter.toggleSelectMode(0);
        } else {
            // Finishing after the transition plays the shared-element return transition set in
            // setTransition.
            finishAfterTransition();
        }
    }

    @Override
    public void onDragSelectionChanged(@IntRange(from = 0) int count) {
        // A count of 0 ends select mode. Any other count is shown as the title, for example "3".
        presenter.toggleSelectMode(count);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recyclerView.removeOnScrollListener(scrollListener);
        // Detaching also closes the presenter's Realm, so no presenter method that touches the
        // database may run after this.
        presenter.detachView();
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A negative direction asks whether the list can scroll up, that is, whether it is
            // scrolled away from the top. The shadow shows only in that case.
            if (recyclerView.canScrollVertically(-1)) {
                toolbarShadow.setVisibility(View.VISIBLE);
            } else {
                toolbarShadow.setVisibility(View.GONE);
            }
        }
    };
}
