/*
 * Wraps MainModule.providesMediaItemPresenter as a Dagger Factory that the component uses
 * uncached, so every get call, and thus every fragment injection, yields a new presenter.
 */
package com.melberel.gallery.common;

import com.melberel.gallery.pager.MediaItemPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvidesMediaItemPresenterFactory
    implements Factory<MediaItemPresenter> {
  private final MainModule module;

  public MainModule_ProvidesMediaItemPresenterFactory(MainModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Throws NullPointerException if the module method returns null, instead of injecting null.
   */
  @Override
  public MediaItemPresenter get() {
    return Preconditions.checkNotNull(
        module.providesMediaItemPresenter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MediaItemPresenter> create(MainModule module) {
    return new MainModule_ProvidesMediaItemPresenterFactory(module);
  }
}
