/*
 * Dagger members injector: it keeps a presenter provider and, for each fragment given, sets its
 * presenter field from provider.get(); a null fragment throws NullPointerException.
 */
package com.melberel.gallery.pager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaItemFragment_MembersInjector implements MembersInjector<MediaItemFragment> {
  private final Provider<MediaItemPresenter> presenterProvider;

  public MediaItemFragment_MembersInjector(Provider<MediaItemPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MediaItemFragment> create(
      Provider<MediaItemPresenter> presenterProvider) {
    return new MediaItemFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MediaItemFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether each call yields a new or a shared presenter depends on the provider's scope.
    instance.presenter = presenterProvider.get();
  }
}
