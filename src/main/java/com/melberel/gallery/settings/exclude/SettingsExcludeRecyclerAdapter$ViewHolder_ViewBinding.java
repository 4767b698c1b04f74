/*
 * Copies the two text views of an exclude-list row holder from a row view found by the ids
 * item_title and item_subtitle, and clears them again on unbind.
 */
package com.melberel.gallery.settings.exclude;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melberel.gallery.beta.R;

public class SettingsExcludeRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SettingsExcludeRecyclerAdapter.ViewHolder target;

  public SettingsExcludeRecyclerAdapter$ViewHolder_ViewBinding(SettingsExcludeRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.folderName = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'folderName'", TextView.class);
    target.folderPath = Utils.findRequiredViewAsType(source, R.id.item_subtitle, "field 'folderPath'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsExcludeRecyclerAdapter.ViewHolder target = this.target;
    // Because the first unbind nulls target, a second unbind throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.folderName = null;
    target.folderPath = null;
  }
}
