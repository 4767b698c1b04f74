/*
 * Adapts MainModule.providesImageViewerPresenter to Dagger's Factory interface; the component
 * caches it in DoubleCheck, so the module method runs at most once per component.
 */
package com.melberel.gallery.common;

import com.melberel.gallery.external.ImageViewerPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvidesImageViewerPresenterFactory
    implements Factory<ImageViewerPresenter> {
  private final MainModule module;

  public MainModule_ProvidesImageViewerPresenterFactory(MainModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * A null result from the module throws NullPointerException rather than being injected.
   */
  @Override
  public ImageViewerPresenter get() {
    return Preconditions.checkNotNull(
        module.providesImageViewerPresenter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImageViewerPresenter> create(MainModule module) {
    return new MainModule_ProvidesImageViewerPresenterFactory(module);
  }
}
