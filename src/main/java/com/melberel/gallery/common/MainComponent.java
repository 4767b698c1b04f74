/*
 * Declares the six classes whose injectable members the component fills. DaggerMainComponent
 * implements it from AppModule and MainModule, and @Singleton lets scoped providers keep one
 * instance per component.
 */
package com.melberel.gallery.common;

import com.melberel.gallery.album.AlbumActivity;
import com.melberel.gallery.external.ImageViewerActivity;
import com.melberel.gallery.external.SingleMediaItemFragment;
import com.melberel.gallery.pager.MediaItemFragment;
import com.melberel.gallery.pager.PagerActivty;
import com.melberel.gallery.rootdirectory.MainActivity;

import javax.inject.Singleton;

import dagger.Component;

/**
 * Interface implemented by Dagger to inject the MainModule into all the below mentioned activities.
 */
@Singleton
@Component(
        modules = {AppModule.class, MainModule.class}
)
public interface MainComponent {

    void inject(MainActivity mainActivity);
    void inject(AlbumActivity albumActivity);

    // Fragments are targets too; their fields stay unset until the matching overload has run.
    void inject(PagerActivty pagerActivty);
    void inject(MediaItemFragment mediaItemFragment);

    void inject(ImageViewerActivity imageViewerActivity);
    void inject(SingleMediaItemFragment singleMediaItemFragment);
}
