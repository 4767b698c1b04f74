/*
 * Butter Knife binding for AlbumActivity: the constructor looks up each required view under the
 * given root and stores it in the activity's fields, then resolves colour ints and strings through
 * the root's context. unbind can run once and clears only the view fields; the colours and strings
 * stay set.
 */
package com.melberel.gallery.album;

import android.content.Context;
import android.content.res.Resources;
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

public class AlbumActivity_ViewBinding implements Unbinder {
  private AlbumActivity target;

  public AlbumActivity_ViewBinding(AlbumActivity target, View source) {
    this.target = target;

    // Each required lookup fails at bind time, naming the quoted field, when the layout lacks that
    // id or the view has another type, so layout changes surface here rather than as null fields
    // later.
    target.swipeBackLayout = Utils.findRequiredViewAsType(source, R.id.swipe_back_layout, "field 'swipeBackLayout'", SwipeBackLayout.class);
    target.selectorBackground = Utils.findRequiredView(source, R.id.selector_background, "field 'selectorBackground'");
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_subtitle, "field 'mSubTitle'", TextView.class);
    target.toolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'toolbarShadow'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", GridRecyclerView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // ContextCompat.getColor applies the context's theme on newer platforms and falls back to the
    // plain resource lookup on older ones, giving a packed ARGB int.
    target.clrDark = ContextCompat.getColor(context, R.color.background_dark);
    target.clrWhite = ContextCompat.getColor(context, R.color.background_m_light);
    target.clrDarkSemi = ContextCompat.getColor(context, R.color.background_dark_semi);
    target.clrWhiteSemi = ContextCompat.getColor(context, R.color.background_m_light_semi);
    target.clrGrey = ContextCompat.getColor(context, R.color.grey_300);
    target.clrAccent = ContextCompat.getColor(context, R.color.colorAccent);
    target.clrBlack = ContextCompat.getColor(context, R.color.black);

    target.strItem = res.getString(R.string.item);
    target.strItems = res.getString(R.string.items);
  }

  @Override
  public void unbind() {
    AlbumActivity target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeBackLayout = null;
    target.selectorBackground = null;
    target.contentLayout = null;
    target.toolbar = null;
    target.mTitle = null;
    target.mSubTitle = null;
    target.toolbarShadow = null;
    target.recyclerView = null;
  }
}
