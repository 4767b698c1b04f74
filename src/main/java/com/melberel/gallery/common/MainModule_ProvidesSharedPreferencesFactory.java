/*
 * Supplies SharedPreferences to Dagger. Each get first asks the Application provider for the
 * application, then passes it to MainModule.providesSharedPreferences and rejects a null result
 * with a NullPointerException. The module and the provider are fixed at construction. The asserts
 * check them for null only when Java assertions are enabled.
 */
package com.melberel.gallery.common;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvidesSharedPreferencesFactory
    implements Factory<SharedPreferences> {
  private final MainModule module;

  private final Provider<Application> applicationProvider;

  public MainModule_ProvidesSharedPreferencesFactory(
      MainModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(
        module.providesSharedPreferences(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(
      MainModule module, Provider<Application> applicationProvider) {
    return new MainModule_ProvidesSharedPreferencesFactory(module, applicationProvider);
  }
}
