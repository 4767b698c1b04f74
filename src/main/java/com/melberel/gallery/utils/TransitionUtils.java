package com.melberel.gallery.utils;

import android.graphics.Rect;
import android.view.View;

import java.util.Set;

public class TransitionUtils {

    /**
     * Lists the names as "[a, b, c]", for logging shared element maps.
     */
    public static String setToString(Set<String> set) {
        StringBuilder builder = new StringBuilder("[");
        for (String item : set) {
            if (builder.length() > 1) {
                builder.append(", ");
            }
            builder.append(item);
        }
        return builder.append("]").toString();
    }

    /**
     * True when some visible part of the view lies inside the visible part of the container.
     */
    public static boolean isViewInBounds(View container, View view) {
        Rect containerBounds = new Rect();
        Rect viewBounds = new Rect();
        return container.getGlobalVisibleRect(containerBounds)
                && view.getGlobalVisibleRect(viewBounds)
                && Rect.intersects(containerBounds, viewBounds);
    }
}
