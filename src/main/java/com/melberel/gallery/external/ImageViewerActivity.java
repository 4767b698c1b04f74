package com.melberel.gallery.external;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.melberel.gallery.common.MainApplication;

import javax.inject.Inject;

/**
 * Shows a picture or video that another app hands over (a VIEW intent whose data is its file or
 * content Uri) alone, in a SingleMediaItemFragment filling the screen. A tap toggles fullscreen.
 */
public class ImageViewerActivity extends AppCompatActivity implements ImageViewerMvpView {

    private static ImageViewerActivity instance;

    @Inject
    ImageViewerPresenter presenter;

    private boolean isFullscreen = false;

    /**
     * The fragment reaches the running viewer through it; null once it is destroyed.
     */
    public static ImageViewerActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);
        ((MainApplication) getApplication()).getMainComponent().inject(this);
        presenter.attachView(this);
        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            presenter.mediaReceived(getIntent().getData());
        }
    }

    @Override
    public void showMedia(String mediaPath) {
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SingleMediaItemFragment.newInstance(mediaPath))
                .commit();
    }

    public void onImageClicked() {
        presenter.onImageClicked();
    }

    @Override
    public boolean isFullscreen() {
        return isFullscreen;
    }

    @Override
    public void setFullscreen(boolean enter) {
        isFullscreen = enter;
        int newUiOptions = 0;
        if (enter) {
            newUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }

    /**
     * The fragment fills the content view, which ends above the navigation bar, and no menu icon
     * sits under the video controls, so they need no bottom margin.
     */
    public int getVideoProgressBottomMargin() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        instance = null;
    }
}
