/*
 * A ViewPager that never intercepts touches from its pages and never consumes its own, so swipes
 * go to the pages or parents and pages change only through setCurrentItem.
 */
package cn.gallelia.common.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 不能左右滑动的ViewPager，只能通过代码切换页面
 */
public class StationaryViewPager extends ViewPager {

    public StationaryViewPager(Context context) {
        super(context);
    }

    public StationaryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
