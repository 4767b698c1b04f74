package com.melberel.gallery.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcelable;
import android.support.v4.app.SharedElementCallback;
import android.view.View;
import android.widget.ImageView;

/**
 * Base for the shared element callbacks of the activities. A snapshot of a shared element is a
 * bitmap copy of what the view draws, so the snapshot keeps no reference to the view, its drawable
 * or its activity; the snapshot view is a plain ImageView showing that copy.
 */
public abstract class LeakFreeSupportSharedElementCallback extends SharedElementCallback {

    @Override
    public Parcelable onCaptureSharedElementSnapshot(View sharedElement, Matrix viewToGlobalMatrix,
                                                     RectF screenBounds) {
        int width = sharedElement.getWidth();
        int height = sharedElement.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-sharedElement.getScrollX(), -sharedElement.getScrollY());
        sharedElement.draw(canvas);
        return bitmap;
    }

    @Override
    public View onCreateSnapshotView(Context context, Parcelable snapshot) {
        if (snapshot instanceof Bitmap) {
            ImageView view = new ImageView(context);
            view.setImageBitmap((Bitmap) snapshot);
            return view;
        }
        return super.onCreateSnapshotView(context, snapshot);
    }
}
