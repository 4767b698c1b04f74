/*
 * Exposes the Application given at construction to Dagger, so providers like the shared
 * preferences one can receive it.
 */
package com.melberel.gallery.common;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {

    private Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    public Application providesApplication() {
        return application;
    }
}
