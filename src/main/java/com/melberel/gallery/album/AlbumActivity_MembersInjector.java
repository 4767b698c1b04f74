/*
 * Dagger injector that fills an AlbumActivity's sharedPref and presenter fields from the two
 * providers it holds; create only wraps the constructor. injectMembers throws a
 * NullPointerException for a null activity before any provider is asked.
 */
package com.melberel.gallery.album;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlbumActivity_MembersInjector implements MembersInjector<AlbumActivity> {
  private final Provider<SharedPreferences> sharedPrefProvider;

  private final Provider<AlbumPresenter> presenterProvider;

  public AlbumActivity_MembersInjector(
      Provider<SharedPreferences> sharedPrefProvider,
      Provider<AlbumPresenter> presenterProvider) {
    assert sharedPrefProvider != null;
    this.sharedPrefProvider = sharedPrefProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AlbumActivity> create(
      Provider<SharedPreferences> sharedPrefProvider,
      Provider<AlbumPresenter> presenterProvider) {
    return new AlbumActivity_MembersInjector(sharedPrefProvider, presenterProvider);
  }

  @Override
  public void injectMembers(AlbumActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get anew, so whether activities share one presenter depends on how the
    // providers are scoped.
    instance.sharedPref = sharedPrefProvider.get();
    instance.presenter = presenterProvider.get();
  }
}
