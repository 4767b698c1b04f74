/*
 * Wraps MainModule.providesMainPresenter as a Dagger Factory; the component caches it through
 * DoubleCheck, so get reaches the module only once per component.
 */
package com.melberel.gallery.common;

import com.melberel.gallery.rootdirectory.MainPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvidesMainPresenterFactory
    implements Factory<MainPresenter> {
  private final MainModule module;

  public MainModule_ProvidesMainPresenterFactory(MainModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Null from the module method becomes a NullPointerException carrying the message below.
   */
  @Override
  public MainPresenter get() {
    return Preconditions.checkNotNull(
        module.providesMainPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainPresenter> create(MainModule module) {
    return new MainModule_ProvidesMainPresenterFactory(module);
  }
}
