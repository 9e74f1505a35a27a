/*
 * Provides a RelativeLayout that slides its content right with a drag on a separate touch view,
 * then either finishes or springs back. onTouch tracks raw x positions and scrolls the content
 * with scrollBy. On release it starts a Scroller toward either off-screen or zero. computeScroll
 * drives that animation frame by frame and calls the listener once the finishing slide ends.
 */
package cn.gallelia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * 右滑关闭的容器：在触摸视图上向右拖动时内容跟随移动，松手时超过宽度的三分之一则滑出并通知关闭，否则弹回
 */
public class SildingFinishLayout extends RelativeLayout implements View.OnTouchListener {
    /**
     * Distance in pixels a finger must move right before the drag counts as a slide.
     */
    private final int touchSlop;
    private final Scroller scroller;
    private OnSildingFinishListener listener;
    /**
     * downX is where the gesture began and lastX the previous move position, both raw screen
     * coordinates.
     */
    private float downX;
    private float lastX;
    private boolean sliding;
    /**
     * Set only when the release starts the slide-out, and cleared once computeScroll has notified
     * the listener.
     */
    private boolean finishing;

    public SildingFinishLayout(Context context) {
        this(context, null);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    public void setOnSildingFinishListener(OnSildingFinishListener listener) {
        this.listener = listener;
    }

    /**
     * The view whose touches drive the slide (the window's decor view for a whole-screen swipe).
     */
    public void setTouchView(View touchView) {
        // Touches are heard on the given view, not on this layout, so a screen without this call
        // never slides.
        touchView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because the content scrolls under the finger, which
                // would shift view-relative x.
                downX = lastX = event.getRawX();
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX();
                // Only a rightward move past the slop starts a slide; a leftward drag never does.
                if (!sliding && x - downX > touchSlop) {
                    sliding = true;
                }
                if (sliding) {
                    // content follows the finger to the right only
                    int dx = (int) (lastX - x);
                    // Clamps at the resting position: with scrollX -10 and the finger moving 30 px
                    // left, dx becomes 10 instead of 30, so scrollX stops at 0.
                    if (getScrollX() + dx > 0) {
                        dx = -getScrollX();
                    }
                    scrollBy(dx, 0);
                }
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    // Width 900 finishes once the content has moved more than 300 px: at -350 it
                    // slides on to -900, and at -250 it returns to 0.
                    if (-getScrollX() > getWidth() / 3) {
                        finishing = true;
                        scroller.startScroll(getScrollX(), 0, -getWidth() - getScrollX(), 0);
                    } else {
                        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
                    }
                    postInvalidate();
                    // The release is consumed so the touch view does not also treat it as a click.
                    return true;
                }
                break;
        }
        // A move is consumed only while sliding; otherwise the touch view handles it as usual.
        return sliding;
    }

    @Override
    public void computeScroll() {
        // Each frame scrolls to the Scroller's current point and asks for another frame until the
        // animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (finishing) {
            finishing = false;
            if (listener != null) {
                listener.onSlidingFinish();
            }
        }
    }

    public interface OnSildingFinishListener {
        void onSlidingFinish();
    }
}
