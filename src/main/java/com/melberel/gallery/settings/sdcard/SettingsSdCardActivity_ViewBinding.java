/*
 * Fills the annotated fields of SettingsSdCardActivity from a root view: four views looked up by
 * id, then three colours and three drawables resolved through that view's Context. The string
 * passed with each lookup names the field for the error when a required view is missing. unbind
 * clears only the four view fields, leaving the colour ints and drawables set, and a second unbind
 * throws because target is already null.
 */
package com.melberel.gallery.settings.sdcard;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melberel.gallery.beta.R;

public class SettingsSdCardActivity_ViewBinding implements Unbinder {
  private SettingsSdCardActivity target;

  public SettingsSdCardActivity_ViewBinding(SettingsSdCardActivity target, View source) {
    this.target = target;

    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    // Uses the untyped lookup, since the field is a plain View.
    target.toolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'toolbarShadow'");
    // Resources resolve through the source view's Context, so they follow the theme applied to
    // that view.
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
    SettingsSdCardActivity target = this.target;
    // The first unbind nulls target, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLayout = null;
    target.toolbar = null;
    target.mTitle = null;
    target.toolbarShadow = null;
  }
}
