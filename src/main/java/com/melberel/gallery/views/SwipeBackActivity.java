package com.melberel.gallery.views;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.melberel.gallery.beta.R;

/**
 * Base of the screens that a swipe can close. Once the content view is set, the layout's
 * SwipeBackLayout (id swipe_back_layout, where the layout has one) closes the activity when the
 * user has swiped the content away.
 */
public class SwipeBackActivity extends AppCompatActivity implements SwipeBackLayout.OnSwipeBackListener {

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View swipeBackLayout = findViewById(R.id.swipe_back_layout);
        if (swipeBackLayout instanceof SwipeBackLayout) {
            ((SwipeBackLayout) swipeBackLayout).setOnSwipeBackListener(this);
        }
    }

    @Override
    public void onSwipeBack() {
        // The content has already left the screen, so the activity closes without an animation.
        finish();
        overridePendingTransition(0, 0);
    }
}
