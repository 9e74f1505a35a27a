/*
 * Draws a spinner of twelve radial lines around the view's centre whose brightness and length step
 * round in a loop. Styled attributes set colour, line length and stroke width into one shared
 * Paint at construction, and onMeasure stores the centre. An animator started on attach and
 * cancelled on detach writes a step from 12 down to 1 into currentStep and invalidates. onDraw
 * uses that step to choose each line's alpha and length.
 */
package cn.gallelia.android.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import cn.gallelia.android.R;

import java.lang.ref.WeakReference;

/**
 * 旋转的loading小菊花
 */

public class RotationLoadingView extends View {
    private int centerX;
    private int centerY;
    private Paint paint;
    //线宽颜色
    private int strokeWidth = 10;
    private int color = 0xff999999;
    //线长
    private int lineLength = 20;

    public RotationLoadingView(Context context) {
        this(context, null);
    }

    public RotationLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotationLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Indices follow the order of R.styleable.RotationLoadingView: 0 colour, 1 line length, 2
        // stroke width. Attributes that are absent keep the field defaults.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RotationLoadingView);
        int count = array.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = array.getIndex(i);
            switch (attr) {
                case 0:
                    color = array.getColor(attr, 0xff999999);
                    break;
                case 1:
                    lineLength = array.getDimensionPixelSize(attr, 20);
                    break;
                case 2:
                    strokeWidth = array.getDimensionPixelSize(attr, 10);
                    break;
                default:
                    break;
            }
        }
        array.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * Animation step from 1 to 12; it is added to each line's index modulo 12 to pick its shade.
     */
    private int currentStep = 1;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 1; i <= 12; i++) {
            // k = (i + currentStep) % 12 runs 0 to 11. Alpha is 255*k/12 in integer maths, so k 6
            // gives 127 and k 0 gives a fully transparent line.
            paint.setAlpha(255 * ((i + currentStep) % 12) / 12);
            // Each line is k/12 of lineLength long and centred 1.5 lineLength above the centre:
            // with lineLength 20 and k 6 it spans 25 to 35 px above the centre.
            float startY = centerY - (lineLength * 1.5f - (float) lineLength * 0.5f * ((i + currentStep) % 12) / 12);
            float stopY = centerY - (lineLength * 1.5f + (float) lineLength * 0.5f * ((i + currentStep) % 12) / 12);
            canvas.drawLine(centerX, stopY, centerX, startY, paint);
            // Twelve 30 degree turns make a full circle, so the canvas ends the loop in the
            // orientation where it began.
            canvas.rotate(30, centerX, centerY);
        }
    }

    private ValueAnimator animator;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimator();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops updates for a detached view; a new animator is built on the next
        // attach.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void startAnimator() {
        // A view that is GONE when attached never starts its animator.
        if (getVisibility() == GONE) {
            return;
        }
        // Counting down moves each shade to the next line index every twelfth of a second. That
        // makes one full lap per second, repeated without end.
        animator = ValueAnimator.ofInt(12, 1);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(-1);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new WeakAnimatorUpdateListener(new WeakReference<RotationLoadingView>(this)));
        animator.start();
    }

    /**
     * Holds the view only weakly so the running animator does not itself keep the view reachable;
     * once the view is collected, updates do nothing.
     */
    private static class WeakAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        WeakReference<RotationLoadingView> viewRef;

        public WeakAnimatorUpdateListener(WeakReference<RotationLoadingView> viewRef) {
            this.viewRef = viewRef;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (null != viewRef.get()) {
                RotationLoadingView view = viewRef.get();
                view.currentStep = (int) animation.getAnimatedValue();
                view.invalidate();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The centre comes from the spec sizes passed in, not from the dimensions the superclass
        // measured.
        centerX = width / 2;
        centerY = height / 2;
    }
}
