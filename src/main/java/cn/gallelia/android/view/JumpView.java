/*
 * View that draws a list of StarParticle objects and cancels its repeating animator once no
 * particle reports that it is still moving. onDraw asks each particle to draw itself, and a true
 * return counts as motion. The star list starts empty and this class adds nothing to it. The
 * animator is built to repeat forever but is not started here; onDetachedFromWindow cancels it,
 * clears its listeners and drops it.
 */
package cn.gallelia.android.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.gallelia.android.R;
import cn.gallelia.android.view.starview.StarParticle;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class JumpView extends View {
    private List<StarParticle> stars;
    private int width;
    private Paint paint;
    private ValueAnimator animator;

    public JumpView(Context context) {
        this(context, null);
    }

    public JumpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JumpView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    @SuppressLint("NewApi")
    public JumpView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // This four-argument View constructor exists only from API 21, which the NewApi
        // suppression covers.
        super(context, attrs, defStyleAttr, defStyleRes);
        new Random();
        stars = new ArrayList<>();
        initPaint(context, attrs);
    }

    private void readAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StarView);
            array.getResourceId(2, 0);
            array.recycle();
        }
    }

    private void initPaint(Context context, AttributeSet attrs) {
        // In the layout editor preview neither paint nor animator is created, so both stay null.
        if (isInEditMode()) {
            return;
        }
        readAttrs(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.TRANSPARENT);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);

        new Matrix();

        // One 35 ms cycle, repeated without end by the next line.
        animator = ValueAnimator.ofInt(0).setDuration(35);
        //循环播放
        animator.setRepeatCount(ValueAnimator.INFINITE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // animator is null after the first detach or in the editor preview, so this block runs at
        // most once per animator.
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        boolean amRunning = false;
        for (StarParticle sp : stars) {
            // Every particle is drawn even after one has reported motion; the flag only records
            // that at least one did.
            if (sp.draw(canvas)) {
                //有一个在运动，则为运动
                if (!amRunning) {
                    amRunning = true;
                }
            }
        }

        // With an empty list nothing reports motion, so any draw cancels the animator.
        if (!amRunning && animator != null) {
            animator.cancel();

        }
        canvas.restore();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is captured from the first measure pass only.
        if (width == 0) {
            width = getMeasuredWidth();
            getMeasuredHeight();
        }
    }
}
