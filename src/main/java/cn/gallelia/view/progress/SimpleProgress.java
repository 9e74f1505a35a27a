/*
 * Draws a rounded track and a rounded fill whose width follows progress between 0 and 1.
 * updateProgress jumps to a value, and setTargetProgress animates from the current value over 300
 * ms. Both cancel the running animator first, so only one animation changes progress at a time.
 */
package cn.gallelia.view.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar with round ends. Progress runs from 0 to 1: updateProgress sets it at
 * once, setTargetProgress animates towards it.
 */
public class SimpleProgress extends View {

    private static final long ANIM_DURATION = 300;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Always within 0 to 1, because every write goes through clamp or through an animator running
     * between clamped ends.
     */
    private float progress;
    private ValueAnimator animator;

    public SimpleProgress(Context context) {
        this(context, null);
    }

    public SimpleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setColor(Color.parseColor("#FFC71F"));
    }

    public void updateProgress(float progress) {
        if (animator != null) {
            animator.cancel();
        }
        this.progress = clamp(progress);
        invalidate();
    }

    public void setTargetProgress(float target) {
        if (animator != null) {
            animator.cancel();
        }
        // Starting from the current value lets a target that arrives mid-animation carry on from
        // where the bar is, instead of jumping.
        animator = ValueAnimator.ofFloat(progress, clamp(target));
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops progress updates once the view is off the window.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        if (progress > 0) {
            // The fill is never narrower than the height, so a small value still shows a full
            // round cap. With width 180 and height 6, progress 0.01 gives 1.8, which is drawn as
            // 6.
            rect.set(0, 0, Math.max(getHeight(), getWidth() * progress), getHeight());
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
