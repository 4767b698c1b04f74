/*
 * Binds the media page's views to fields of a MediaItemFragment and routes taps on its video play
 * button to onVideoPlayPauseClicked. The constructor needs the page layout to exist already,
 * because each lookup in source is required and fails with the given field description if the view
 * is absent or of another type. unbind reverses this work exactly once: it nulls the fragment's
 * view fields and detaches the click listener, and a second call throws.
 */
package com.melberel.gallery.pager;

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

public class MediaItemFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a repeated unbind is detected that way.
   */
  private MediaItemFragment target;

  /**
   * Holds the play button view only so that unbind can remove the listener set in the constructor.
   */
  private View view2131689699;

  public MediaItemFragment_ViewBinding(final MediaItemFragment target, View source) {
    this.target = target;

    View view;
    target.imageThumb = Utils.findRequiredViewAsType(source, R.id.pager_thumb, "field 'imageThumb'", ImageView.class);
    target.imageFull = Utils.findRequiredViewAsType(source, R.id.pager_image_full, "field 'imageFull'", SubsamplingScaleImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.pager_video, "field 'videoView'", VideoView.class);
    // The button is found untyped first because it both fills a field and gets a listener;
    // castView then checks that it is a MaterialPlayPauseButton.
    view = Utils.findRequiredView(source, R.id.pager_video_play_button, "field 'videoPlayButton' and method 'onVideoPlayPauseClicked'");
    target.videoPlayButton = Utils.castView(view, R.id.pager_video_play_button, "field 'videoPlayButton'", MaterialPlayPauseButton.class);
    view2131689699 = view;
    // The debouncing listener ignores a click that arrives before it re-enables after the previous
    // one, so a quick double tap toggles play state once.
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
    MediaItemFragment target = this.target;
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

    // Removing the listener ends the anonymous listener's hold on the fragment, which would
    // otherwise stay reachable through the view after unbind.
    view2131689699.setOnClickListener(null);
    view2131689699 = null;
  }
}
