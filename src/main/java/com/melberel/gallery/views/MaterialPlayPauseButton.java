package com.melberel.gallery.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A play/pause icon button. setToPlay shows the play triangle, setToPause the two pause bars; the
 * icon morphs between them over the animation duration. The icon is drawn in the set colour,
 * centred in the largest square that fits inside the padding.
 */
public class MaterialPlayPauseButton extends View {

    // Each shape is two quads (top left, top right, bottom right, bottom left), as x, y pairs in a
    // unit square. The play triangle is split down the middle so that it morphs into the bars.
    private static final float[] PLAY_LEFT = {0.25f, 0.15f, 0.55f, 0.325f, 0.55f, 0.675f, 0.25f, 0.85f};
    private static final float[] PLAY_RIGHT = {0.55f, 0.325f, 0.85f, 0.5f, 0.85f, 0.5f, 0.55f, 0.675f};
    private static final float[] PAUSE_LEFT = {0.2f, 0.15f, 0.4f, 0.15f, 0.4f, 0.85f, 0.2f, 0.85f};
    private static final float[] PAUSE_RIGHT = {0.6f, 0.15f, 0.8f, 0.15f, 0.8f, 0.85f, 0.6f, 0.85f};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private long animDuration = 250;
    private ValueAnimator animator;
    /**
     * 0 shows the play icon, 1 the pause icon.
     */
    private float progress = 0f;

    public MaterialPlayPauseButton(Context context) {
        this(context, null);
    }

    public MaterialPlayPauseButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialPlayPauseButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setAnimDuration(long duration) {
        animDuration = duration;
    }

    public void setToPlay() {
        animateTo(0f);
    }

    public void setToPause() {
        animateTo(1f);
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        if (progress == target) {
            return;
        }
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(animDuration);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        float left = getPaddingLeft() + (width - size) / 2;
        float top = getPaddingTop() + (height - size) / 2;

        path.reset();
        addQuad(PLAY_LEFT, PAUSE_LEFT, left, top, size);
        addQuad(PLAY_RIGHT, PAUSE_RIGHT, left, top, size);
        canvas.drawPath(path, paint);
    }

    private void addQuad(float[] play, float[] pause, float left, float top, float size) {
        for (int i = 0; i < play.length; i += 2) {
            float x = left + size * (play[i] + (pause[i] - play[i]) * progress);
            float y = top + size * (play[i + 1] + (pause[i + 1] - play[i + 1]) * progress);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }
}
