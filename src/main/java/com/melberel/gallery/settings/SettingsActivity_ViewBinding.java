/*
 * Connects SettingsActivity's annotated fields to real views and resources. The constructor looks
 * up each view in source by id and fails with a message naming the field if a view is missing or
 * has the wrong type. It then loads the colours and drawables from source's context. unbind clears
 * the view references and works only once per binding.
 */
package com.melberel.gallery.settings;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melberel.gallery.beta.R;
import com.melberel.gallery.views.GridRecyclerView;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    // toolbarShadow is kept as a plain View, so no type check is made for it.
    target.toolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'toolbarShadow'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", GridRecyclerView.class);

    Context context = source.getContext();
    target.bgDark = ContextCompat.getColor(context, R.color.background_m_dark);
    target.bgLight = ContextCompat.getColor(context, R.color.background_m_light);
    target.clrAccent = ContextCompat.getColor(context, R.color.colorAccent);
    target.bgGradientLight = ContextCompat.getDrawable(context, R.drawable.ac_background_light);
    target.bgGradientDark = ContextCompat.getDrawable(context, R.drawable.ac_background_dark);
    target.bgSolidBlack = ContextCompat.getDrawable(context, R.drawable.screen_background_black);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; the colour ints and drawables stay set on the activity.
    target.contentLayout = null;
    target.toolbar = null;
    target.mTitle = null;
    target.toolbarShadow = null;
    target.recyclerView = null;
  }
}
