/*
 * Fills a PagerActivty's sharedPref and presenter fields from two Dagger providers. create only
 * wraps the providers. injectMembers takes one value from each provider on every call and assigns
 * it, and it rejects a null instance with NullPointerException.
 */
package com.melberel.gallery.pager;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PagerActivty_MembersInjector implements MembersInjector<PagerActivty> {
  private final Provider<SharedPreferences> sharedPrefProvider;

  private final Provider<PagerPresenter> presenterProvider;

  public PagerActivty_MembersInjector(
      Provider<SharedPreferences> sharedPrefProvider, Provider<PagerPresenter> presenterProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider first fails
    // when injectMembers calls get on it.
    assert sharedPrefProvider != null;
    this.sharedPrefProvider = sharedPrefProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PagerActivty> create(
      Provider<SharedPreferences> sharedPrefProvider, Provider<PagerPresenter> presenterProvider) {
    return new PagerActivty_MembersInjector(sharedPrefProvider, presenterProvider);
  }

  @Override
  public void injectMembers(PagerActivty instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each value comes from get, so whether instances are shared between activities depends on how
    // the provider is scoped.
    instance.sharedPref = sharedPrefProvider.get();
    instance.presenter = presenterProvider.get();
  }
}
