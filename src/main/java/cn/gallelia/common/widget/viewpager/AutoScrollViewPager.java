/*
 * Auto-scrolls by posting scrollTask on a main-thread Handler; each run advances one page and
 * reposts itself after interval. A touch down stops the chain, and up or cancel restarts it a full
 * interval later, but only if it was running before the touch. Reflection swaps ViewPager's
 * private scroller for DurationScroller, whose duration is scaled by autoScrollFactor only for
 * automatic page turns.
 */
package cn.gallelia.common.widget.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * 自动轮播的ViewPager：每隔interval翻到下一页，到最后一页回到第一页；手指按下时暂停
 */
public class AutoScrollViewPager extends ViewPager {
    private long interval = 1500;
    private double autoScrollFactor = 1.0;
    private boolean autoScrolling;
    private boolean pausedByTouch;
    private DurationScroller scroller;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            // interval is read on each repost, so setInterval applies from the next cycle.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setViewPagerScroller();
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * 自动翻页动画时长的倍数
     */
    public void setAutoScrollDurationFactor(double factor) {
        this.autoScrollFactor = factor;
    }

    public void startAutoScroll(int delayTimeInMills) {
        autoScrolling = true;
        // Earlier pending runs are removed first, so repeated start calls don't run two chains at
        // once.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, delayTimeInMills);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(scrollTask);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With zero or one page nothing moves, but the task still reposts itself, so pages added
        // later start scrolling.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (scroller != null) {
            scroller.setScrollDurationFactor(autoScrollFactor);
        }
        // Wrap-around example: with 3 pages and page 2 showing, next is 3, so the pager animates
        // back to page 0.
        if (next >= count) {
            setCurrentItem(0, true);
        } else {
            setCurrentItem(next, true);
        }
        // The factor is reset after the call, so swipes by the user keep the unscaled duration.
        if (scroller != null) {
            scroller.setScrollDurationFactor(1.0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // stopAutoScroll clears autoScrolling, so pausedByTouch alone records that the release
        // must restart scrolling.
        if (action == MotionEvent.ACTION_DOWN && autoScrolling) {
            pausedByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pausedByTouch) {
            pausedByTouch = false;
            startAutoScroll((int) interval);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending runs are dropped on detach, so the handler stops posting for a view that is out
        // of the window; autoScrolling keeps its value.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    /**
     * ViewPager keeps its Scroller private; it is swapped for one whose duration can be scaled.
     */
    private void setViewPagerScroller() {
        try {
            // If either field lookup fails, the exception is caught before scroller is created, so
            // it stays null and scrollOnce skips the factor.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class DurationScroller extends Scroller {
        private double scrollFactor = 1;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        void setScrollDurationFactor(double scrollFactor) {
            this.scrollFactor = scrollFactor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Example: a requested 400 ms scroll with factor 2.5 lasts 1000 ms; the product is
            // truncated to an int.
            super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
        }
    }
}
