package com.melberel.gallery.views;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the content of a screen (its single child) and lets the user drag it to the right. Let go
 * past a third of the width, or flung to the right, the content slides out and the listener is
 * told to close the screen; otherwise it slides back. Gestures that start mostly vertical are left
 * to the children, so lists still scroll.
 */
public class SwipeBackLayout extends FrameLayout {

    public interface OnSwipeBackListener {

        void onSwipeBack();
    }

    /**
     * A release faster than this (1000 dp per second) to the right closes the screen.
     */
    private static final float CLOSE_VELOCITY_DP = 1000f;

    private final ViewDragHelper dragHelper;
    private final float closeVelocity;
    private OnSwipeBackListener listener;
    private boolean draggingEnabled = true;
    private boolean verticalGesture;
    private boolean swipedBack;
    private float downX;
    private float downY;
    private int contentOffset;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        closeVelocity = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CLOSE_VELOCITY_DP,
                getResources().getDisplayMetrics());
    }

    public void setDraggingEnabled(boolean enabled) {
        draggingEnabled = enabled;
        if (!enabled) {
            dragHelper.abort();
        }
    }

    public void setOnSwipeBackListener(OnSwipeBackListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!draggingEnabled || isVerticalGesture(ev)) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!draggingEnabled) {
            return super.onTouchEvent(ev);
        }
        if (isVerticalGesture(ev)) {
            return true;
        }
        // Touches no child took come here from their down on; like intercepted ones they are only
        // watched until the drag has passed the touch slop.
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
            dragHelper.processTouchEvent(ev);
        } else {
            dragHelper.shouldInterceptTouchEvent(ev);
        }
        return true;
    }

    /**
     * A gesture counts as vertical once it has moved further vertically than horizontally before
     * the content was captured; it stays so until the next down.
     */
    private boolean isVerticalGesture(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                verticalGesture = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragHelper.getViewDragState() != ViewDragHelper.STATE_DRAGGING
                        && Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                    verticalGesture = true;
                }
                break;
        }
        return verticalGesture;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A layout pass during a drag keeps the content where the drag has put it.
        View content = getChildAt(0);
        if (content != null && contentOffset != 0) {
            content.offsetLeftAndRight(contentOffset);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return draggingEnabled && !swipedBack && child == getChildAt(0);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentOffset = left;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean close = releasedChild.getLeft() > getWidth() / 3 || xvel > closeVelocity;
            dragHelper.settleCapturedViewAt(close ? getWidth() : 0, releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeBackLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            View content = getChildAt(0);
            if (state == ViewDragHelper.STATE_IDLE && content != null
                    && content.getLeft() >= getWidth() && getWidth() > 0 && !swipedBack) {
                swipedBack = true;
                if (listener != null) {
                    listener.onSwipeBack();
                }
            }
        }
    }
}
