/*
 * Fills a MainActivity's sharedPref and presenter fields from two providers. The constructor or
 * create stores the providers, and each injectMembers call asks both providers for a value at that
 * moment.
 */
package com.melberel.gallery.rootdirectory;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SharedPreferences> sharedPrefProvider;

  private final Provider<MainPresenter> presenterProvider;

  public MainActivity_MembersInjector(
      Provider<SharedPreferences> sharedPrefProvider,
      Provider<MainPresenter> presenterProvider) {
    assert sharedPrefProvider != null;
    this.sharedPrefProvider = sharedPrefProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<SharedPreferences> sharedPrefProvider,
      Provider<MainPresenter> presenterProvider) {
    return new MainActivity_MembersInjector(sharedPrefProvider, presenterProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null activity fails at once with NullPointerException, before either provider is asked for
    // a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sharedPref = sharedPrefProvider.get();
    // The presenter is read after sharedPref, so a presenter provider that depends on preferences
    // sees them already set on the activity.
    instance.presenter = presenterProvider.get();
  }
}
