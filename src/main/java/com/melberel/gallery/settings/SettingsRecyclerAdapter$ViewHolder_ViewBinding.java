/*
 * Fills a settings row holder's icon and text fields from the inflated row view, and fails with
 * the field's name if an id is missing or its view has the wrong type. unbind sets both fields to
 * null and throws if it is called a second time, since the first call already cleared target.
 */
package com.melberel.gallery.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melberel.gallery.beta.R;

public class SettingsRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SettingsRecyclerAdapter.ViewHolder target;

  public SettingsRecyclerAdapter$ViewHolder_ViewBinding(SettingsRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'icon'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.text = null;
  }
}
