/*
 * Shows one gallery item, a still image or a looping video, in a pager and serves as the view for
 * a presenter. onCreate takes the media path from the arguments, injects the presenter and passes
 * the path on; onCreateView binds the layout and asks the presenter for the media, after which the
 * overridden view methods let it show a thumbnail, swap in a full bitmap or set up video. Playing
 * state and position are kept in two fields saved with the instance state and reapplied in
 * onResume, while a once-a-second runnable keeps the seek bar and clock in step.
 */
package com.melberel.gallery.external;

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
import com.melberel.gallery.pager.MediaItemMvpView;
import com.melberel.gallery.views.MaterialPlayPauseButton;
import com.koushikdutta.ion.Ion;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class SingleMediaItemFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, MediaItemMvpView {

    /**
     * Milliseconds; used both as the wait before the first page's full image appears and as the
     * duration of the thumbnail fade.
     */
    private static long CROSS_FADE_DELAY = 250;

    @Inject
    SingleMediaItemPresenter presenter;

    @BindView(R.id.pager_image_full)
    SubsamplingScaleImageView imageFull;

    @BindView(R.id.pager_thumb)
    ImageView imageThumb;

    @BindView(R.id.pager_video)
    VideoView videoView;

    @BindView(R.id.video_progress_layout)
    RelativeLayout videoProgressLayout;

    @BindView(R.id.pager_video_play_button)
    MaterialPlayPauseButton videoPlayButton;

    @BindView(R.id.seekbar)
    SeekBar seekBar;

    @BindView(R.id.video_progress_current_time)
    TextView videoCurrentTime;

    @BindView(R.id.video_progress_max_time)
    TextView videoMaxTime;

    private Unbinder unbinder;

    /**
     * Created without a looper, so it posts to the thread that constructs the fragment; it carries
     * the progress ticker.
     */
    private Handler videoHandler = new Handler();

    /**
     * Restored in onCreate, applied in onResume and written in onSaveInstanceState, so play state
     * survives the fragment being recreated.
     */
    private boolean isVideoPlaying = false;
    /**
     * Last known position in milliseconds, refreshed by the ticker and used to seek back after
     * recreation.
     */
    private int videoProgress = 0;

    /**
     * The path travels in the argument bundle under "media_path" so it is still there when the
     * system recreates the fragment; onCreate reads it back under the same key.
     */
    static SingleMediaItemFragment newInstance(String mediaPath) {
        SingleMediaItemFragment frag = new SingleMediaItemFragment();
        Bundle args = new Bundle();
        args.putString("media_path", mediaPath);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the presenter receives an empty path.
        String mediaPath = getArguments() != null ? getArguments().getString("media_path") : "";

        ((MainApplication) getActivity().getApplication()).getMainComponent().inject(this);

        presenter.attachView(this);
        presenter.setMediaPath(mediaPath);

        if (savedInstanceState != null) {
            isVideoPlaying = savedInstanceState.getBoolean("is_video_playing");
            videoProgress = savedInstanceState.getInt("video_progress");
            Log.d("restore instance", "video progress: " + videoProgress);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View imageLayout = inflater.inflate(R.layout.pager_item, container, false);
        // The unbinder is kept so onDestroyView can release the bindings; getMedia runs only after
        // binding because the view methods it may trigger use the bound views.
        unbinder = ButterKnife.bind(this, imageLayout);

        presenter.getMedia();

        return imageLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Seeking happens before the play state is applied, so a resumed video continues from the
        // saved position instead of the start.
        setVideoProgress(videoProgress);
        setVideoPlaying(isVideoPlaying);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_video_playing", isVideoPlaying);
        outState.putInt("video_progress", videoProgress);
    }

    @Override
    public void showThumbnail() {
        if (imageThumb != null) {
            imageThumb.setVisibility(View.VISIBLE);
            imageThumb.setAlpha(1f);
        }
        if (imageFull != null) {
            // Dropping the listener and recycling release the full-size image before it is hidden,
            // leaving the thumbnail as the only visible layer.
            imageFull.setOnImageEventListener(null);
            imageFull.recycle();
            imageFull.setVisibility(View.INVISIBLE);
        }
        if (videoView != null) {
            videoView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void loadBitmap(String imagePath) {

        // Ion decodes asynchronously, so the callback can run after this fragment has lost its
        // presenter link.
        Ion.with(this.getActivity())
                .load(imagePath)
                .asBitmap()
                .setCallback((e, result) -> {
                    // A null result from a failed load is dropped, and a bitmap arriving after the
                    // presenter lost its view is ignored.
                    if (result != null && presenter.isViewAttached()) {
                        presenter.bitmapLoadComplete(result);
                    }
                });
    }

    public void hideThumbnail() {
        if (imageThumb != null) {
            imageThumb.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setupVideo(String path) {
        if (videoView != null) {
            seekBar.setOnSeekBarChangeListener(this);
            videoView.setVideoPath(path);
            videoView.setKeepScreenOn(true);
            // Once prepared, the seek bar maximum becomes the duration in milliseconds, so seek
            // bar progress and seekTo positions share one unit; the ticker also starts here.
            videoView.setOnPreparedListener((MediaPlayer mp) -> {
                seekBar.setMax(videoView.getDuration());
                videoMaxTime.setText(formatTime(videoView.getDuration()));
                videoHandler.postDelayed(onEverySecond, 1000);
            });
            // Restarting on completion makes the video loop.
            videoView.setOnCompletionListener((MediaPlayer mp) -> {
                if (videoView != null) {
                    videoView.start();
                }
            });
            // onDown returns true so the listener claims the gesture and keeps receiving its
            // events; only a confirmed single tap, not half of a double tap, is forwarded to the
            // viewer activity, and only when an instance exists.
            final GestureDetector detector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener(){
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (ImageViewerActivity.getInstance() != null)
                        ImageViewerActivity.getInstance().onImageClicked();
                    return true;
                }
            });
            View.OnTouchListener onTouch = (v, event) -> detector.onTouchEvent(event);
            videoView.setOnTouchListener(onTouch);
        }
    }

    @Override
    public void showVideo() {
        videoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void adjustVideoProgressPadding() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) videoProgressLayout.getLayoutParams();
        // The margin is read from the viewer activity instance, which must exist when this runs.
        layoutParams.bottomMargin = ImageViewerActivity.getInstance().getVideoProgressBottomMargin();
        videoProgressLayout.setLayoutParams(layoutParams);
    }

    /**
     * Example: 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, printed "02:05"; minutes are
     * not folded into hours, so 3660000 ms prints "61:00".
     */
    private static String formatTime(long durationMs) {
        return String.format(Locale.getDefault(),
                "%s%02d:%02d",
                "",
                TimeUnit.MILLISECONDS.toMinutes(durationMs),
                TimeUnit.MILLISECONDS.toSeconds(durationMs) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMs)));
    }

    @Override
    public void showVideoControls() {
        videoPlayButton.setColor(Color.WHITE);
        videoPlayButton.setAnimDuration(250);
        videoPlayButton.setVisibility(View.VISIBLE);
        videoPlayButton.setAlpha(1.0f);
    }

    @Override
    public void hideVideoControls() {
        // Waits 200 ms on a background thread, then fades on the main thread in onPostExecute, and
        // only if the presenter still reports playback.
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
                if (presenter.isVideoPlaying()) {
                    videoProgressLayout.animate().setDuration(500).alpha(0.0f);
                    videoPlayButton.animate().setDuration(500).alpha(0.0f).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Playback may have stopped during the 500 ms fade, so the state is
                            // checked again and the controls are restored if it did.
                            if (presenter.isVideoPlaying()) {
                                videoProgressLayout.animate().setDuration(500).alpha(0.0f);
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
                    }).start();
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
    public void setVideoPlaying(boolean playVideo) {
        // Keeps the button icon, the player and the ticker in one state; pausing cancels a tick
        // pending on videoHandler, and the runnable itself stops rescheduling once the player is
        // not playing.
        isVideoPlaying = playVideo;
        if (playVideo) {
            videoPlayButton.setToPause();
            videoView.start();
            videoHandler.postDelayed(onEverySecond, 1000);
        } else {
            videoPlayButton.setToPlay();
            videoView.pause();
            videoHandler.removeCallbacks(onEverySecond);
        }
    }

    public void setVideoProgress(int videoProgress) {
        // Position in milliseconds, the same unit the ticker stores in videoProgress.
        videoView.seekTo(videoProgress);
    }

    @Override
    public void setThumbnailImage(String imagePath) {

        // Skipped when the fragment has no activity, since both Ion and the gesture detector need
        // one.
        if (getActivity() != null) {
            Ion.with(this.getActivity())
                    .load(imagePath)
                    .intoImageView(imageThumb);

            final GestureDetector detector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener(){
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (ImageViewerActivity.getInstance() != null)
                        ImageViewerActivity.getInstance().onImageClicked();
                    return true;
                }
            });
            View.OnTouchListener onTouch = (v, event) -> detector.onTouchEvent(event);
            imageThumb.setOnTouchListener(onTouch);
        }
    }

    @Override
    public void setThumbnailBitmap(Bitmap result) {
        imageThumb.setImageBitmap(result);
    }

    @Override
    public void setFullBitmap(Bitmap result) {
        // The first page (current position equal to the start position) waits CROSS_FADE_DELAY
        // before swapping in the full image; every other page swaps at once.
        boolean firstItem = Constants.pagerPosition == Constants.pagerStartPosition;

        if (result != null) {
            imageThumb.postDelayed(() -> {
                final GestureDetector detector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener(){
                    @Override
                    public boolean onDown(MotionEvent e) {
                        // The default onDown returns false, so the listener leaves the down event
                        // to the image view, which keeps its own pan and zoom; the detector still
                        // sees the events passed through the listener, so single taps are still
                        // caught.
                        return super.onDown(e);
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (ImageViewerActivity.getInstance() != null)
                            ImageViewerActivity.getInstance().onImageClicked();
                        return true;
                    }
                });

                View.OnTouchListener onTouch = (v, event) -> detector.onTouchEvent(event);

                // The thumbnail fades over CROSS_FADE_DELAY while the full image becomes visible
                // underneath it.
                fadeOutThumbnail();
                if (imageFull != null) {
                    imageFull.setVisibility(View.VISIBLE);

                    imageFull.setImage(ImageSource.cachedBitmap(result));

                    imageFull.setMinimumDpi(60);
                    imageFull.setDoubleTapZoomDpi(90);
                    imageFull.setOnTouchListener(onTouch);
                    // Resetting scale and centre makes the newly set bitmap start unzoomed and
                    // centred.
                    imageFull.resetScaleAndCenter();
                }
            }, firstItem ? CROSS_FADE_DELAY : 0);
        }
    }

    // Updates the seek bar and elapsed time once a second while the video plays
    private Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {
            if (videoView != null) {
                // Each field is null-checked because a tick can still fire after onDestroyView has
                // unbound the views.
                videoProgress = videoView.getCurrentPosition();
            }
            if (seekBar != null && videoView != null) {
                seekBar.setProgress(videoProgress);
            }
            if (videoCurrentTime != null && videoView != null) {
                videoCurrentTime.setText(formatTime(videoView.getCurrentPosition()));
            }
            // Reschedules only while playing, so a pause ends the ticker by itself;
            // setVideoPlaying and the prepared listener start it again.
            if (videoView != null && seekBar != null && videoView.isPlaying()) {
                seekBar.postDelayed(onEverySecond, 1000);
            }
        }
    };

    @Override
    public boolean isFullscreen() {
        // False when no viewer activity instance exists.
        return ImageViewerActivity.getInstance() != null && ImageViewerActivity.getInstance().isFullscreen();
    }

    @Override
    public void setFullscreen(boolean enter) {
        // Unlike isFullscreen, this assumes the viewer activity instance exists.
        ImageViewerActivity.getInstance().setFullscreen(enter);
    }

    @Override
    public void hideImageMenuIcon() {

    }

    @OnClick(R.id.pager_video_play_button)
    public void onVideoPlayPauseClicked() {
        presenter.onVideoPlayPauseClicked();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean userInput) {
        // Only user drags seek; the ticker's own setProgress calls arrive with userInput false and
        // so never seek the player onto itself.
        if (userInput) {
            videoView.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void fadeOutThumbnail() {
        if (imageThumb != null) {
            // Fades to transparent over CROSS_FADE_DELAY, then hides the view so it neither draws
            // nor takes touches.
            imageThumb.animate().alpha(0f).setDuration(CROSS_FADE_DELAY).setListener(new Animator.AnimatorListener() {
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
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, which is why asynchronous callbacks check them
        // for null.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching only here, paired with the attach in onCreate, keeps the presenter linked
        // across view recreation.
        presenter.detachView();
    }

}
