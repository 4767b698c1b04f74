/*
 * Looks up MainActivity's toolbar, list, refresh and layout views by resource id inside a given
 * root view and stores them in the activity's fields. It also resolves seven colors and two
 * strings from that view's context. All of this happens in the constructor, so the source view
 * must already contain every listed id. Only the view fields are cleared again in unbind.
 */
package com.melberel.gallery.rootdirectory;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melberel.gallery.beta.R;
import com.melberel.gallery.views.GridRecyclerView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent, or if the typed form finds a view of
    // another class. The quoted text names the field in that error message.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", FrameLayout.class);
    target.selectorBackground = Utils.findRequiredView(source, R.id.selector_background, "field 'selectorBackground'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_subtitle, "field 'mSubTitle'", TextView.class);
    target.toolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'toolbarShadow'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", GridRecyclerView.class);

    // Colors and strings are copied in as plain values when binding. unbind leaves them in place
    // and resets only the view references.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.clrDark = ContextCompat.getColor(context, R.color.background_dark);
    target.clrWhite = ContextCompat.getColor(context, R.color.background_m_light);
    target.clrDarkSemi = ContextCompat.getColor(context, R.color.background_dark_semi);
    target.clrWhiteSemi = ContextCompat.getColor(context, R.color.background_m_light_semi);
    target.clrGrey = ContextCompat.getColor(context, R.color.grey_300);
    target.clrAccent = ContextCompat.getColor(context, R.color.colorAccent);
    target.clrBlack = ContextCompat.getColor(context, R.color.black);
    target.strFolder = res.getString(R.string.folder);
    target.strFolders = res.getString(R.string.folders);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // target is set to null before the fields are cleared, so a second unbind throws instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLayout = null;
    target.selectorBackground = null;
    target.toolbar = null;
    target.mTitle = null;
    target.mSubTitle = null;
    target.toolbarShadow = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
