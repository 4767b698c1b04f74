/*
 * Butter Knife binding for one grid cell: the constructor finds the thumbnail, selection
 * background and selection icon under the cell's root and stores them in the ViewHolder, failing
 * on a missing id or a wrong view type. unbind nulls the three fields and throws if called a
 * second time.
 */
package com.melberel.gallery.album;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melberel.gallery.beta.R;
import com.melberel.gallery.views.BadgedSquareImageView;

public class AlbumRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AlbumRecyclerAdapter.ViewHolder target;

  public AlbumRecyclerAdapter$ViewHolder_ViewBinding(AlbumRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.list_image, "field 'image'", BadgedSquareImageView.class);
    target.selectorBackground = Utils.findRequiredView(source, R.id.selector_background, "field 'selectorBackground'");
    target.selectorIcon = Utils.findRequiredViewAsType(source, R.id.selector_icon, "field 'selectorIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    AlbumRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.selectorBackground = null;
    target.selectorIcon = null;
  }
}
