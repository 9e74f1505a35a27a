/*
 * Linear layout manager whose scrolling can be switched off. A flag, true by default, is checked
 * before the base class's own answer in both canScroll methods, so while it is false the
 * RecyclerView reports no scrollable axis.
 */
package cn.gallelia.common.utils.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 可以关闭滚动的LinearLayoutManager（默认可滚动）
 */
public class LinearLayoutManagerWithoutScroll extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public LinearLayoutManagerWithoutScroll(Context context) {
        super(context);
    }

    public LinearLayoutManagerWithoutScroll(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * noScroll: the list does not scroll by itself (its parent scrolls it).
     */
    public LinearLayoutManagerWithoutScroll(Context context, int orientation, boolean reverseLayout, boolean noScroll) {
        super(context, orientation, reverseLayout);
        // noScroll true stores false, so the list starts out unscrollable.
        this.scrollEnabled = !noScroll;
    }

    public LinearLayoutManagerWithoutScroll setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
        return this;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold: a vertical manager with the flag off returns false, and a
        // horizontal one returns false whatever the flag is.
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }
}
