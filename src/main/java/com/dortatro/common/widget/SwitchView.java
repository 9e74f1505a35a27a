/*
 * Draws a pill-shaped switch with a round knob at the left when off and at the right when on. A
 * tap reports the wanted state through the listener and leaves opened unchanged, so the listener
 * must call setOpened itself. With no listener, the view flips itself. setOpened is the only
 * writer of the state, and it redraws.
 */
package com.dortatro.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 开关：点击时通知监听者想要切换到的状态，由监听者决定是否调用setOpened
 */
public class SwitchView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;
    /**
     * True by default; false makes onTouchEvent return false for every event.
     */
    private boolean enableTouch = true;
    private OnStateChangedListener listener;

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    public SwitchView(Context context) {
        super(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * false ignores touches; the state then changes only through setOpened.
     */
    public void setEnableTouch(boolean enableTouch) {
        this.enableTouch = enableTouch;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableTouch) {
            // Returning false leaves the touch to other views, such as the parent.
            return false;
        }
        // Only the release acts, so one gesture causes at most one toggle; moves and cancels do
        // nothing.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (listener != null) {
                if (opened) {
                    listener.toggleToOff(this);
                } else {
                    listener.toggleToOn(this);
                }
            } else {
                setOpened(!opened);
            }
        }
        // Consuming every event, ACTION_DOWN included, is what makes the view receive the later
        // ACTION_UP.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float width = getWidth();
        float radius = height / 2;
        rect.set(0, 0, width, height);
        paint.setColor(opened ? 0xFF4CD964 : 0xFFE5E5E5);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(0xFFFFFFFF);
        // The knob is inset by height/15. At 50 by 30 pixels, the knob radius is 15 - 2 = 13,
        // centred at x 35 when on and x 15 when off.
        float cx = opened ? width - radius : radius;
        canvas.drawCircle(cx, radius, radius - height / 15, paint);
    }
}
