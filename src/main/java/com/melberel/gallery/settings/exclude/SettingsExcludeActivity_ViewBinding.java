/*
 * Fills the activity's bound fields: each view is found by id in the given root view, and colours
 * and drawables are resolved from that view's context. A required view that is missing fails
 * during binding, with the field name in the message. unbind clears only the view references; the
 * colours and drawables stay set. The target is dropped on the first unbind, so a second call
 * throws.
 */
package com.melberel.gallery.settings.exclude;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melberel.gallery.beta.R;
import com.melberel.gallery.views.GridRecyclerView;
import com.melberel.gallery.views.SwipeBackLayout;

public class SettingsExcludeActivity_ViewBinding implements Unbinder {
  private SettingsExcludeActivity target;

  @UiThread
  public SettingsExcludeActivity_ViewBinding(SettingsExcludeActivity target, View source) {
    this.target = target;

    target.swipeBackLayout = Utils.findRequiredViewAsType(source, R.id.swipe_back_layout, "field 'swipeBackLayout'", SwipeBackLayout.class);
    // These two views are used only as plain View, so no type check is made.
    target.selectorBackground = Utils.findRequiredView(source, R.id.selector_background, "field 'selectorBackground'");
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    target.toolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'toolbarShadow'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", GridRecyclerView.class);

    Context context = source.getContext();
    // Colours and drawables are read through ContextCompat, which resolves them against the
    // current theme on every platform version.
    target.clrDark = ContextCompat.getColor(context, R.color.background_dark);
    target.bgDark = ContextCompat.getColor(context, R.color.background_m_dark);
    target.bgLight = ContextCompat.getColor(context, R.color.background_m_light);
    target.clrAccent = ContextCompat.getColor(context, R.color.colorAccent);
    target.bgGradientLight = ContextCompat.getDrawable(context, R.drawable.ac_background_light);
    target.bgGradientDark = ContextCompat.getDrawable(context, R.drawable.ac_background_dark);
    target.bgSolidBlack = ContextCompat.getDrawable(context, R.drawable.screen_background_black);
  }

  @Override
  public void unbind() {
    SettingsExcludeActivity target = this.target;
    // The target reference doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeBackLayout = null;
    target.selectorBackground = null;
    target.contentLayout = null;
    target.toolbar = null;
    target.mTitle = null;
    target.toolbarShadow = null;
    target.recyclerView = null;
  }
}
