/*
 * Adapts MainModule.providesAlbumPresenter to Dagger's Factory interface; the component wraps it
 * in DoubleCheck, so get runs only once per component.
 */
package com.melberel.gallery.common;

import com.melberel.gallery.album.AlbumPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvidesAlbumPresenterFactory
    implements Factory<AlbumPresenter> {
  private final MainModule module;

  public MainModule_ProvidesAlbumPresenterFactory(MainModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Throws NullPointerException with the message below if the module method ever returns null.
   */
  @Override
  public AlbumPresenter get() {
    return Preconditions.checkNotNull(
        module.providesAlbumPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AlbumPresenter> create(MainModule module) {
    return new MainModule_ProvidesAlbumPresenterFactory(module);
  }
}
