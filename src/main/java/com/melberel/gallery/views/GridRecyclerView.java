package com.melberel.gallery.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import com.afollestad.dragselectrecyclerview.DragSelectRecyclerView;

/**
 * The drag-select list of the app's screens. It accepts a null adapter (to empty the list), and
 * with a GridLayoutManager it gives its children row and column positions, so a grid layout
 * animation (android:layoutAnimation with a gridLayoutAnimation) runs across the grid.
 */
public class GridRecyclerView extends DragSelectRecyclerView {

    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter == null) {
            // DragSelectRecyclerView refuses an adapter that is not an IDragSelectAdapter, null
            // included; swapping in null removes the old adapter and its views.
            swapAdapter(null, true);
        } else {
            super.setAdapter(adapter);
        }
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params,
                                                   int index, int count) {
        if (getAdapter() != null && getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutAnimationController.AnimationParameters animationParams;
            if (params.layoutAnimationParameters instanceof GridLayoutAnimationController.AnimationParameters) {
                animationParams = (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;
            } else {
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }

            int columns = ((GridLayoutManager) getLayoutManager()).getSpanCount();
            animationParams.count = count;
            animationParams.index = index;
            animationParams.columnsCount = columns;
            animationParams.rowsCount = (count + columns - 1) / columns;
            animationParams.column = index % columns;
            animationParams.row = index / columns;
        } else {
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }
}
