/*
 * Wraps MainModule.providesPagerPresenter as a Dagger Factory; the component keeps it behind
 * DoubleCheck, so every PagerActivty injection shares one presenter.
 */
package com.melberel.gallery.common;

import com.melberel.gallery.pager.PagerPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvidesPagerPresenterFactory
    implements Factory<PagerPresenter> {
  private final MainModule module;

  public MainModule_ProvidesPagerPresenterFactory(MainModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * A null presenter from the module is turned into a NullPointerException.
   */
  @Override
  public PagerPresenter get() {
    return Preconditions.checkNotNull(
        module.providesPagerPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PagerPresenter> create(MainModule module) {
    return new MainModule_ProvidesPagerPresenterFactory(module);
  }
}
