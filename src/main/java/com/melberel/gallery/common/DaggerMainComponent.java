/*
 * Wires the application's object graph. initialize turns each module provider method into a
 * Provider and caches the scoped ones in DoubleCheck, then builds one MembersInjector per
 * injection target from those providers. The inject overloads hand the target to its matching
 * injector, so after one call an activity or fragment holds its preferences and presenter.
 * Instances come only through Builder, which requires an AppModule and falls back to a fresh
 * MainModule. Scoped providers live in fields of this object, so sharing is per component
 * instance, not per process.
 */
package com.melberel.gallery.common;

import android.app.Application;
import android.content.SharedPreferences;

import com.melberel.gallery.album.AlbumActivity;
import com.melberel.gallery.album.AlbumActivity_MembersInjector;
import com.melberel.gallery.album.AlbumPresenter;
import com.melberel.gallery.external.ImageViewerActivity;
import com.melberel.gallery.external.ImageViewerActivity_MembersInjector;
import com.melberel.gallery.external.ImageViewerPresenter;
import com.melberel.gallery.external.SingleMediaItemFragment;
import com.melberel.gallery.external.SingleMediaItemFragment_MembersInjector;
import com.melberel.gallery.external.SingleMediaItemPresenter;
import com.melberel.gallery.pager.MediaItemFragment;
import com.melberel.gallery.pager.MediaItemFragment_MembersInjector;
import com.melberel.gallery.pager.MediaItemPresenter;
import com.melberel.gallery.pager.PagerActivty;
import com.melberel.gallery.pager.PagerActivty_MembersInjector;
import com.melberel.gallery.pager.PagerPresenter;
import com.melberel.gallery.rootdirectory.MainActivity;
import com.melberel.gallery.rootdirectory.MainActivity_MembersInjector;
import com.melberel.gallery.rootdirectory.MainPresenter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMainComponent implements MainComponent {
  /**
   * Cached so the same Application is returned on every get; the preferences provider below reads
   * it.
   */
  private Provider<Application> providesApplicationProvider;

  private Provider<SharedPreferences> providesSharedPreferencesProvider;

  private Provider<MainPresenter> providesMainPresenterProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private Provider<AlbumPresenter> providesAlbumPresenterProvider;

  private MembersInjector<AlbumActivity> albumActivityMembersInjector;

  private Provider<PagerPresenter> providesPagerPresenterProvider;

  private MembersInjector<PagerActivty> pagerActivtyMembersInjector;

  /**
   * Left unwrapped, unlike the presenters above, so two MediaItemFragment injections in a row hold
   * two distinct presenters.
   */
  private Provider<MediaItemPresenter> providesMediaItemPresenterProvider;

  private MembersInjector<MediaItemFragment> mediaItemFragmentMembersInjector;

  private Provider<ImageViewerPresenter> providesImageViewerPresenterProvider;

  private MembersInjector<ImageViewerActivity> imageViewerActivityMembersInjector;

  /**
   * Also unwrapped, so every SingleMediaItemFragment gets its own presenter.
   */
  private Provider<SingleMediaItemPresenter> providesSingleMediaItemPresenterProvider;

  private MembersInjector<SingleMediaItemFragment> singleMediaItemFragmentMembersInjector;

  /**
   * Private so instances come only from Builder.build, which has already checked or defaulted both
   * modules; the assert runs only when assertions are enabled.
   */
  private DaggerMainComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each create call receives the current field value, so a provider must be
   * assigned before anything that takes it, or null would be passed in.
   */
  private void initialize(final Builder builder) {

    this.providesApplicationProvider =
        DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(builder.appModule));

    // Needs the Application provider, so it must follow the assignment above.
    this.providesSharedPreferencesProvider =
        DoubleCheck.provider(
            MainModule_ProvidesSharedPreferencesFactory.create(
                builder.mainModule, providesApplicationProvider));

    this.providesMainPresenterProvider =
        DoubleCheck.provider(MainModule_ProvidesMainPresenterFactory.create(builder.mainModule));

    // MainActivity, AlbumActivity and PagerActivty share the one cached preferences provider, and
    // each gets its own cached presenter.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            providesSharedPreferencesProvider, providesMainPresenterProvider);

    this.providesAlbumPresenterProvider =
        DoubleCheck.provider(MainModule_ProvidesAlbumPresenterFactory.create(builder.mainModule));

    this.albumActivityMembersInjector =
        AlbumActivity_MembersInjector.create(
            providesSharedPreferencesProvider, providesAlbumPresenterProvider);

    this.providesPagerPresenterProvider =
        DoubleCheck.provider(MainModule_ProvidesPagerPresenterFactory.create(builder.mainModule));

    this.pagerActivtyMembersInjector =
        PagerActivty_MembersInjector.create(
            providesSharedPreferencesProvider, providesPagerPresenterProvider);

    this.providesMediaItemPresenterProvider =
        MainModule_ProvidesMediaItemPresenterFactory.create(builder.mainModule);

    this.mediaItemFragmentMembersInjector =
        MediaItemFragment_MembersInjector.create(providesMediaItemPresenterProvider);

    this.providesImageViewerPresenterProvider =
        DoubleCheck.provider(
            MainModule_ProvidesImageViewerPresenterFactory.create(builder.mainModule));

    this.imageViewerActivityMembersInjector =
        ImageViewerActivity_MembersInjector.create(providesImageViewerPresenterProvider);

    this.providesSingleMediaItemPresenterProvider =
        MainModule_ProvidesSingleMediaItemPresenterFactory.create(builder.mainModule);

    this.singleMediaItemFragmentMembersInjector =
        SingleMediaItemFragment_MembersInjector.create(providesSingleMediaItemPresenterProvider);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    // Fills the activity's injectable members from this injector's providers; repeated calls reuse
    // the cached presenter.
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(AlbumActivity albumActivity) {
    albumActivityMembersInjector.injectMembers(albumActivity);
  }

  @Override
  public void inject(PagerActivty pagerActivty) {
    pagerActivtyMembersInjector.injectMembers(pagerActivty);
  }

  @Override
  public void inject(MediaItemFragment mediaItemFragment) {
    // The factory is asked again on each call, so re-injecting the same fragment hands it a fresh
    // presenter.
    mediaItemFragmentMembersInjector.injectMembers(mediaItemFragment);
  }

  @Override
  public void inject(ImageViewerActivity imageViewerActivity) {
    imageViewerActivityMembersInjector.injectMembers(imageViewerActivity);
  }

  @Override
  public void inject(SingleMediaItemFragment singleMediaItemFragment) {
    singleMediaItemFragmentMembersInjector.injectMembers(singleMediaItemFragment);
  }

  public static final class Builder {
    private AppModule appModule;

    private MainModule mainModule;

    private Builder() {}

    /**
     * Fails fast with IllegalStateException when appModule was never set, because the Application
     * binding has no default; a missing MainModule is simply created with its no-argument
     * constructor.
     */
    public MainComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (mainModule == null) {
        this.mainModule = new MainModule();
      }
      return new DaggerMainComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // Rejects null at once with NullPointerException, so build's null check only catches a
      // module that was never set.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder mainModule(MainModule mainModule) {
      this.mainModule = Preconditions.checkNotNull(mainModule);
      return this;
    }
  }
}
