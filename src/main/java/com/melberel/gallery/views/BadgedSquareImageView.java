/*
 * Draws an optional text badge over a square image, after the image itself has been drawn.
 * showBadge and setBadge only change state and invalidate the view. On each draw, onDraw measures
 * the badge text with textPaint and lays out a rounded box that sits margin away from the top and
 * right edges.
 */
package com.melberel.gallery.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A SquareImageView that can draw a small text badge, such as "GIF" or "VIDEO", in its top right
 * corner: white bold text on a translucent dark rounded box.
 */
public class BadgedSquareImageView extends SquareImageView {

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeBounds = new RectF();
    /**
     * padding, margin and cornerRadius are converted from dp once in the constructor, as is the 10
     * sp text size.
     */
    private final float padding;
    private final float margin;
    private final float cornerRadius;
    private String badge;
    private boolean badgeShown = false;

    public BadgedSquareImageView(Context context) {
        this(context, null);
    }

    public BadgedSquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgedSquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        badgePaint.setColor(0x99000000);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
        padding = dp(4);
        margin = dp(4);
        cornerRadius = dp(2);
    }

    public void showBadge(boolean show) {
        // The view is redrawn only when the shown state actually changes.
        if (badgeShown != show) {
            badgeShown = show;
            invalidate();
        }
    }

    public void setBadge(String badge) {
        this.badge = badge;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing extra is drawn unless the badge is both shown and set to a non-null text.
        if (!badgeShown || badge == null) {
            return;
        }

        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textWidth = textPaint.measureText(badge);
        float textHeight = metrics.descent - metrics.ascent;

        badgeBounds.right = getWidth() - margin;
        badgeBounds.top = margin;
        // Box width is the text width plus padding on each side. Example: at density 2, margin is
        // 8 px, so on a 200 px wide view right is 192 and left is 192 - textWidth - 16.
        badgeBounds.left = badgeBounds.right - textWidth - 2 * padding;
        // The height adds a single padding, which splits into half a padding above the text and
        // half below it.
        badgeBounds.bottom = badgeBounds.top + textHeight + padding;
        canvas.drawRoundRect(badgeBounds, cornerRadius, cornerRadius, badgePaint);
        // ascent is negative, so top + padding / 2 - ascent is the baseline that places the top of
        // the text half a padding below the top of the box.
        canvas.drawText(badge, badgeBounds.left + padding,
                badgeBounds.top + padding / 2 - metrics.ascent, textPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
