/*
 * Both touch entry points wrap the ViewPager implementation in the same guard: the paging flag is
 * checked first, and three runtime exception types raised inside the pager end in a false result.
 */
package com.melberel.gallery.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose paging can be disabled and which ignores exceptions thrown while handling touch events
 */
public class PhotoViewPager extends ViewPager {
    /**
     * Read on every touch event, so a change through setPagingEnabled applies from the next event.
     */
    private boolean isPagingEnabled = true;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // The && short-circuits, so while paging is off the event is never passed to ViewPager
            // at all.
            return isPagingEnabled && super.onInterceptTouchEvent(event);
        } catch (IllegalStateException ex) {
            // Interception failures are swallowed silently; onTouchEvent below prints its stack
            // traces.
            return false;
        } catch (IllegalArgumentException ex) {
            return false;
        } catch (ArrayIndexOutOfBoundsException ex){
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return isPagingEnabled && super.onTouchEvent(event);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException ex){
            ex.printStackTrace();
        }
        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        isPagingEnabled = enabled;
    }
}
