/*
 * Supplies a ViewPager with one MediaItemFragment per media item, built from the item's full path.
 * It records the fragment the pager marks as primary so callers can reach the visible page through
 * getCurrentFragment.
 */
package com.melberel.gallery.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.melberel.gallery.data.MediaItem;

import java.util.ArrayList;

class ImageStatePagerAdapter extends FragmentStatePagerAdapter {
  private final ArrayList<MediaItem> items;
  /**
   * Null until the pager first calls setPrimaryItem.
   */
  private MediaItemFragment mCurrentFragment;

  public ImageStatePagerAdapter(FragmentManager fm, ArrayList<MediaItem> items) {
    super(fm);
    this.items = items;
  }

  @Override
  public Fragment getItem(int position) {
    return MediaItemFragment.newInstance(items.get(position).getFullPath());
  }

  @Override
  public void startUpdate(ViewGroup container) {
    try {
      // Any exception from the base startUpdate is printed and swallowed, so the pager update
      // continues instead of failing.
      super.startUpdate(container);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    super.setPrimaryItem(container, position, object);
    // The cast relies on getItem creating every page as a MediaItemFragment.
    mCurrentFragment = (MediaItemFragment) object;
  }

  MediaItemFragment getCurrentFragment() {
    return mCurrentFragment;
  }

  @Override
  public int getCount() {
    return items.size();
  }
}
