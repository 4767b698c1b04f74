/*
 * Shows the media items of one folder as a grid and hands every user action (clicks, long clicks,
 * drag selection, menu items, back) to the injected AlbumPresenter, which drives the screen back
 * through the AlbumMvpView methods such as setTitle, setListItems, showSelectMode and launchPager.
 * onCreate postpones the shared-element enter transition until the grid's first pre-draw.
 * onActivityReenter postpones it again when the user returns from the pager, and the exit callback
 * then swaps the shared element for the grid cell of the item last shown there. State shared
 * across calls: the static instance reference (set in onCreate, cleared in onDestroy), the static
 * flag Constants.isPhotosReentering (cleared before the pager is launched, set on return), and
 * startedPostponedTransition, which lets startTransition fire only once per postponement. Setup
 * order matters: injection, attachView and view binding come before the setup methods, and the
 * folder is handed to the presenter last.
 */
package com.melberel.gallery.album;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.transition.ArcMotion;
import android.transition.ChangeBounds;
import android.transition.ChangeClipBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.TransitionSet;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.dragselectrecyclerview.DragSelectRecyclerViewAdapter;
import com.melberel.gallery.beta.R;
import com.melberel.gallery.common.Constants;
import com.melberel.gallery.common.MainApplication;
import com.melberel.gallery.data.MediaItem;
import com.melberel.gallery.pager.PagerActivty;
import com.melberel.gallery.utils.LeakFreeSupportSharedElementCallback;
import com.melberel.gallery.utils.TransitionUtils;
import com.melberel.gallery.views.GridRecyclerView;
import com.melberel.gallery.views.SwipeBackActivity;
import com.melberel.gallery.views.SwipeBackLayout;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Serves as the presenter's view, as the drag-select adapter's selection listener and as the
 * grid's click listener, so all three paths meet in the presenter.
 */
public class AlbumActivity extends SwipeBackActivity
        implements DragSelectRecyclerViewAdapter.SelectionListener, AlbumMvpView, AlbumRecyclerAdapter.ClickListener {

    /**
     * Null until the inject call in onCreate fills it; every presenter call below depends on that
     * having run first.
     */
    @Inject
    AlbumPresenter presenter;

    /**
     * Read only for the "pref_thumb_bg" key, which picks the grid background and the matching
     * toolbar tints.
     */
    @Inject
    SharedPreferences sharedPref;

    /**
     * The bound views below stay null until ButterKnife.bind runs in onCreate after
     * setContentView.
     */
    @BindView (R.id.swipe_back_layout)
    SwipeBackLayout swipeBackLayout;
    @BindView(R.id.content_layout)
    FrameLayout contentLayout;
    @BindView(R.id.list)
    GridRecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_shadow)
    View toolbarShadow;
    @BindView(R.id.selector_background)
    View selectorBackground;
    @BindView(R.id.toolbar_title)
    TextView mTitle;
    @BindView(R.id.toolbar_subtitle)
    TextView mSubTitle;

    /**
     * Singular and plural words that setSubTitle appends to the item count.
     */
    @BindString(R.string.item)
    String strItem;
    @BindString(R.string.items)
    String strItems;
    /**
     * The plain and semi-transparent light/dark pairs tint the title and subtitle so they contrast
     * with whichever background setupBackground picks.
     */
    @BindColor(R.color.background_m_light)
    int clrWhite;
    @BindColor(R.color.background_m_light_semi)
    int clrWhiteSemi;
    @BindColor(R.color.background_dark)
    int clrDark;
    @BindColor(R.color.background_dark_semi)
    int clrDarkSemi;
    @BindColor(R.color.black)
    int clrBlack;
    /**
     * Background for "Light" and for any stored value other than "Black" or "Dark".
     */
    @BindColor(R.color.grey_300)
    int clrGrey;
    @BindColor(R.color.colorAccent)
    int clrAccent;

    /**
     * Holds whichever AlbumActivity was created last; getInstance returns null once onDestroy has
     * cleared it.
     */
    private static AlbumActivity instance;
    /**
     * Null until setListItems builds it; requestListUpdate checks for that, while the selection
     * and menu methods use it directly.
     */
    private AlbumRecyclerAdapter adapter;
    /**
     * Lets startTransition call startPostponedEnterTransition only once per postponement; onCreate
     * and invalidateRecyclerView reset it.
     */
    private boolean startedPostponedTransition;

    public static AlbumActivity getInstance() {
        return instance;
    }

    /**
     * Recyclerview Scroll listener.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // canScrollVertically(-1) is true once rows are hidden above the top, so the shadow
            // shows only while the grid is scrolled away from its start.
            if(recyclerView.canScrollVertically(-1)) {
                toolbarShadow.setVisibility(View.VISIBLE);
            } else {
                toolbarShadow.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reset before postponing, so that the first pre-draw below is allowed to start the
        // transition.
        startedPostponedTransition = false;
        // Holds the enter transition until startTransition runs, so the shared element is animated
        // only after the grid has laid out its cells.
        postponeEnterTransition();

        super.onCreate(savedInstanceState);

        ((MainApplication) getApplication()).getMainComponent().inject(this);

        // Store activity reference
        instance = this;

        // Must precede the setup calls, because setupBackground already asks the presenter whether
        // select mode is active.
        presenter.attachView(this);

        setContentView(R.layout.activity_album);
        // Binding works only after setContentView has inflated the layout, and every setup call
        // below touches bound views.
        ButterKnife.bind(this);

        setTransition();
        setupSharedElementCallback();
        setupActionBar();
        setupBackground();
        // Installs the layout manager and an empty adapter slot, the two conditions setListItems
        // checks before it builds the adapter.
        setupList();

        if(getIntent() != null) {
            Bundle args = getIntent().getExtras();
            // The pre-draw hook is registered only on a fresh start; when the activity is restored
            // from saved state this block is skipped.
            if(savedInstanceState == null) {
                // Check if view has been created before triggering transition animation
                final ViewTreeObserver observer = recyclerView.getViewTreeObserver();
                // Pre-draw fires after layout and before the first frame, so the cells already
                // have their final positions when the transition begins.
                observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Remove listener to prevent multiple calls to same code
                        recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);

                        // Begin scheduled (i.e. delayed, postponed) transition
                        startTransition();

                        // Returning true lets this first frame draw.
                        return true;
                    }
                });
            }

            // Set folder
            presenter.setFolder(args.getString("folder_path"));
        }
    }

    /**
     * Installs the dark back arrow; setupBackground replaces it with the light arrow on dark
     * backgrounds, and hideSelectMode calls this again to remove the close icon.
     */
    public void setupActionBar() {
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if(ab != null) {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.svg_arrow_dark, null);
            ab.setHomeAsUpIndicator(drawable);
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void setupBackground() {
        // Return if selectmode is activated
        if(presenter.isSelectModeActive()) {
            return;
        }

        // Defaults to "Light", which falls into the default branch below and gets the grey
        // background.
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
        // Dynamic tinting of text colors
        mTitle.setTextColor(bg_color.toLowerCase().contains("light")? clrDark : clrWhite);
        mSubTitle.setTextColor(bg_color.toLowerCase().contains("light")? clrDarkSemi : clrWhiteSemi);
        ActionBar ab = getSupportActionBar();
        if(ab != null) {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(),
                    (bg_color.toLowerCase().contains("light")? R.drawable.svg_arrow_dark : R.drawable.svg_arrow_light),
                    null);
            ab.setHomeAsUpIndicator(drawable);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        setOverflowIconColor(bg_color.toLowerCase().contains("light")? clrDark : clrWhite);
    }

    /**
     * Tints the overflow icon.
     * @param color Tint color of icon
     */
    public void setOverflowIconColor(int color) {
        final Drawable overflowDrawable = toolbar.getOverflowIcon();
        if(overflowDrawable != null) {
            // Wrapping and then mutating makes the tint apply to this drawable alone, not to other
            // users of the same resource's shared state.
            Drawable wrapped = DrawableCompat.wrap(overflowDrawable);
            DrawableCompat.setTint(wrapped.mutate(), color);
            toolbar.setOverflowIcon(wrapped);
        }
    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
        // Gives the title the transition name "folder_name", so a scene transition can pair it
        // with a view carrying the same name.
        mTitle.setTransitionName("folder_name");
    }

    @Override
    public void setSubTitle(int itemCount) {
        // A count of 1 gives "1 " plus the singular word; 0 or 5 give the plural word.
        mSubTitle.setText(String.valueOf(itemCount) + " "
                + (itemCount == 1? strItem : strItems));
    }

    @Override
    public void showAlbumError() {
        Toast.makeText(this, R.string.album_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showFileError() {
        Toast.makeText(this, R.string.file_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setupList() {
        // Setup recycler view
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this,
                getResources().getInteger(R.integer.grid_columns_photos)));
        // A null adapter marks the list as not yet filled; setListItems fills it only while this
        // is still null.
        recyclerView.setAdapter(null);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void setListItems(RealmResults<MediaItem> items) {
        // Only the first call builds the adapter, and later calls leave the existing one in place;
        // requestListUpdate refreshes it instead.
        if(recyclerView.getLayoutManager() != null && recyclerView.getAdapter() == null) {
            adapter = new AlbumRecyclerAdapter(this, items);
            adapter.setSelectionListener(this);
            recyclerView.setAdapter(adapter);
            // Plays the grid's layout animation on the next layout pass, once the cells first
            // appear.
            recyclerView.scheduleLayoutAnimation();
        }
    }

    public void requestListUpdate() {
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void showDeleteConfirmation() {
        // The message turns plural when more than one item is selected. The dialog can't be
        // cancelled, so the user must pick a button, and the delete button reads the selected
        // indices only when it is pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.confirm_delete)
                .setCancelable(false)
                .setMessage((adapter.getSelectedIndices().length > 1) ?
                        R.string.are_you_sure_files : R.string.are_you_sure_file)
                .setPositiveButton(R.string.delete,
                        (dialog, which) -> presenter.deleteSelectedFiles(adapter.getSelectedIndices()))
                .setNegativeButton(R.string.cancel,
                        (dialog, which) -> dialog.dismiss());
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void showSelectMode() {
        // Turns off swipe-back so that drag selection inside the grid is not taken as a swipe to
        // close the screen.
        swipeBackLayout.setDraggingEnabled(false);

        // The reveal grows from a point half a toolbar height in from the left edge, at the
        // toolbar's bottom; a 56 px toolbar gives (28, 56).
        int cx = toolbar.getMeasuredHeight() / 2;
        int cy = toolbar.getMeasuredHeight();

        // Twice the larger side always reaches past every corner from that origin; a 1080x1920
        // view gives a radius of 3840.
        int finalRadius = Math.max(selectorBackground.getWidth(), selectorBackground.getHeight()) * 2;

        Animator anim = ViewAnimationUtils.createCircularReveal(selectorBackground, cx, cy, 0, finalRadius);
        anim.setDuration(getResources().getInteger(R.integer.anim_duration_long));
        // Made visible before the start, otherwise the reveal would animate a hidden view.
        selectorBackground.setVisibility(View.VISIBLE);
        anim.start();

        // Setup toolbar
        mTitle.setTextColor(clrWhite);
        mSubTitle.setVisibility(View.GONE);
        ActionBar ab = getSupportActionBar();
        if(ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.svg_close);
        }
        setOverflowIconColor(clrWhite);
    }

    @Override
    public void hideSelectMode() {
        // Restores swipe-back, which showSelectMode turned off.
        swipeBackLayout.setDraggingEnabled(true);

        int cx = toolbar.getMeasuredHeight() / 2;
        int cy = toolbar.getMeasuredHeight();

        int initialRadius = Math.max(selectorBackground.getWidth(), selectorBackground.getHeight()) * 2;

        // Shrinks from the same radius and origin that showSelectMode grew to, so the closing
        // mirrors the opening.
        Animator anim = ViewAnimationUtils.createCircularReveal(selectorBackground, cx, cy, initialRadius, 0);
        anim.setDuration(getResources().getInteger(R.integer.anim_duration_long));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hidden only after the shrink has finished, so the whole animation stays visible.
                selectorBackground.setVisibility(View.INVISIBLE);
                anim.removeAllListeners();
                // Restores the normal toolbar in order: arrow, folder title, subtitle, menu, and
                // last the tints. setupBackground only applies them if the presenter no longer
                // reports select mode.
                setupActionBar();
                setTitle(presenter.getFolderName());
                mSubTitle.setVisibility(View.VISIBLE);
                updateOptionsMenu();
                setupBackground();
            }
        });
        anim.start();

        // Runs right away, while the animation is still playing, so the cells lose their selected
        // state at once.
        adapter.clearSelected();
    }

    /**
     * Activates select mode in {@link GridRecyclerView}
     * and initializes the first selected index.
     * @param index Index to activate
     */
    @Override
    public void activateSelectMode(int index) {
        // Starts drag selection at this index; later changes come back through
        // onDragSelectionChanged, since the adapter's selection listener is this activity.
        recyclerView.setDragSelectActive(true, index);
    }

    /**
     * Item selection methods.
     */
    @Override
    public void toggleSelectedItem(int index) {
        adapter.toggleSelected(index);
    }

    /**
     * Methods to launch pager activity.
     */
    @Override
    public void launchPager(View view, MediaItem item, int index) {
        // Cleared so the exit callback keeps the default element mapping on the way out;
        // invalidateRecyclerView sets it again on return.
        Constants.isPhotosReentering = false;
        Intent intent = new Intent();
        intent.setClass(this, PagerActivty.class);
        Bundle args = new Bundle();
        // The pager opens at this index in the same folder, in normal browsing rather than
        // swipe-lock mode.
        args.putInt("item_pos", index);
        args.putString("folder_path", item.getFolderPath());
        args.putBoolean("swipe_lock_set",false);
        intent.putExtras(args);
        // Launch using transitions
        ActivityOptions options =
                ActivityOptions.makeSceneTransitionAnimation(this,
                        Pair.create(view, item.getFullPath()));  // Transition name is item full path
        startActivity(intent, options.toBundle());
    }

    @Override
    public void launchSwipeLock(Integer[] selected, String folderPath) {
        // The Bundle needs an ArrayList, so the boxed indices are copied in after sorting.
        ArrayList<Integer> selectInts = new ArrayList<>();
        // Sorts the caller's array in place, so selected[0] is the lowest selected index. An empty
        // array throws here at selected[0].
        Arrays.sort(selected);
        Collections.addAll(selectInts, selected);
        Constants.isPhotosReentering = false;
        Intent intent = new Intent();
        intent.setClass(this, PagerActivty.class);
        Bundle args = new Bundle();
        // Swipe-lock opens at the lowest selected index, with all selected indices passed along
        // and no scene transition.
        args.putInt("item_pos", selected[0]);
        args.putString("folder_path", folderPath);
        args.putBoolean("swipe_lock_set",true);
        args.putIntegerArrayList("selected_items",selectInts);
        intent.putExtras(args);
        startActivity(intent);
    }

    @Override
    public void notifyMediaScanner(String[] paths) {
        if(getApplicationContext() != null) {
            // Passes no MIME types and no callback, so the media store simply rescans the given
            // paths.
            MediaScannerConnection.scanFile(getApplicationContext(), paths, null, null);
        }
    }

    /**
     * Sets up shared transition element transition types.
     */
    private void setTransition() {
        // The enter set uses bounds and transform only; the return set adds clip bounds and image
        // transform, so the picture is also reclipped and rescaled as it shrinks back into its
        // cell.
        ChangeBounds changeBounds = new ChangeBounds();
        ChangeTransform changeTransform = new ChangeTransform();
        ChangeClipBounds changeClipBounds = new ChangeClipBounds();
        ChangeImageTransform changeImageTransform = new ChangeImageTransform();

        // Tension 0.6 makes each change run slightly past its target before settling; the same
        // interpolator is shared by all four transitions.
        OvershootInterpolator interpolator = new OvershootInterpolator(0.6f);
        changeBounds.setInterpolator(interpolator);
        changeTransform.setInterpolator(interpolator);
        changeClipBounds.setInterpolator(interpolator);
        changeImageTransform.setInterpolator(interpolator);

        TransitionSet transitionEnter, transitionReturn;
        transitionEnter = new TransitionSet();
        transitionEnter.addTransition(changeBounds);
        transitionEnter.addTransition(changeTransform);
        transitionEnter.setDuration(getResources().getInteger(R.integer.anim_duration_med));
        transitionReturn = new TransitionSet();
        transitionReturn.addTransition(changeBounds);
        transitionReturn.addTransition(changeTransform);
        transitionReturn.addTransition(changeClipBounds);
        transitionReturn.addTransition(changeImageTransform);
        transitionReturn.setDuration(getResources().getInteger(R.integer.anim_duration_med));

        ArcMotion pathMotion = new ArcMotion();
        // Caps the arc at 50 degrees, so elements travel on a gentle curve rather than a straight
        // line.
        pathMotion.setMaximumAngle(50.0f); //Control the "bendyness"
        transitionEnter.setPathMotion(pathMotion);
        transitionReturn.setPathMotion(pathMotion);

        transitionEnter.setStartDelay(0);
        transitionReturn.setStartDelay(0);

        // Set transition
        getWindow().setSharedElementEnterTransition(transitionEnter);
        getWindow().setSharedElementReturnTransition(transitionReturn);
    }

    /**
     * Sets up shared element callback.
     */
    private void setupSharedElementCallback() {
        // Used as the exit callback, so it runs when this activity is left for the pager and again
        // when the pager returns to it.
        LeakFreeSupportSharedElementCallback mCallback = new LeakFreeSupportSharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                LOG("onMapSharedElements(List<String>, Map<String, View>)", Constants.isPhotosReentering);
                // The pager may have been swiped to another item, so on return the mapping is
                // replaced with the cell of the item at Constants.pagerPosition; if that cell
                // isn't on screen, the original mapping stays.
                if (Constants.isPhotosReentering) {
                    String newTransitionName = presenter.getMediaPath(Constants.pagerPosition);
                    View newSharedView = recyclerView.findViewWithTag(newTransitionName);
                    if(newSharedView != null) {
                        names.clear();
                        names.add(newTransitionName);
                        sharedElements.clear();
                        sharedElements.put(newTransitionName, newSharedView);
                    }
                }
                LOG("=== names: " + names.toString(), Constants.isPhotosReentering);
                LOG("=== sharedElements: "
                        + TransitionUtils.setToString(sharedElements.keySet()), Constants.isPhotosReentering);
            }

            @Override
            public void onSharedElementStart(List<String> sharedElementNames,
                                             List<View> sharedElements, List<View> sharedElementSnapshots) {
                LOG("onSharedElementStart(List<String>, List<View>, List<View>)",
                        Constants.isPhotosReentering);
                logSharedElementsInfo(sharedElementNames, sharedElements);
            }

            @Override
            public void onSharedElementEnd(List<String> sharedElementNames,
                                           List<View> sharedElements, List<View> sharedElementSnapshots) {
                LOG("onSharedElementEnd(List<String>, List<View>, List<View>)",
                        Constants.isPhotosReentering);
                logSharedElementsInfo(sharedElementNames, sharedElements);
            }

            private void logSharedElementsInfo(List<String> names, List<View> sharedElements) {
                LOG("=== names: " + names.toString(), Constants.isPhotosReentering);
                // Writes each shared view's transition name and window position to the log through
                // Log.i.
                for(View view : sharedElements) {
                    int[] loc = new int[2];
                    view.getLocationInWindow(loc);
                    Log.i("Album", "=== " + view.getTransitionName()
                            + ": (" + loc[0] + ", " + loc[1] + ")");
                }
            }

        };

        // Registered as the exit callback because this activity is the one that launches the
        // pager.
        setExitSharedElementCallback(mCallback);
    }

    private static void LOG(String message, boolean isReentering) {
    }

    @Override
    public void updateOptionsMenu() {
        invalidateOptionsMenu();
    }

    /*
        OPTIONS MENU METHODS
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Select mode picks its menu by count: exactly one selected item gets the single-item
        // menu, any other count gets the multi-item menu.
        if(presenter.isSelectModeActive()) {
            if(adapter.getSelectedCount() == 1) {
                getMenuInflater().inflate(R.menu.photo_select_mode_single, menu);
            } else {
                getMenuInflater().inflate(R.menu.photo_select_mode, menu);
            }
        } else {
            getMenuInflater().inflate(R.menu.folder_main, menu);

            // The same case-insensitive "light" test as setupBackground decides whether the sort
            // icon is tinted dark or white.
            String bg_color = sharedPref.getString("pref_thumb_bg", "Light");
            // Tint sort menu item icon
            Drawable drawable = menu.findItem(R.id.sort_action).getIcon();
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable,
                    bg_color.toLowerCase().contains("light")? clrDark : clrWhite);
            menu.findItem(R.id.sort_action).setIcon(drawable);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The sort items exist only in the normal menu, so the checks apply only outside select
        // mode; a sort mode not listed below leaves none checked.
        if(!presenter.isSelectModeActive()) {
            menu.findItem(R.id.ascending_sort_action).setChecked(presenter.isAlbumAscending());
            switch (presenter.getAlbumSortMode()) {
                case "lastModified":
                    menu.findItem(R.id.date_taken_sort_action).setChecked(true);
                    break;
                case "fileName":
                    menu.findItem(R.id.name_sort_action).setChecked(true);
                    break;
                case "fileSize":
                    menu.findItem(R.id.size_sort_action).setChecked(true);
                    break;
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // Home, delete, select all, swipe lock and set cover return at once; the sort items break
        // out so that updateOptionsMenu redraws their checks.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.delete:
                presenter.deleteRequested();
                return true;
            case R.id.select_all:
                // Selects every item by marking each index from 0 to the adapter's count.
                for(int i = 0; i < adapter.getItemCount(); i++) {
                    adapter.setSelected(i, true);
                }
                return true;
            case R.id.date_taken_sort_action :
                presenter.setAlbumSortMode("lastModified");
                break;
            case R.id.name_sort_action :
                presenter.setAlbumSortMode("fileName");
                break;
            case R.id.size_sort_action :
                presenter.setAlbumSortMode("fileSize");
                break;
            case R.id.ascending_sort_action :
                // isChecked still holds the old state here, so negating it flips the order.
                presenter.setAlbumAscending(!item.isChecked());
                break;
            case R.id.swipe_lock:
                presenter.swipeLockSelected(adapter.getSelectedIndices());
                return true;
            case R.id.set_cover:
                presenter.setCustomCoverImage(adapter.getSelectedIndices());
                return true;
        }
        updateOptionsMenu();
        return true;
    }

    private void startTransition() {
        // Stops a second caller, such as the 400 ms fallback, from starting a transition that has
        // already been started.
        if (!startedPostponedTransition) {
            startedPostponedTransition = true;
            startPostponedEnterTransition();
        }
    }

    @Override
    public void onBackPressed() {
        // While select mode is active, back leaves it with a count of 0, the same call drag
        // selection makes, instead of closing the screen.
        if(presenter.isSelectModeActive()) {
            presenter.toggleSelectMode(0);
        } else {
            finishAfterTransition();
        }
    }

    @Override
    public void finishAfterTransition() {
        // Reports RESULT_OK with no data before the return transition plays.
        setResult(RESULT_OK, null);
        super.finishAfterTransition();
    }

    @Override
    public void onActivityReenter(int requestCode, Intent data) {
        super.onActivityReenter(requestCode, data);

        LOG("onActivityReenter(int, Intent)", true);

        // Returning from the pager must postpone the reenter transition again until the grid has
        // laid out the cell that will be remapped.
        invalidateRecyclerView();
    }

    private void invalidateRecyclerView() {
        // Tells the exit callback to remap the shared element to the pager's current item.
        Constants.isPhotosReentering = true;
        startedPostponedTransition = false;
        if(recyclerView != null) {
            // Two routes then start the transition: a pre-draw hook added after the return_delay,
            // and a fallback after 400 ms in case no pre-draw has started it by then.
            // startTransition lets only the first one through.
            postponeEnterTransition();
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                            // Forces another layout so that cell positions are current before the
                            // transition reads them.
                            recyclerView.requestLayout();
                            startTransition();
                            return true;
                        }
                    });
                }
            }, getResources().getInteger(R.integer.return_delay));
        }
        assert recyclerView != null;
        recyclerView.postDelayed(() -> {
            // If is still needed
            if(!startedPostponedTransition) {
                recyclerView.requestLayout();
                startTransition();
            }
        }, 400);
    }

    /*
       LIFECYCLE METHODS
     */

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the scroll listener and clears the static reference before detaching from the
        // presenter, so neither one outlives this activity.
        recyclerView.removeOnScrollListener(scrollListener);
        instance = null;
        presenter.detachView();
    }

    /*
        INTERFACE METHODS
     */

    @Override
    public void onDragSelectionChanged(int count) {
        // Hands the new selection count to the presenter, which decides whether select mode
        // starts, continues or ends.
        presenter.toggleSelectMode(count);
    }

    @Override
    public void onClick(View v, int index) {
        // Taps go to the presenter together with the tapped view, which launchPager later uses as
        // the shared element.
        presenter.itemClicked(v, index);
    }

    @Override
    public void onLongClick(int index) {
        presenter.itemLongClicked(index);
    }

}
