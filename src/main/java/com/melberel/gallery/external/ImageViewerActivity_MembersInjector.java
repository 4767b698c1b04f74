/*
 * Lets Dagger fill ImageViewerActivity's @Inject presenter field. injectMembers takes a presenter
 * from the provider on each call and writes it straight into the package-private field, so this
 * class must be in the same package. A null activity gets a NullPointerException before the
 * provider is asked.
 */
package com.melberel.gallery.external;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the activity's presenter from the provider.
 */
public final class ImageViewerActivity_MembersInjector implements MembersInjector<ImageViewerActivity> {
  private final Provider<ImageViewerPresenter> presenterProvider;

  public ImageViewerActivity_MembersInjector(Provider<ImageViewerPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ImageViewerActivity> create(Provider<ImageViewerPresenter> presenterProvider) {
    return new ImageViewerActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ImageViewerActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
