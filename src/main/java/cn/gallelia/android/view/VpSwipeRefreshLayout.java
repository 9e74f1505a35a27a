/*
 * Keeps a SwipeRefreshLayout from taking gestures that belong to a vertical pager or to a sideways
 * drag. When a pager is set, refresh interception is allowed only while the pager shows its first
 * page. If its first child is a ScrollView, that child must also be scrolled to the top.
 * Otherwise, a gesture whose horizontal travel passes the touch slop and exceeds its vertical
 * travel is left to the children until it ends.
 */
package cn.gallelia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * Platform distance in pixels a touch must move before it counts as a drag.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Set once a gesture is judged horizontal; reset on down, up and cancel.
     */
    private boolean dragging;
    public VpSwipeRefreshLayout(@NonNull Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VpSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private VerticalViewPager viewPager;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.viewPager != null) {
            if (this.viewPager.getCurrentItem() != 0) {
                return false;
            }
            View currentChild = this.viewPager.getChildAt(0);
            // canScrollVertically(-1) is true while the child can still scroll up, so a pull-down
            // scrolls it rather than starting a refresh.
            if (currentChild instanceof ScrollView && currentChild.canScrollVertically(-1)) {
                return false;
            }
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    return false;
                }
                float tempY = ev.getY();
                float xDistance = Math.abs(ev.getX() - downX);
                float yDistance = Math.abs(tempY - downY);
                // With a slop of 8, a move 12 px across and 5 px down marks a horizontal drag, and
                // later moves in that gesture are not intercepted.
                if (xDistance > touchSlop && xDistance > yDistance) {
                    dragging = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setVerticalViewPager(VerticalViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
