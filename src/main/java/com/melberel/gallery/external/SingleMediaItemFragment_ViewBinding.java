/*
 * Binds the views of a SingleMediaItemFragment layout to the fragment's fields and routes
 * play-button clicks to the fragment's handler. The constructor looks up each view by id in the
 * given root and throws if a view is missing or has the wrong type. unbind undoes this once: it
 * nulls every field and removes the click listener.
 */
package com.melberel.gallery.external;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.melberel.gallery.beta.R;
import com.melberel.gallery.views.MaterialPlayPauseButton;

public class SingleMediaItemFragment_ViewBinding implements Unbinder {
  private SingleMediaItemFragment target;

  /**
   * Kept separately so unbind can still remove the click listener after the target's own field has
   * been nulled.
   */
  private View videoPlayButtonView;

  public SingleMediaItemFragment_ViewBinding(final SingleMediaItemFragment target, View source) {
    this.target = target;

    View view;
    target.imageThumb = Utils.findRequiredViewAsType(source, R.id.pager_thumb, "field 'imageThumb'", ImageView.class);
    target.imageFull = Utils.findRequiredViewAsType(source, R.id.pager_image_full, "field 'imageFull'", SubsamplingScaleImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.pager_video, "field 'videoView'", VideoView.class);
    // The view is fetched untyped first because one view serves both as the cast field and as the
    // click source, and the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.pager_video_play_button, "field 'videoPlayButton' and method 'onVideoPlayPauseClicked'");
    target.videoPlayButton = Utils.castView(view, R.id.pager_video_play_button, "field 'videoPlayButton'", MaterialPlayPauseButton.class);
    videoPlayButtonView = view;
    // A debouncing listener ignores a click that arrives while an earlier one is still pending, so
    // a burst of taps does not toggle playback repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoPlayPauseClicked();
      }
    });
    target.videoProgressLayout = Utils.findRequiredViewAsType(source, R.id.video_progress_layout, "field 'videoProgressLayout'", RelativeLayout.class);
    target.videoCurrentTime = Utils.findRequiredViewAsType(source, R.id.video_progress_current_time, "field 'videoCurrentTime'", TextView.class);
    target.videoMaxTime = Utils.findRequiredViewAsType(source, R.id.video_progress_max_time, "field 'videoMaxTime'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", SeekBar.class);
  }

  @Override
  public void unbind() {
    SingleMediaItemFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageThumb = null;
    target.imageFull = null;
    target.videoView = null;
    target.videoPlayButton = null;
    target.videoProgressLayout = null;
    target.videoCurrentTime = null;
    target.videoMaxTime = null;
    target.seekBar = null;

    // Removing the listener drops the anonymous class's reference to target, so the view no longer
    // keeps the fragment reachable.
    videoPlayButtonView.setOnClickListener(null);
    videoPlayButtonView = null;
  }
}
