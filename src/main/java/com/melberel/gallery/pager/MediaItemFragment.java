/*
 * Shows one pager page as a thumbnail, a zoomable full image or a looping video with a seek bar
 * and time labels, all driven by an injected presenter. onCreate injects the presenter, attaches
 * this view and hands it the item path; onCreateView binds the views and asks the presenter for
 * media, which then calls back into the view methods here. The playing flag and position are saved
 * across recreation and applied again in onResume. Single taps on every surface go to the pager
 * activity instance. Views are unbound in onDestroyView and the presenter detached in onDestroy,
 * so delayed callbacks check for null views first.
 */
package com.melberel.gallery.pager;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.melberel.gallery.beta.R;
import com.melberel.gallery.common.Constants;
import com.melberel.gallery.common.MainApplication;
import com.melberel.gallery.utils.TransitionUtils;
import com.melberel.gallery.views.MaterialPlayPauseButton;
import com.koushikdutta.ion.Ion;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Besides the view interface, it listens to its own seek bar so that user drags move the video.
 */
public class MediaItemFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, MediaItemMvpView {

    /**
     * Filled by the members injector in onCreate, which must happen before attachView or any other
     * presenter call.
     */
    @Inject
    MediaItemPresenter presenter;

    @BindView(R.id.pager_thumb)
    ImageView imageThumb;
    @BindView(R.id.pager_image_full)
    SubsamplingScaleImageView imageFull;

    @BindView(R.id.pager_video_play_button)
    MaterialPlayPauseButton videoPlayButton;
    @BindView(R.id.video_progress_layout)
    RelativeLayout videoProgressLayout;
    @BindView(R.id.pager_video)
    VideoView videoView;
    @BindView(R.id.seekbar)
    SeekBar seekBar;
    @BindView(R.id.video_progress_current_time)
    TextView videoCurrentTime;
    @BindView(R.id.video_progress_max_time)
    TextView videoMaxTime;

    /**
     * Set in onCreateView; unbinding in onDestroyView sets the bound view fields back to null.
     */
    private Unbinder unbinder;

    /**
     * Schedules the onEverySecond tick; setupVideo and pausing remove any pending tick from it.
     */
    private Handler videoHandler = new Handler();
    /**
     * Both values are written to the saved state and read back in onCreate; videoProgress is in
     * milliseconds, as read from the video view.
     */
    private boolean isVideoPlaying = false;
    private int videoProgress = 0;

    /**
     * Used both as the thumbnail fade duration and as the delay before the full image appears on
     * the starting page.
     */
    private static long CROSS_FADE_DELAY = 250; //ms

    /**
     * The path goes into the arguments bundle so it survives fragment recreation and is read back
     * in onCreate.
     */
    static MediaItemFragment newInstance(String path) {
        MediaItemFragment frag = new MediaItemFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, "0" is passed to the presenter as the path.
        String path = getArguments() != null ? getArguments().getString("path") : "0";

        ((MainApplication) getActivity().getApplication()).getMainComponent().inject(this);
        // The view is attached before the item is set, so the presenter already has its view when
        // it handles the path.
        presenter.attachView(this);
        presenter.setMediaItem(path);

        // Only present after recreation; otherwise the video starts paused at position 0.
        if (savedInstanceState != null) {
            isVideoPlaying = savedInstanceState.getBoolean("is_video_playing");
            videoProgress = savedInstanceState.getInt("video_progress");
            Log.d("restore instance", "video progress: "+videoProgress);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View imageLayout = inflater.inflate(R.layout.pager_item, container, false);

        unbinder = ButterKnife.bind(this, imageLayout);

        // The thumbnail's transition name is the item's full path, set before the view is
        // returned. A path with no matching row gives no name.
        if (presenter.getCurrentItem() != null)
            imageThumb.setTransitionName(presenter.getCurrentItem().getFullPath());

        // Passing the restored flag lets the presenter choose what to show for a video that was
        // playing before recreation.
        presenter.getMedia(isVideoPlaying);
        return imageLayout;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Seeks first, then plays or pauses; pausing also cancels the pending progress tick.
        setVideoProgress(videoProgress);
        setVideoPlaying(isVideoPlaying);
    }

    /**
     * Keys match the ones read in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_video_playing", isVideoPlaying);
        outState.putInt("video_progress", videoProgress);
    }

    public void onImageClicked() {
        presenter.onMediaClicked();
    }

    /**
     * Recycling the full image view and clearing its listener leaves only the thumbnail showing;
     * INVISIBLE keeps the hidden views' layout space.
     */
    @Override
    public void showThumbnail() {
        if (imageThumb != null) {
            imageThumb.setVisibility(View.VISIBLE);
            imageThumb.setAlpha(1f);
        }
        if (imageFull != null) {
            imageFull.setOnImageEventListener(null);
            imageFull.recycle();
            imageFull.setVisibility(View.INVISIBLE);
        }
        if (videoView != null) videoView.setVisibility(View.INVISIBLE);
    }

    /**
     * Ion loads off the calling path; the callback hands the bitmap on only if one arrived and the
     * presenter still has a view, so a failed load is dropped with no error shown.
     */
    @Override
    public void loadBitmap(String imagePath) {

        Ion.with(getActivity())
                .load(imagePath)
                .asBitmap()
                .setCallback((e, result) -> {
                    if (result != null) if (presenter.isViewAttached()) presenter.bitmapLoadComplete(result);
                });
    }

    public void hideThumbnail() {
        if (imageThumb != null) imageThumb.setVisibility(View.INVISIBLE);
    }

    /**
     * Does nothing when the views are unbound. Any tick still pending is removed so that the one
     * posted on prepare is the only one running.
     */
    @Override
    public void setupVideo(String path) {
        if (videoView != null) {
            seekBar.setOnSeekBarChangeListener(this);
            videoView.setVideoPath(path);
            videoView.setKeepScreenOn(true);

            videoHandler.removeCallbacks(onEverySecond);

            // Duration is known only once prepared. The seek bar max equals the duration, so one
            // step is one millisecond, and 95000 ms shows as 01:35.
            videoView.setOnPreparedListener( (MediaPlayer mp) -> {
                seekBar.setMax(videoView.getDuration());
                videoMaxTime.setText(formatTime(videoView.getDuration()));
                videoHandler.postDelayed(onEverySecond, 1000);
            });

            // Restarting on completion makes the video loop.
            videoView.setOnCompletionListener( (MediaPlayer mp) -> {
                if (videoView != null) videoView.start();
            });

            /* forward single taps to the pager activity */
            GestureDetector detector = new GestureDetector(
                    getActivity(), new GestureDetector.SimpleOnGestureListener() {

                // Returning true on down makes the touch listener claim the gesture, so the later
                // events of the tap reach the detector and the tap can be confirmed.
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (PagerActivty.getInstance() != null)
                        PagerActivty.getInstance().onImageClicked();
                    return true;
                }
            });

            // The listener returns the detector's result, so touches are consumed exactly when the
            // detector consumes them.
            View.OnTouchListener onTouch = (view, event) -> detector.onTouchEvent(event);

            videoView.setOnTouchListener(onTouch);
        }
    }

    @Override
    public void showVideo() {
        videoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void adjustVideoProgressPadding() {
        // Copies the bottom margin from the pager activity instance; setting the params again
        // makes the layout apply the new margin.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                videoProgressLayout.getLayoutParams();
        layoutParams.bottomMargin = PagerActivty.getInstance().getVideoProgressBottomMargin();
        videoProgressLayout.setLayoutParams(layoutParams);
    }

    /* Video progress view */

    private static String formatTime(long time) {
        // Whole minutes, then leftover seconds: 125000 ms gives 2 and 125 − 120 = 5, so "02:05".
        // Minutes are not capped, so 3700000 ms gives "61:40". The empty prefix adds nothing.
        return String.format(Locale.getDefault(), "%s%02d:%02d", "",
                (TimeUnit.MILLISECONDS.toMinutes(time)), (TimeUnit.MILLISECONDS.toSeconds(time) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time))));
    }

    @Override
    public void showVideoControls() {
        videoPlayButton.setColor(Color.WHITE);
        videoPlayButton.setAnimDuration(250);
        videoPlayButton.setVisibility(View.VISIBLE);
        // Alpha is reset because hideVideoControls fades the button to 0, and visibility alone
        // would leave it transparent.
        videoPlayButton.setAlpha(1f);
    }

    /**
     * Copies the position into the seek bar and the current-time label, then posts itself again
     * one second later only while the video is playing, so ticks stop by themselves after a pause
     * or the end.
     */
    private Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {
            if (videoView != null) videoProgress = videoView.getCurrentPosition();
            if (seekBar != null) if (videoView != null) seekBar.setProgress(videoProgress);
            if (videoCurrentTime != null) if (videoView != null)
                videoCurrentTime.setText(formatTime(videoView.getCurrentPosition()));
            if (videoView != null) if (seekBar != null) if (videoView.isPlaying())
                seekBar.postDelayed(onEverySecond, 1000);
        }
    };

    @Override
    public void hideVideoControls() {
        // Waits 200 ms off the main thread. onPostExecute then runs on the main thread and fades
        // the controls only if still playing and the page's views are still bound.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                // The progress layout fades by itself; only the button's fade has a listener that
                // decides the final state.
                if (presenter.isVideoPlaying() && videoProgressLayout != null) {
                    videoProgressLayout.animate().setDuration(500).alpha(0f);
                    videoPlayButton.animate().setDuration(500).alpha(0f)
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Playing state is checked again after the 500 ms fade. If
                                    // playback paused meanwhile, the controls come back. Nothing
                                    // is done once the page's views were unbound.
                                    if (videoProgressLayout == null) return;
                                    if (presenter.isVideoPlaying()) {
                                        videoProgressLayout.animate().setDuration(500)
                                                .alpha(0f);
                                        // GONE rather than only transparent, so the hidden button
                                        // no longer takes up space or touches.
                                        videoPlayButton.setVisibility(View.GONE);
                                    } else {
                                        showVideoControls();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            })
                            .start();
                }
            }
        }.execute();
    }

    @Override
    public void showVideoProgress() {
        videoProgressLayout.setVisibility(View.VISIBLE);
        videoProgressLayout.setAlpha(1f);
    }

    @Override
    public void hideVideoProgress() {
        videoProgressLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setVideoPlaying(boolean play) {
        // The flag is stored first so that a save during playback records the new state.
        isVideoPlaying = play;

        if (play) {
            videoPlayButton.setToPause();
            videoView.start();
            // The first tick comes one second after start, and each tick keeps scheduling the
            // next.
            videoHandler.postDelayed(onEverySecond, 1000);
        } else {
            videoPlayButton.setToPlay();
            videoView.pause();
            videoHandler.removeCallbacks(onEverySecond);
        }
    }

    /**
     * The parameter hides the field of the same name; this only seeks, in milliseconds, and does
     * not store the position.
     */
    public void setVideoProgress(int videoProgress) {
        videoView.seekTo(videoProgress);
    }

    @Override
    public void setThumbnailImage(String imagePath) {
        // With no activity, nothing is loaded and no tap listener is set.
        if (getActivity() != null) {
            Ion.with(getActivity()).load(imagePath).intoImageView(imageThumb);

            GestureDetector detector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return super.onDown(e);
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (PagerActivty.getInstance() != null) PagerActivty.getInstance().onImageClicked();
                    return true;
                }
            });

            View.OnTouchListener onTouch = (view, event) -> detector.onTouchEvent(event);

            imageThumb.setOnTouchListener(onTouch);
        }
    }

    @Override
    public void setThumbnailBitmap(Bitmap result) {
        imageThumb.setImageBitmap(result);
    }

    @Override
    public void setFullBitmap(Bitmap result) {
        // True on the page the pager opened at; there the swap waits CROSS_FADE_DELAY (250 ms),
        // while other pages swap at once.
        boolean firstItem = Constants.pagerPosition == Constants.pagerStartPosition;

        //fade out thumbnail and show full image
        if (result != null) {
            imageThumb.postDelayed(() -> {
                /* forward single taps to the pager activity */
                GestureDetector detector = new GestureDetector(
                        getActivity(), new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onDown(MotionEvent e) {
                        return super.onDown(e);
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (PagerActivty.getInstance() != null)
                            PagerActivty.getInstance().onImageClicked();
                        return true;
                    }
                });

                View.OnTouchListener onTouch = (view, event) -> detector.onTouchEvent(event);

                // The thumbnail fades over 250 ms while the full image is shown beneath it.
                fadeOutThumbnail();

                if (imageFull != null) {
                    imageFull.setVisibility(View.VISIBLE);
                    // A cached-bitmap source tells the view not to recycle the bitmap itself.
                    imageFull.setImage(ImageSource.cachedBitmap(result));
                    imageFull.setMinimumDpi(60);
                    imageFull.setDoubleTapZoomDpi(90);
                    imageFull.setOnTouchListener(onTouch);
                    // Resets zoom and pan so that each new image starts at its default fit.
                    imageFull.resetScaleAndCenter();
                }
            }, firstItem ? CROSS_FADE_DELAY : 0);
        }
    }

    @Override
    public boolean isFullscreen() {
        // Reports false when there is no pager activity instance.
        return PagerActivty.getInstance() != null && PagerActivty.getInstance().isFullscreen();
    }

    @Override
    public void setFullscreen(boolean enter) {
        PagerActivty.getInstance().setFullscreen(enter);
    }

    public void onDrag(float rawOffset) {
        presenter.dragImageOffset(rawOffset);
    }

    @Override
    public void hideImageMenuIcon() {
        PagerActivty.getInstance().hideImageMenuIcon();
    }

    @OnClick(R.id.pager_video_play_button)
    public void onVideoPlayPauseClicked() {
        presenter.onVideoPlayPauseClicked();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; the tick's own setProgress calls arrive with fromUser false, so
        // they do not seek back into the video.
        if (fromUser) videoView.seekTo(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void fadeOutThumbnail() {
        // After the 250 ms fade to alpha 0 the thumbnail is also made invisible.
        if (imageThumb != null) imageThumb.animate()
                .alpha(0f)
                .setDuration(CROSS_FADE_DELAY)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hideThumbnail();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    ImageView getSharedElement() {
        // Returns the thumbnail only when TransitionUtils finds it within the page layout;
        // otherwise, or once the view is gone, it returns null.
        return (getView() != null && TransitionUtils.isViewInBounds(getView()
                .findViewById(R.id.pager_item_layout), imageThumb)) ? imageThumb : null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, which the delayed callbacks above check for.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with attachView in onCreate; loadBitmap's isViewAttached check sees the change.
        presenter.detachView();
    }

}
