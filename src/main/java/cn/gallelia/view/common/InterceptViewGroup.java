/*
 * Watches touches before its children and takes the gesture once a move leaves the touch slop. On
 * release it classifies the motion by its larger axis and hands the result to onSwipe, which
 * subclasses may override. A press and release that stays inside the slop is never intercepted.
 */
package cn.gallelia.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A container that takes swipes from its children and reports each as a TouchAction: LEFT when
 * the finger moved left, RIGHT when it moved right, TOP when it moved up, BOTTOM when it moved
 * down. Taps still reach the children.
 */
public class InterceptViewGroup extends FrameLayout {

    public enum TouchAction {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM
    }

    public interface OnTouchActionListener {
        void onTouchAction(TouchAction action);
    }

    private final int touchSlop;
    private float downX;
    private float downY;
    private OnTouchActionListener touchActionListener;

    public InterceptViewGroup(Context context) {
        this(context, null);
    }

    public InterceptViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTouchActionListener(OnTouchActionListener listener) {
        this.touchActionListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is recorded here because, once the gesture is intercepted,
                // onTouchEvent receives the moves and the up but not this down.
                downX = ev.getX();
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                // Returning true on the first move past the slop on either axis takes over the
                // rest of the gesture, and the children get a cancel.
                return Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Reached when no child consumed the down; returning true keeps the following
                // events coming here.
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    TouchAction action;
                    // Ties go to horizontal. E.g. with a slop of 16, dx -40 and dy 20 give LEFT,
                    // while dx 10 and dy 30 give BOTTOM, since y grows downward.
                    if (Math.abs(dx) >= Math.abs(dy)) {
                        action = dx < 0 ? TouchAction.LEFT : TouchAction.RIGHT;
                    } else {
                        action = dy < 0 ? TouchAction.TOP : TouchAction.BOTTOM;
                    }
                    onSwipe(action);
                }
                return true;
            default:
                return true;
        }
    }

    protected void onSwipe(TouchAction action) {
        if (touchActionListener != null) {
            touchActionListener.onTouchAction(action);
        }
    }
}
