/*
 * Extends TabLayout so that each scroll change tells a listener whether content is hidden to the
 * left and to the right.
 */
package cn.gallelia.view.common;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * A TabLayout that reports, whenever it scrolls, whether it can still scroll left and right (for
 * edge shadows).
 */
public class TabLayoutEx extends TabLayout {

    public interface OnScrollChangeListener {
        void onScroll(boolean scrollLeft, boolean scrollRight);
    }

    private OnScrollChangeListener onScrollChangeListener;

    public TabLayoutEx(Context context) {
        super(context);
    }

    public TabLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.onScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener != null) {
            // -1 checks the left direction and 1 the right. At the start of the strip the first
            // argument is false, and at the end the second one is.
            onScrollChangeListener.onScroll(canScrollHorizontally(-1), canScrollHorizontally(1));
        }
    }
}
