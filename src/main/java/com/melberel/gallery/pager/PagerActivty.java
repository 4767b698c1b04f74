/*
 * Shows a swipeable full-screen pager of media items and is the view half of a view/presenter
 * pair. Button clicks, drags, page scrolls and back presses go to PagerPresenter, which calls back
 * through the PagerMvpView methods to move the UI: fullscreen mode, the bottom-sheet image menu,
 * slideshow, crop, share, wallpaper and fingerprint or password checks. Entry and return use
 * shared-element transitions: the enter is postponed in onCreate and only started once the pager
 * first draws. Static Constants fields carry the pager position, window insets and the returning
 * flag between this screen, its fragments and the transition callbacks.
 */
package com.melberel.gallery.pager;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.transition.ArcMotion;
import android.transition.ChangeBounds;
import android.transition.ChangeClipBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.Fade;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.digitus.FingerprintDialog;
import com.melberel.gallery.album.AlbumActivity;
import com.melberel.gallery.beta.R;
import com.melberel.gallery.common.Constants;
import com.melberel.gallery.common.MainApplication;
import com.melberel.gallery.data.MediaItem;
import com.melberel.gallery.data.MediaMetadata;
import com.melberel.gallery.utils.AnimUtils;
import com.melberel.gallery.utils.LeakFreeSupportSharedElementCallback;
import com.melberel.gallery.utils.PasswordUtils;
import com.melberel.gallery.utils.TransitionUtils;
import com.melberel.gallery.views.DragDismissFrameLayout;
import com.melberel.gallery.views.MaterialPlayPauseButton;
import com.melberel.gallery.views.PhotoViewPager;
import com.koushikdutta.ion.Ion;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PagerActivty extends AppCompatActivity
        implements FingerprintDialog.Callback, PagerMvpView {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no pager screen exists;
     * WallpaperTask and other screens read it through getInstance.
     */
    private static PagerActivty instance;

    @BindView(R.id.background) View background;
    @BindView(R.id.pager) PhotoViewPager pager;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.draggable_frame) DragDismissFrameLayout draggableFrame;
    @BindView(R.id.image_actions) LinearLayout imageActions;
    @BindView(R.id.image_menu_icon) ImageView imageMenuIcon;
    @BindView(R.id.action_item_swipe_lock) ImageView swipeLockIcon;
    @BindView(R.id.action_item_slideshow) MaterialPlayPauseButton slideshowButton;
    @BindView(R.id.bottom_sheet) View bottomSheet;
    private BottomSheetBehavior bottomSheetBehavior;

    PagerPresenter presenter;
    SharedPreferences sharedPref;

    private View mDecorView;
    private ImageStatePagerAdapter pagerAdapter;
    private boolean startedPostponedTransition;
    private boolean isFullscreen = false;
    /**
     * Stays 0 until adjustWindowInsetPadding runs after the enter animation.
     */
    private int videoProgressBottomMargin = 0;
    private ProgressDialog progressDialog;


    public static PagerActivty getInstance() {
        return instance;
    }

    @Override
    public boolean isFullscreen() {
        return isFullscreen;
    }

    public int getVideoProgressBottomMargin() {
        return videoProgressBottomMargin;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // postponeEnterTransition is called before super.onCreate so the shared-element enter
        // waits until setupPager's pre-draw listener calls startTransition. The presenter is used
        // right after the inject call, so inject must come first.
        instance = this;
        startedPostponedTransition = false;
        postponeEnterTransition();
        super.onCreate(savedInstanceState);
        ((MainApplication) getApplication()).getMainComponent().inject(this);
        presenter.attachView(this);
        setContentView(R.layout.activity_pager);
        ButterKnife.bind(this);
        // Restored state is read before the setup calls and before the final setPagerLock call, so
        // a rotation keeps fullscreen, slideshow and swipe-lock state.
        if (savedInstanceState != null) {
            isFullscreen = savedInstanceState.getBoolean("is_fullscreen");
            isSlideShowPlaying = savedInstanceState.getBoolean("is_slideshow_playing");
            presenter.setSwipeLock(savedInstanceState.getBoolean("swipe_lock"));
        }
        setTransition();
        setupActionBar();
        setupFrame();
        setupBottomSheet();
        setupSharedElementCallback();
        Bundle args = getIntent().getExtras();
        if (args != null) {
            presenter.initPager(args);
        }
        // Applied after initPager so the lock icon and paging match the presenter's state, whether
        // it was restored or is the default.
        setPagerLock(presenter.isSwipeLockEnabled());
        setDragLock(presenter.isDragLockEnabled());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onCreate.
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_fullscreen", isFullscreen);
        outState.putBoolean("is_slideshow_playing", isSlideShowPlaying);
        outState.putBoolean("swipe_lock", presenter.isSwipeLockEnabled());
    }

    /**
     * Sets up the bottom sheet holding the image menu; the pager fades while it slides
     */
    public void setupBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // A peek height of 0 makes the collapsed sheet fully hidden, so only STATE_EXPANDED counts
        // as showing.
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // The pager dims to half as the sheet opens: an offset of 0 gives alpha 1.0, 0.5
                // gives 0.75, and fully open (1.0) gives 0.5.
                pager.setAlpha(1.0f - slideOffset / 2);
            }
        });
        slideshowButton.setColor(Color.BLACK);
        slideshowButton.setAnimDuration(250);
    }

    /**
     * Kept as a field so onDestroy can remove the same listener instance from the frame.
     */
    private DragDismissFrameLayout.DragDismissListener dragListener = new DragDismissFrameLayout.DragDismissListener() {

        @Override
        public void onDrag(float elasticOffset, float elasticOffsetPixels) {
            // Only the elastic fraction is forwarded; the pixel offset is ignored.
            presenter.dragImageOffset(elasticOffset);
        }

        @Override
        public void onDragDismissed() {
            presenter.onDragDismissed();
        }
    };

    /**
     * Adds listener frame that listens to dragging of the pager for drag to dismiss
     */
    public void setupFrame() {
        draggableFrame.addListener(dragListener);
        // The listener removes itself on its first call, so Constants.insetBottom and insetRight
        // hold the first insets delivered. Consuming them stops child views from applying the same
        // insets again.
        draggableFrame.setOnApplyWindowInsetsListener((v, insets) -> {
            Constants.insetBottom = insets.getSystemWindowInsetBottom();
            Constants.insetRight = insets.getSystemWindowInsetRight();
            draggableFrame.setOnApplyWindowInsetsListener(null);
            return insets.consumeSystemWindowInsets();
        });
    }

    /**
     * Uses the toolbar as action bar with a blank title and a back arrow
     */
    public void setupActionBar() {
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if(ab != null) {
            // A blank title keeps the toolbar showing only the back arrow over the image.
            ab.setTitle(R.string.blank);
            ab.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.svg_arrow_light, null));
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void setupPager(ArrayList<MediaItem> items, int pos) {
        pagerAdapter = new ImageStatePagerAdapter(getSupportFragmentManager(), items);
        pager.setAdapter(pagerAdapter);
        pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.spacing_med));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // The presenter gets the current item rather than the callback's position
                    // argument, together with the scroll fraction.
                    presenter.onPageScrolled(pager.getCurrentItem(), positionOffset);
            }

            @Override
            public void onPageSelected(int position) { }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        // Set after the adapter is attached, so the pager opens on the tapped item rather than on
        // item 0.
        pager.setCurrentItem(pos);
        pager.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Runs once: the listener removes itself, then starts the postponed
                        // shared-element enter on the first frame that has the pager laid out.
                        // Returning true lets that frame draw.
                        pager.getViewTreeObserver().removeOnPreDrawListener(this);
                        pager.requestLayout();
                        startTransition();
                        // Insets are applied only after the long animation duration, so the menu
                        // icon and actions don't shift while the enter transition runs.
                        pager.postDelayed(() -> adjustWindowInsetPadding(),
                                getResources().getInteger(R.integer.anim_duration_long));
                        return true;
                    }
                });
    }

    /**
     * Moves the menu icon and the action row clear of the navigation bar using the insets saved in
     * setupFrame, or to the edge (0) in fullscreen.
     */
    public void adjustWindowInsetPadding() {
        ViewGroup.MarginLayoutParams lpIab =
                (ViewGroup.MarginLayoutParams) imageMenuIcon.getLayoutParams();
        lpIab.bottomMargin = isFullscreen ? 0 : Constants.insetBottom;
        lpIab.rightMargin = isFullscreen ? 0 : Constants.insetRight;
        imageMenuIcon.setLayoutParams(lpIab);
        // Video controls sit above the icon. For example, a bottom inset of 48 and an icon height
        // of 56 give 104. In fullscreen the value is just the icon height.
        videoProgressBottomMargin = lpIab.bottomMargin + imageMenuIcon.getHeight();

        ViewGroup.MarginLayoutParams lpBs =
                (ViewGroup.MarginLayoutParams) imageActions.getLayoutParams();
        lpBs.bottomMargin = isFullscreen ? 0 : Constants.insetBottom;
        // Same rule as the icon, written with the condition negated: inset when not fullscreen, 0
        // when fullscreen.
        lpBs.rightMargin = !isFullscreen ? Constants.insetRight : 0;
        imageActions.setLayoutParams(lpBs);
    }

    public void onImageClicked() {
        try {
            // The menu state is read before the fragment handles the click, so the presenter sees
            // whether the menu was open at the moment of the tap.
            presenter.onImageClicked(isImageMenuShowing());
            pagerAdapter.getCurrentFragment().onImageClicked();
        } catch (Exception e) { e.printStackTrace(); }
    }

    public void scrollRight() {
        try {
            // Constants.pagerPosition is read as the current page; the smooth scroll moves one
            // page right.
            if (Constants.pagerPosition < pagerAdapter.getCount()) {
                pager.setCurrentItem(Constants.pagerPosition + 1, true);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public void toggleFullscreen() {
        setFullscreen(!isFullscreen);
    }

    public void setFullscreen(boolean enter) {
        isFullscreen = enter;
        // Animates only when the toolbar is not already where it should be, so repeated calls
        // don't restart the slide. Moving it up by its bottom edge puts it fully off screen.
        if ((enter && toolbar.getTranslationY() == 0) ||
                (!enter && toolbar.getTranslationY() < 0)) {
            toolbar.animate().translationY(enter ? -toolbar.getBottom() : 0f)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).start();
        }
        // Leaving the value at 0 when exiting clears every flag and brings back the status and
        // navigation bars. IMMERSIVE_STICKY lets bars appear briefly on a swipe and then hide
        // again.
        int newUiOptions = 0;
        if (enter) {
            newUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        // Decor view is fetched lazily once and reused.
        if(mDecorView == null) {
            mDecorView = getWindow().getDecorView();
        }
        mDecorView.setSystemUiVisibility(newUiOptions);
    }

    @OnClick(R.id.image_menu_icon)
    public void imageMenuClicked() {
        presenter.imageMenuClicked();
    }

    @Override
    public void showImageMenuIcon() {
        imageMenuIcon.animate().alpha(1.0f).setDuration(350).start();
    }

    @Override
    public void hideImageMenuIcon() {
        imageMenuIcon.animate().alpha(0.0f).setDuration(350).start();
    }

    /**
     * Slides out the image menu from the bottom
     */
    @Override
    public void showImageMenu() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Collapses the image menu back to the bottom
     */
    @Override
    public void hideImageMenu() {
        // Collapses only an open sheet, so calling this while the sheet is hidden or already
        // moving leaves its state alone.
        if(isImageMenuShowing()) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public boolean isImageMenuShowing() {
        return bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    @OnClick(R.id.action_item_info)
    public void imageDetailsClicked() {
        presenter.imageDetailsClicked(pager.getCurrentItem());
    }

    @Override
    public void showImageDetails(MediaMetadata mediaMetadata) {
        // Inflated without a parent because the dialog supplies the container; the four text
        // fields come straight from the metadata.
        View detailLayout = getLayoutInflater().inflate(R.layout.dialog_media_details, null);
        TextView fileName = detailLayout.findViewById(R.id.media_details_filename);
        fileName.setText(mediaMetadata.getFileName());
        TextView filePath = detailLayout.findViewById(R.id.media_details_filepath);
        filePath.setText(mediaMetadata.getFolderPath());
        TextView fileRes = detailLayout.findViewById(R.id.media_details_resolution);
        fileRes.setText(mediaMetadata.getResolution());
        TextView fileSize = detailLayout.findViewById(R.id.media_details_filesize);
        fileSize.setText(mediaMetadata.getFileSize());
        AlertDialog.Builder builder = new AlertDialog.Builder(PagerActivty.this)
                .setView(detailLayout);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Saved across recreation in onSaveInstanceState; slideshowClicked asks the presenter for the
     * opposite of this flag.
     */
    private boolean isSlideShowPlaying = false;
    private Handler slideshowHandler = new Handler();
    /**
     * Replaced on each startSlideshow; kept so stop and onDestroy can remove pending posts.
     */
    private Runnable slideshowRunnable;

    @OnClick(R.id.action_item_slideshow)
    public void slideshowClicked() {
        presenter.slideshowClicked(!isSlideShowPlaying);
    }

    @OnClick(R.id.action_item_share)
    public void imageShareClicked() {
        presenter.mediaShareClicked(pager.getCurrentItem());
    }

    @OnClick(R.id.action_item_swipe_lock)
    public void swipeLockClicked() {
        presenter.swipeLockClicked();
    }

    @OnClick(R.id.action_item_crop)
    public void cropImageClicked() {
        presenter.cropImageClicked(pager.getCurrentItem());
    }

    @Override
    public void launchCropImage(MediaItem mediaItem) {
        Uri source = Uri.parse("file://" + mediaItem.getFullPath());
        Uri destination = Uri.parse("file://" + presenter.getNewPath(mediaItem.getFullPath()));
        UCrop.Options options = new UCrop.Options();
        options.setActiveWidgetColor(getResources().getColor(R.color.colorAccent));
        options.setStatusBarColor(getResources().getColor(R.color.colorAccent));
        options.setToolbarColor(getResources().getColor(R.color.colorAccent));
        UCrop.of(source, destination).withOptions(options).start(PagerActivty.this);
    }

    @OnClick(R.id.action_item_wallpaper)
    public void setWallpaperClicked() {
        presenter.setWallpaperClicked(pager.getCurrentItem());
    }

    @Override
    public void prepWallpaper(MediaItem mediaItem) {
        Ion.with(PagerActivty.this).load(mediaItem.getFullPath())
                .asBitmap().setCallback((e, result) -> {
            if(result != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The progress dialog is hidden while the user picks, then shown again once
                    // they confirm.
                    hideWallpaperDialog();
                    // The choice index maps onto WallpaperTask's switch: 0 home screen, 1 lock
                    // screen, 2 both. Index 2 is checked by default.
                    CharSequence[] items = {
                            "Home-Screen", "Lock-Screen", "Both"
                    };
                    final AlertDialog.Builder builder = new AlertDialog.Builder(PagerActivty.this);
                    builder.setSingleChoiceItems(items, 2, null);
                    builder.setTitle(R.string.action_item_wallpaper_label);
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.setPositiveButton(R.string.action_item_wallpaper_label, (dialog, which) -> {
                        dialog.dismiss();
                        showWallpaperDialog();
                        // The selection is read from the dialog's list on confirm, because
                        // setSingleChoiceItems was given no click listener.
                        int checkedItem = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        presenter.wallpaperReady(result, checkedItem);
                    });
                    builder.show();
                } else {
                    // Before Android N there is no separate lock-screen wallpaper, so "both" (2)
                    // is always used.
                    presenter.wallpaperReady(result, 2);
                }
            }
        });
    }

    @Override
    public void setWallpaper(Bitmap bitmap, int choice) {
        WallParams params = new WallParams(bitmap, choice);
        WallpaperTask wallpaperTask = new WallpaperTask();
        wallpaperTask.execute(params);
    }

    @Override
    public void onFingerprintDialogAuthenticated() {
        // AUTH_TYPE records which request opened the dialog, so a successful check continues the
        // matching action. Resetting it to 0 means a later callback matches neither request.
        if (AUTH_TYPE == REQUEST_TO_CLOSE) {
            presenter.requestToClosePassed();
        } else if (AUTH_TYPE == REQUEST_TO_UNLOCK) {
            presenter.requestToUnlockPassed();
        }
        AUTH_TYPE = 0;
    }

    @Override
    public void onFingerprintDialogVerifyPassword(FingerprintDialog dialog, String password) {
        dialog.notifyPasswordValidation(verifyPassword(password));
    }

    private boolean verifyPassword(String userInput) {
        // Checks the typed password against the stored preference value through PasswordUtils.
        String storedPassword = sharedPref.getString("pref_pw", "password");
        return PasswordUtils.matches(storedPassword, userInput);
    }

    @Override
    public void onFingerprintDialogStageUpdated(FingerprintDialog dialog,
                                                FingerprintDialog.Stage stage) {
        Log.d("Digitus", "Dialog stage: " + stage.name());
    }

    @Override
    public void onFingerprintDialogCancelled() {
    }

    @Override
    public void showWallpaperDialog() {
        // Created once and reused; it cannot be cancelled by the user and shows an indeterminate
        // spinner.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.AppDialog);
            progressDialog.setMessage(getResources().getString(R.string.setting_wallpaper));
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setProgress(0);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }

    public void hideWallpaperDialog() {
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    @Override
    public void fadeBackground(float offset) {
        // The background fades as the drag grows; for example, an offset of 0.25 gives alpha 0.75.
        background.setAlpha(1 - offset);
    }

    @Override
    public void fadeVideoProgress(float offset) {
        if (pagerAdapter != null) {
            pagerAdapter.getCurrentFragment().onDrag(offset);
        }
    }

    @Override
    public void closeView() {
        if (pagerAdapter != null) {
            // Shows the fragment's thumbnail before finishing so the return transition animates
            // that view.
            pagerAdapter.getCurrentFragment().showThumbnail();
        }
        finishAfterTransition();
    }

    @Override
    public void setPagerLock(boolean isLocked) {
        // Paging is enabled only when unlocked, and the icon shows the current lock state.
        pager.setPagingEnabled(!isLocked);
        swipeLockIcon.setImageResource(isLocked ? R.drawable.svg_lock : R.drawable.svg_unlock);
    }

    @Override
    public void setDragLock(boolean isLocked) {
        draggableFrame.setDragEnabled(!isLocked);
    }

    @Override
    public void startSlideshow() {
        isSlideShowPlaying = true;
        slideshowButton.setToPause();
        // Clearing any previous runnable first keeps a second start from running two timer chains
        // at once.
        slideshowHandler.removeCallbacks(slideshowRunnable);
        slideshowRunnable = () -> {
            // Read on every tick, so a changed setting applies from the next slide. The default of
            // 3 seconds gives a 3000 ms delay.
            int mSlideshowTimer = sharedPref.getInt("slideshow_timer", 3);
            // The next tick is posted before the checks below, so stopSlideshow on the last page
            // can remove this just-posted callback and end the chain.
            slideshowHandler.postDelayed(slideshowRunnable, mSlideshowTimer * 1000);
            if (isSlideShowPlaying) {
                scrollRight();
                // Stops once the current position reaches the last index, for example position 9
                // with 10 items.
                if (Constants.pagerPosition >= pagerAdapter.getCount() - 1) {
                    stopSlideshow();
                }
                pager.setKeepScreenOn(true);
            } else {
                pager.setKeepScreenOn(false);
            }
        };
        // Runs the first tick at once, so the first advance happens right away rather than after
        // one timer period.
        slideshowRunnable.run();
    }

    @Override
    public void stopSlideshow() {
        isSlideShowPlaying = false;
        slideshowHandler.removeCallbacks(slideshowRunnable);
        slideshowButton.setToPlay();
    }

    @Override
    public void requestAlbumUpdate() {
        // Only refreshes the album list if an album screen currently exists.
        if (AlbumActivity.getInstance() != null) {
            AlbumActivity.getInstance().requestListUpdate();
        }
    }

    @Override
    public boolean isAuthRequiredToUnlockSwipe() {
        // Both the global security switch and the swipe-lock option must be on; each defaults to
        // false.
        boolean securityEnabled = sharedPref.getBoolean("pref_security_enabled", false);
        return securityEnabled && sharedPref.getBoolean("pref_secure_swipe_lock", false);
    }

    private int AUTH_TYPE = 0;
    /**
     * The two request codes are distinct so AUTH_TYPE can tell the requests apart; each is also
     * passed to the dialog.
     */
    private int REQUEST_TO_CLOSE = 1234;
    private int REQUEST_TO_UNLOCK = 5678;

    @Override
    public void requestAuthToCloseView() {
        AUTH_TYPE = REQUEST_TO_CLOSE;
        FingerprintDialog.show(PagerActivty.this, getString(R.string.app_name), REQUEST_TO_CLOSE);
    }

    @Override
    public void requestAuthToUnlockSwipe() {
        AUTH_TYPE = REQUEST_TO_UNLOCK;
        FingerprintDialog.show(PagerActivty.this, getString(R.string.app_name), REQUEST_TO_UNLOCK);
    }

    @Override
    public void shareImage(MediaItem mediaItem) {
        File imageFile = new File(mediaItem.getFullPath());
        Uri imageUri;
        try {
             // The authority must match a FileProvider declared by the app, and getUriForFile
             // throws IllegalArgumentException for files outside its configured paths. That case
             // is sent to the presenter as a blocked share.
             imageUri = FileProvider.getUriForFile(this,
                     "com.melberel.gallery.beta.fileprovider", imageFile);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            presenter.shareBlocked();
            return;
        }
        Intent shareIntent = ShareCompat.IntentBuilder.from(this)
                .setType(getContentResolver().getType(imageUri))
                .setStream(imageUri)
                .getIntent();
        // Setting the URI as data as well as the stream, together with the read grant, lets the
        // receiving app open the content URI.
        shareIntent.setData(imageUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // If no app can take the intent, a toast is shown instead of starting it.
        if(shareIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(shareIntent);
        } else {
            Toast.makeText(this, R.string.no_app_for_content, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets the wallpaper off the main thread and reports the outcome back on it. The Context comes
     * from the static instance rather than from the enclosing activity.
     */
    private class WallpaperTask extends AsyncTask<WallParams, Void, Boolean> {

        @Override
        protected Boolean doInBackground(WallParams... params) {

            try {
                WallpaperManager wpm =
                        WallpaperManager.getInstance(PagerActivty.getInstance());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Returns false without trying when the system or a device policy forbids
                    // changing the wallpaper.
                    if (!wpm.isSetWallpaperAllowed()) {
                        return false;
                    }

                    switch (params[0].index) {
                        case 0:
                            // Passing true for allowBackup and a null crop rectangle applies the
                            // whole bitmap to the selected screen only.
                            wpm.setBitmap(params[0].bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                            break;
                        case 1:
                            wpm.setBitmap(params[0].bitmap, null, true, WallpaperManager.FLAG_LOCK);
                            break;
                        case 2:
                            // Without flags, setBitmap applies to both the home and lock screens.
                            wpm.setBitmap(params[0].bitmap);
                            break;
                    }
                } else {
                    wpm.setBitmap(params[0].bitmap);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            hideWallpaperDialog();
            // The toast is skipped when the activity has been destroyed, because getInstance is
            // null after onDestroy. The progress dialog is hidden on success and on failure.
            if (!success && PagerActivty.getInstance() != null) {
                Toast.makeText(PagerActivty.getInstance(),
                        R.string.wallpaper_blocked, Toast.LENGTH_LONG).show();
            }
        }
    }

    private static class WallParams {
        Bitmap bitmap;
        int index;

        /**
         * The Integer parameter is unboxed into the int field.
         */
        WallParams(Bitmap bitmap, Integer index) {
            this.bitmap = bitmap;
            this.index = index;
        }
    }

    @Override
    public void pauseVideo() {
        try {
            // Pauses video on the page the adapter reports as current.
            if (pagerAdapter != null) {
                pagerAdapter.getCurrentFragment().setVideoPlaying(false);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public void notifyMediaScanner(String[] path) {
        if (getApplicationContext() != null) {
            // Null MIME types let the scanner infer the type from each file extension; no
            // completion callback is used.
            MediaScannerConnection.scanFile(getApplicationContext(), path, null, null);
        }
    }

    @Override
    public void alertSharingBlocked() {
        Toast.makeText(this, R.string.share_blocked, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful crop results are handled; the output URI is passed to the presenter as a
        // string.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            try {
                assert resultUri != null;
                presenter.saveCropResult(resultUri.toString());
            } catch (Exception e) { e.printStackTrace(); }
        }
    }

    private void setTransition() {
        // One overshoot interpolator (tension 0.6) is shared by all four transitions, so their
        // motion stays in step.
        ChangeBounds change = new ChangeBounds();
        ChangeTransform changeTrans = new ChangeTransform();
        ChangeClipBounds changeClip = new ChangeClipBounds();
        ChangeImageTransform changeTransImg = new ChangeImageTransform();
        OvershootInterpolator overshoot = new OvershootInterpolator(.6f);
        change.setInterpolator(overshoot);
        changeTrans.setInterpolator(overshoot);
        changeClip.setInterpolator(overshoot);
        changeTransImg.setInterpolator(overshoot);

        TransitionSet transitionEnter = new TransitionSet();
        transitionEnter.addTransition(change);
        transitionEnter.addTransition(changeTrans);
        transitionEnter.setDuration(getResources().getInteger(R.integer.anim_duration_med));

        // The return set adds clip and image-matrix changes to the enter set's two, so the image
        // can morph back into a cropped thumbnail.
        TransitionSet transitionReturn = new TransitionSet();
        transitionReturn.addTransition(change);
        transitionReturn.addTransition(changeTrans);
        transitionReturn.addTransition(changeClip);
        transitionReturn.addTransition(changeTransImg);
        transitionReturn.setDuration(getResources().getInteger(R.integer.anim_duration_med));

        ArcMotion arcMotion = new ArcMotion();
        // ArcMotion curves moving shared elements along an arc of at most 50 degrees instead of a
        // straight line.
        arcMotion.setMaximumAngle(50f);
        transitionEnter.setPathMotion(arcMotion);
        transitionReturn.setPathMotion(arcMotion);

        transitionEnter.setStartDelay(0);
        transitionReturn.setStartDelay(0);

        getWindow().setSharedElementEnterTransition(transitionEnter);
        getWindow().setSharedElementReturnTransition(transitionReturn);
    }

    private void setupSharedElementCallback() {
        LeakFreeSupportSharedElementCallback mCallback = new LeakFreeSupportSharedElementCallback() {

            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                LOG("onMapSharedElements(List<String>, Map<String, View>)", Constants.isPagerReturning);
                // On return, an empty mapping means no shared element animates. If the user paged
                // away from the starting item, the mapping is swapped for the current page's image
                // so the return lands on that item's thumbnail. If they are still on the starting
                // item, the original mapping is kept.
                if (Constants.isPagerReturning) {
                    ImageView sharedImageView =
                            pagerAdapter.getCurrentFragment().getSharedElement();
                    if (sharedImageView == null) {
                        Log.i("Pager", "shared element was null");
                        names.clear();
                        sharedElements.clear();
                    } else if (Constants.pagerPosition != Constants.pagerStartPosition) {
                        names.clear();
                        sharedElements.clear();
                        names.add(sharedImageView.getTransitionName());
                        sharedElements.put(sharedImageView.getTransitionName(), sharedImageView);
                    }
                }
                LOG("=== names: "+names.toString(), Constants.isPagerReturning);
                LOG("=== sharedElements: "+TransitionUtils.setToString(sharedElements.keySet()),
                        Constants.isPagerReturning);
            }

            @Override
            public void onSharedElementStart(List<String> sharedElementNames,
                                             List<View> sharedElements,
                                             List<View> sharedElementSnapshots) {
                LOG("onSharedElementStart(List<String>, List<View>, List<View>)", Constants.isPagerReturning);
                // Only on entry is the window's enter transition built around the incoming shared
                // elements.
                if (!Constants.isPagerReturning) {
                    getWindow().setEnterTransition(makeEnterTransition(getSharedElement(sharedElements)));
                }
            }

            @Override
            public void onSharedElementEnd(List<String> sharedElementNames,
                                           List<View> sharedElements,
                                           List<View> sharedElementSnapshots) {
                LOG("onSharedElementEnd(List<String>, List<View>, List<View>)", Constants.isPagerReturning);
            }
        };

        setEnterSharedElementCallback(mCallback);
    }

    /**
     * Picks the first ImageView among the shared elements, or null if there is none.
     */
    private View getSharedElement(List<View> sharedElements) {
        for (View view: sharedElements) {
            if (view instanceof ImageView) {
                return view;
            }
        }
        return null;
    }

    private Transition makeEnterTransition(View sharedElement) {
        TransitionSet enterTransition = new TransitionSet();

        // The toolbar slides down from the top after a 300 ms delay, so it arrives after the image
        // has started moving.
        Transition slideToolbar = new Slide(Gravity.TOP);
        slideToolbar.addTarget(toolbar);
        slideToolbar.setStartDelay(300);
        enterTransition.addTransition(slideToolbar);

        Transition fade = new Fade();
        // The status and navigation bar backgrounds are excluded so the system bars don't fade
        // with the content.
        fade.excludeTarget(android.R.id.navigationBarBackground, true);
        fade.excludeTarget(android.R.id.statusBarBackground, true);
        enterTransition.addTransition(fade);

        enterTransition.addListener(new AnimUtils.TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(Transition transition) {
                // The listener removes itself when the transition ends.
                transition.removeListener(this);
            }
        });
        enterTransition.setDuration(getResources().getInteger(R.integer.anim_duration_med));
        return enterTransition;
    }

    final void startTransition() {
        // The flag makes the postponed enter start at most once, even if the pre-draw path runs
        // again.
        if (!startedPostponedTransition) {
            startedPostponedTransition = true;
            startPostponedEnterTransition();
        }
    }

    private static void LOG(String message, boolean isReturning) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes through onBackPressed, so it follows the same presenter path as the
        // back key. Every item is reported as handled.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly; the presenter decides what happens, and finishing happens
        // through closeView or finishAfterTransition.
        presenter.onBackPressed();
    }

    @Override
    public void finishAfterTransition() {
        // Set before super.finishAfterTransition so onMapSharedElements sees the return case.
        // onResume clears it again while the pager stays on screen.
        Constants.isPagerReturning = true;
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        super.finishAfterTransition();
    }

    @Override
    public void onResume() {
        super.onResume();
        Constants.isPagerReturning = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A running slideshow stops with the screen, and the wallpaper dialog goes with it.
        slideshowHandler.removeCallbacks(slideshowRunnable);
        // Dismissed rather than hidden so no dialog window outlives the activity.
        if (progressDialog != null) progressDialog.dismiss();
        draggableFrame.removeListener(dragListener);
        presenter.detachView();
        // Cleared last, so WallpaperTask.onPostExecute and other screens see that the pager is
        // gone.
        instance = null;
    }

}
