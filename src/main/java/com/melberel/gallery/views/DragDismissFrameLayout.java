/*
 * Frame layout that follows a vertical drag, from nested scrolling children or from its own touch
 * handling, by translating and shrinking itself. Both input paths feed dragScale, which
 * accumulates raw totals, maps them to a damped translation and latches the drag direction;
 * onStopNestedScroll ends each gesture by firing the dismiss callback or animating back and
 * clearing that state. The threshold comes from XML as a pixel distance or a fraction of the
 * height.
 */
package com.melberel.gallery.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.melberel.gallery.R;

import java.util.ArrayList;
import java.util.List;

public class DragDismissFrameLayout extends FrameLayout {

    public interface DragDismissListener {

        /**
         * progress is the raw vertical drag over the dismiss distance, capped at 1;
         * rawOffsetPixels is the undamped accumulated drag, negative for a downward pull.
         */
        void onDrag(float progress, float rawOffsetPixels);

        /**
         * Fired when a gesture ends with at least the dismiss distance of vertical drag; the
         * layout's translation and totals are left as they are in that case.
         */
        void onDragDismissed();
    }

    private List<DragDismissListener> listeners;
    /**
     * Float.MAX_VALUE makes the threshold unreachable: with neither attribute set, the computed
     * translation rounds to zero and no gesture dismisses.
     */
    private float dragDismissDistance = Float.MAX_VALUE;
    /**
     * Negative means unset; a positive fraction of the height replaces the distance whenever the
     * size changes.
     */
    private float dragDismissFraction = -1f;
    private float dragDismissScale = 0.7f;
    private boolean shouldScale = true;
    private boolean isDragEnabled = true;
    /**
     * Accumulated raw drag in pixels, negative for a downward pull; the translation shown is a
     * damped function of these.
     */
    private float totalDragY;
    private float totalDragX;
    private float downX;
    private float downY;
    private float deltaX;
    private float deltaY;
    /**
     * Direction latches: set on the first nonzero step of a gesture and kept until the total
     * crosses back through zero or the gesture settles.
     */
    private boolean draggingDown = false;
    private boolean draggingUp = false;
    private boolean draggingLeft = false;
    private boolean draggingRight = false;
    private boolean isDragging = false;

    public DragDismissFrameLayout(Context context) {
        this(context, null, 0, 0);
    }

    public DragDismissFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragDismissFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    public DragDismissFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
    }

    /**
     * A pixel distance takes priority; the fraction is read only when no distance is given.
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.DragDismissFrameLayout, 0, 0);
        if (a.hasValue(R.styleable.DragDismissFrameLayout_dragDismissDistance)) {
            dragDismissDistance =
                    a.getDimensionPixelSize(R.styleable.DragDismissFrameLayout_dragDismissDistance, 0);
        } else if (a.hasValue(R.styleable.DragDismissFrameLayout_dragDismissFraction)) {
            dragDismissFraction =
                    a.getFloat(R.styleable.DragDismissFrameLayout_dragDismissFraction, dragDismissFraction);
        }
        if (a.hasValue(R.styleable.DragDismissFrameLayout_dragDismissScale)) {
            dragDismissScale =
                    a.getFloat(R.styleable.DragDismissFrameLayout_dragDismissScale, dragDismissScale);
            shouldScale = dragDismissScale != 1f;
        }
        a.recycle();
    }

    public void setDragEnabled(boolean enabled) {
        isDragEnabled = enabled;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // While a drag is in progress, scrolling back toward the rest position is consumed here
        // before the child sees it, so the child does not scroll until the drag is undone; only
        // vertical motion is marked consumed.
        if ((draggingDown && dy > 0) || (draggingUp && dy < 0)) {
            dragScale(dy, dx);
            consumed[1] = dy;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed) {
        // Scroll the child could not use, for example because it reached an edge, becomes drag.
        dragScale(dyUnconsumed, dxUnconsumed);
    }

    @Override
    public void onStopNestedScroll(View child) {
        // Only vertical drag counts toward dismissal: with a distance of 600 px, 600 px of
        // accumulated drag dismisses while the view shows only about 181 px of translation.
        if (Math.abs(totalDragY) >= dragDismissDistance) {
            dispatchDismissCallback();
        } else { // settle back to natural position
            animate()
                    .translationY(0f)
                    .translationX(0f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(200L)
                    .setInterpolator(
                            AnimationUtils.loadInterpolator(
                                    getContext(),
                                    android.R.interpolator.fast_out_slow_in))
                    .setListener(null)
                    .start();
            totalDragX = totalDragY = 0;
            draggingUp = draggingDown = draggingRight = draggingLeft = false;
            dispatchDragCallback(0f, 0f);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isDragEnabled) return false;

        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = downX - ev.getX();
                deltaY = downY - ev.getY();
                // The 50 pixel threshold is measured from ACTION_DOWN, so small vertical jitter
                // and horizontal swipes stay with the children.
                if (Math.abs(deltaY) > 50) {
                    isDragging = true;
                }
                return isDragging;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                onStopNestedScroll(null);
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragEnabled) return false;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // On the first move after interception downX and downY still hold the ACTION_DOWN
                // point, so that step carries the whole movement so far; deltaY is positive when
                // the finger moves up.
                deltaX = downX - ev.getX();
                deltaY = downY - ev.getY();
                // dragScale adds each step to its totals, so the next step is measured from here.
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                onStopNestedScroll(null);
                // The drag ended; no step may follow the settle or dismiss.
                isDragging = false;
                break;
        }

        if (isDragging) {
            // Truncating to whole pixels drops fractions; a step under one pixel becomes zero and
            // dragScale ignores it.
            dragScale((int) deltaY, (int) deltaX);
        }

        return isDragging;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (dragDismissFraction > 0f) {
            // For example a fraction of 0.5 on a 1200 px tall view gives a 600 px dismiss
            // distance.
            dragDismissDistance = h * dragDismissFraction;
        }
    }

    public void addListener(DragDismissListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public void removeListener(DragDismissListener listener) {
        if (listeners != null && listeners.size() > 0) listeners.remove(listener);
    }

    private void dragScale(int scrollY, int scrollX) {
        if (scrollY == 0) return;

        totalDragY += scrollY;
        totalDragX += scrollX;

        if (scrollY < 0 && !draggingUp && !draggingDown) {
            draggingDown = true;
            // Pivoting on the bottom edge for a downward pull, and on the top edge for an upward
            // one, makes the view shrink toward the side it is pulled to.
            if (shouldScale) setPivotY(getHeight());
        } else if (scrollY > 0 && !draggingDown && !draggingUp) {
            draggingUp = true;
            if (shouldScale) setPivotY(0f);
        }

        if (scrollX < 0 && !draggingLeft && !draggingRight) {
            draggingLeft = true;
        } else if (scrollX > 0 && !draggingLeft && !draggingRight) {
            draggingRight = true;
        }

        // Translation is distance times log10(1 + |total| / distance): distance 600 and total 600
        // give about 181 px, and the full distance is reached only when the total is nine times
        // the distance.
        float dragFractionY = (float) Math.log10(1 + (Math.abs(totalDragY) / dragDismissDistance));
        float dragTranslationY = dragFractionY * dragDismissDistance;
        float dragFractionX = (float) Math.log10(1 + (Math.abs(totalDragX) / dragDismissDistance));
        float dragTranslationX = dragFractionX * dragDismissDistance;

        if (draggingUp) {
            dragTranslationY *= -1;
        }

        if (draggingRight) {
            dragTranslationX *= -1;
        }

        if (Math.abs(dragTranslationY) <= dragDismissDistance) {
            setTranslationY(dragTranslationY);
            if (shouldScale) {
                // Scale falls linearly with the damped fraction: a fraction of 0.301 with the
                // default 0.7 gives 1 - 0.3 * 0.301, about 0.91.
                float scale = 1 - ((1 - dragDismissScale) * dragFractionY);
                setScaleX(scale);
                setScaleY(scale);
            }
        } else {
            // Past the full translation the step is taken back, capping the total near nine times
            // the distance while the view stays where it was.
            totalDragY -= scrollY;
        }

        if (Math.abs(dragTranslationX) <= dragDismissDistance) {
            setTranslationX(dragTranslationX);
        } else {
            totalDragX -= scrollX;
        }

        // neutralise scroll & drag if direction changes
        if ((draggingDown && totalDragY >= 0)
                || (draggingUp && totalDragY <= 0)) {
            totalDragY = dragTranslationY = 0;
            draggingUp = draggingDown = false;
            setTranslationY(0f);
            setScaleX(1f);
            setScaleY(1f);
        }

        if ((draggingLeft && totalDragX >= 0)
                || (draggingRight && totalDragX <= 0)) {
            totalDragX = dragTranslationX = 0;
            draggingLeft = draggingRight = false;
            setTranslationX(0f);
        }

        // Progress uses the raw total, not the damped translation, so it reaches 1 exactly when
        // onStopNestedScroll would dismiss.
        dispatchDragCallback(
                Math.min(1f, Math.abs(totalDragY) / dragDismissDistance),
                totalDragY);
    }

    private void dispatchDragCallback(float progress, float dragY) {
        if (listeners != null && listeners.size() > 0) {
            for (DragDismissListener listener : listeners) {
                listener.onDrag(progress, dragY);
            }
        }
    }

    private void dispatchDismissCallback() {
        if (listeners != null && listeners.size() > 0) {
            for (DragDismissListener listener : listeners) {
                listener.onDragDismissed();
            }
        }
    }
}
