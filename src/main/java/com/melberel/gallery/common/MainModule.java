/*
 * Builds the shared preferences and the six presenters the component injects. The preferences and
 * the main, album, pager and image viewer presenters are @Singleton, so one component builds each
 * once and reuses it; the other two presenters are unscoped and rebuilt for every injection.
 */
package com.melberel.gallery.common;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melberel.gallery.album.AlbumPresenter;
import com.melberel.gallery.external.ImageViewerPresenter;
import com.melberel.gallery.external.SingleMediaItemPresenter;
import com.melberel.gallery.pager.MediaItemPresenter;
import com.melberel.gallery.pager.PagerPresenter;
import com.melberel.gallery.rootdirectory.MainPresenter;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Module which is used as a "resolver" of objects to inject.
 */
@Module
public class MainModule {

    @Provides
    @Singleton
    SharedPreferences providesSharedPreferences(Application application) {
        // Receives the Application bound by AppModule, so this module cannot work in a component
        // without it.
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    @Provides
    @Singleton
    MainPresenter providesMainPresenter() {
        return new MainPresenter();
    }

    @Provides
    @Singleton
    AlbumPresenter providesAlbumPresenter() {
        return new AlbumPresenter();
    }

    @Provides
    @Singleton
    PagerPresenter providesPagerPresenter() {
        return new PagerPresenter();
    }

    @Provides
    MediaItemPresenter providesMediaItemPresenter() {
        return new MediaItemPresenter();
    }

    @Provides
    @Singleton
    ImageViewerPresenter providesImageViewerPresenter() {
        return new ImageViewerPresenter();
    }

    @Provides
    SingleMediaItemPresenter providesSingleMediaItemPresenter() {
        return new SingleMediaItemPresenter();
    }
}
