/*
 * Fills the activity's ButterKnife-annotated fields. The constructor looks up four views under
 * source and resolves three colors and three drawables from source's context. unbind nulls only
 * the view fields and can run just once; colors and drawables keep their values.
 */
package com.melberel.gallery.settings.security;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melberel.gallery.beta.R;

public class SettingsSecurityActivity_ViewBinding implements Unbinder {
  private SettingsSecurityActivity target;

  public SettingsSecurityActivity_ViewBinding(SettingsSecurityActivity target, View source) {
    this.target = target;

    // The findRequired lookups throw when the id is absent, or when the view is of the wrong class
    // for the typed variants; the quoted field name appears in that error.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    target.toolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'toolbarShadow'");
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
    SettingsSecurityActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLayout = null;
    target.toolbar = null;
    target.mTitle = null;
    target.toolbarShadow = null;
  }
}
