package com.melberel.gallery.utils;

import android.app.SharedElementCallback;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * For the settings screens, whose toolbar title is the shared element of the settings row that
 * was tapped. Before the start state is captured the title gets the row's text size, and before
 * the end state its own size again, so a TextSizeTransition can animate between the two.
 */
public class EnterSharedElementCallback extends SharedElementCallback {

    /**
     * Text size of the rows of the settings list (16sp).
     */
    private static final float ROW_TEXT_SIZE_SP = 16f;

    private final float startTextSize;
    private float endTextSize = -1f;

    public EnterSharedElementCallback(Context context) {
        startTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, ROW_TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void onSharedElementStart(List<String> sharedElementNames, List<View> sharedElements,
                                     List<View> sharedElementSnapshots) {
        for (View view : sharedElements) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                rememberEndTextSize(textView);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, startTextSize);
            }
        }
    }

    @Override
    public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements,
                                   List<View> sharedElementSnapshots) {
        for (View view : sharedElements) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                rememberEndTextSize(textView);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, endTextSize);
            }
        }
    }

    /**
     * The title's size as its layout gives it, read the first time the title is seen (before this
     * callback changes it).
     */
    private void rememberEndTextSize(TextView textView) {
        if (endTextSize < 0) {
            endTextSize = textView.getTextSize();
        }
    }
}
