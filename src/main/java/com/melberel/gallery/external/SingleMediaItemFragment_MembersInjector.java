/*
 * Dagger members injector that sets the fragment's presenter field from a provider; create builds
 * one, and injectMembers fills an already constructed fragment.
 */
package com.melberel.gallery.external;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SingleMediaItemFragment_MembersInjector implements MembersInjector<SingleMediaItemFragment> {
  private final Provider<SingleMediaItemPresenter> presenterProvider;

  public SingleMediaItemFragment_MembersInjector(Provider<SingleMediaItemPresenter> presenterProvider) {  
      assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SingleMediaItemFragment> create(Provider<SingleMediaItemPresenter> presenterProvider) {  
     return new SingleMediaItemFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SingleMediaItemFragment instance) {  
     if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider anew, so its scope decides whether fragments share one
    // presenter.
    instance.presenter = presenterProvider.get();
  }

}
