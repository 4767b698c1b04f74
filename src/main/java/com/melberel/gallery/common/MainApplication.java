/*
 * Sets up process-wide services at startup: the dependency component, which activities and
 * fragments fetch through getMainComponent, Realm's default configuration, and Ion's image caches.
 */
package com.melberel.gallery.common;

import android.app.Application;

import com.koushikdutta.ion.Ion;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Extends @link android.app.Application so that the main component can be initialized and be persisted
 * throughout the lifecycle of the application.
 */
public class MainApplication extends Application {

    private MainComponent mainComponent;

    @Override
    public void onCreate() {

        initMainComponent();
        initRealmConfiguration();
        initImageLoader();
    }

    private void initMainComponent() {
        mainComponent = DaggerMainComponent.builder()
                .appModule(new AppModule(this))
                .mainModule(new MainModule())
                .build();
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public MainComponent getMainComponent() {
        return mainComponent;
    }

    private void initRealmConfiguration() {
        Realm.init(this);
        // When the stored schema needs migrating, the Realm file is deleted and rebuilt instead of
        // throwing, so its data is lost.
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded()
                .build();
        Realm.setDefaultConfiguration(realmConfiguration);
    }

    private void initImageLoader() {
        Ion.getDefault(this).configure().getResponseCache().setCaching(true);
        Ion.getDefault(this).configure().getResponseCache().getFileCache().setMaxSize(1024 * 1024 * 128);   // 128MB
        // 3 / 7.0 is about 0.43; the double literal avoids integer division, where 3 / 7 would be
        // 0.
        Ion.getDefault(this).getBitmapCache().setHeapRatio(3 / 7.0);
    }
}
