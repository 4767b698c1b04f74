/*
 * Binds an AboutActivity's views and resources from a root view. The constructor looks up five
 * required views by id and stores them in the activity's fields. It then loads three colours and
 * three drawables from the source view's context into further fields. unbind releases only the
 * view fields and works once.
 */
package com.melberel.gallery.about;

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

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is absent or the view is of
    // another type.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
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
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind fails the null check above.
    this.target = null;

    // The colour and drawable fields keep their values; only the view references are released.
    target.contentLayout = null;
    target.toolbar = null;
    target.mTitle = null;
    target.toolbarShadow = null;
    target.recyclerView = null;
  }
}
