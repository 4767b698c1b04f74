/*
 * Each lookup runs in the constructor against the given cell view, so that view must already hold
 * all five ids. unbind drops the holder reference and nulls the five fields, and calling it a
 * second time throws IllegalStateException.
 */
package com.melberel.gallery.rootdirectory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melberel.gallery.views.SquareImageView;
import com.melberel.gallery.beta.R;

/**
 * An {@link Unbinder} that fills the fields of a {@link MainRecyclerAdapter.ViewHolder} and
 * clears them again when they are unbound.
 */
public class MainRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MainRecyclerAdapter.ViewHolder target;

  public MainRecyclerAdapter$ViewHolder_ViewBinding(MainRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    // A typed lookup fails if the id is missing or the view has another class. For example, a
    // plain ImageView under list_image would not pass as a SquareImageView.
    target.itemHolder = Utils.findRequiredViewAsType(source, R.id.list_item, "field 'itemHolder'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.list_image, "field 'image'", SquareImageView.class);
    target.selectorBackground = Utils.findRequiredView(source, R.id.selector_background, "field 'selectorBackground'");
    target.selectorIcon = Utils.findRequiredViewAsType(source, R.id.selector_icon, "field 'selectorIcon'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    MainRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind hit the check above.
    this.target = null;

    target.itemHolder = null;
    target.image = null;
    target.selectorBackground = null;
    target.selectorIcon = null;
    target.text = null;
  }
}
