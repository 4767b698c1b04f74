/*
 * Wraps MainModule.providesSingleMediaItemPresenter as a Dagger Factory that the component does
 * not cache, so each get call builds a separate presenter for the fragment being injected.
 */
package com.melberel.gallery.common;

import com.melberel.gallery.external.SingleMediaItemPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvidesSingleMediaItemPresenterFactory
    implements Factory<SingleMediaItemPresenter> {
  private final MainModule module;

  public MainModule_ProvidesSingleMediaItemPresenterFactory(MainModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Rejects a null return from the module with a NullPointerException carrying the message below.
   */
  @Override
  public SingleMediaItemPresenter get() {
    return Preconditions.checkNotNull(
        module.providesSingleMediaItemPresenter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SingleMediaItemPresenter> create(MainModule module) {
    return new MainModule_ProvidesSingleMediaItemPresenterFactory(module);
  }
}
