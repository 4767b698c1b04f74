/*
 * Binds the pager screen's toolbar, drag frame, pager, background, bottom sheet and action views
 * to fields of a PagerActivty, and routes taps on seven views to its handler methods. Each lookup
 * in source is required and fails with its description if the view is missing or of the wrong
 * type. Four views only trigger a method and have no activity field, so this binding keeps all
 * seven clicked views and unbind can remove every listener. unbind nulls the nine activity fields
 * and the seven view holders once; a second call throws.
 */
package com.melberel.gallery.pager;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melberel.gallery.beta.R;
import com.melberel.gallery.views.DragDismissFrameLayout;
import com.melberel.gallery.views.MaterialPlayPauseButton;
import com.melberel.gallery.views.PhotoViewPager;

public class PagerActivty_ViewBinding implements Unbinder {
  private PagerActivty target;

  /**
   * These seven fields each hold one view that gets a click listener below, and each is set right
   * after that view's lookup.
   */
  private View view2131689601;

  private View view2131689706;

  private View view2131689708;

  private View view2131689705;

  private View view2131689707;

  private View view2131689710;

  private View view2131689709;

  public PagerActivty_ViewBinding(final PagerActivty target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.draggableFrame = Utils.findRequiredViewAsType(source, R.id.draggable_frame, "field 'draggableFrame'", DragDismissFrameLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", PhotoViewPager.class);
    // background and bottomSheet stay plain View references, so their lookups make no type check.
    target.background = Utils.findRequiredView(source, R.id.background, "field 'background'");
    // A view that fills a field and also gets a listener is found untyped and then cast, so one
    // lookup serves both uses.
    view = Utils.findRequiredView(source, R.id.image_menu_icon, "field 'imageMenuIcon' and method 'imageMenuClicked'");
    target.imageMenuIcon = Utils.castView(view, R.id.image_menu_icon, "field 'imageMenuIcon'", ImageView.class);
    view2131689601 = view;
    // Every handler goes through a debouncing listener, which ignores a click that arrives before
    // it re-enables after the previous click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageMenuClicked();
      }
    });
    target.bottomSheet = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'bottomSheet'");
    target.imageActions = Utils.findRequiredViewAsType(source, R.id.image_actions, "field 'imageActions'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.action_item_slideshow, "field 'slideshowButton' and method 'slideshowClicked'");
    target.slideshowButton = Utils.castView(view, R.id.action_item_slideshow, "field 'slideshowButton'", MaterialPlayPauseButton.class);
    view2131689706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.slideshowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_item_swipe_lock, "field 'swipeLockIcon' and method 'swipeLockClicked'");
    target.swipeLockIcon = Utils.castView(view, R.id.action_item_swipe_lock, "field 'swipeLockIcon'", ImageView.class);
    view2131689708 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.swipeLockClicked();
      }
    });
    // The info, share, crop and wallpaper actions get no activity field, so only this binding
    // holds them.
    view = Utils.findRequiredView(source, R.id.action_item_info, "method 'imageDetailsClicked'");
    view2131689705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageDetailsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_item_share, "method 'imageShareClicked'");
    view2131689707 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageShareClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_item_crop, "method 'cropImageClicked'");
    view2131689710 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cropImageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_item_wallpaper, "method 'setWallpaperClicked'");
    view2131689709 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setWallpaperClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PagerActivty target = this.target;
    // target also acts as the bound flag: it is null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.draggableFrame = null;
    target.pager = null;
    target.background = null;
    target.imageMenuIcon = null;
    target.bottomSheet = null;
    target.imageActions = null;
    target.slideshowButton = null;
    target.swipeLockIcon = null;

    // Each listener is removed before its holder is cleared, because the anonymous listeners
    // capture target.
    view2131689601.setOnClickListener(null);
    view2131689601 = null;
    view2131689706.setOnClickListener(null);
    view2131689706 = null;
    view2131689708.setOnClickListener(null);
    view2131689708 = null;
    view2131689705.setOnClickListener(null);
    view2131689705 = null;
    view2131689707.setOnClickListener(null);
    view2131689707 = null;
    view2131689710.setOnClickListener(null);
    view2131689710 = null;
    view2131689709.setOnClickListener(null);
    view2131689709 = null;
  }
}
