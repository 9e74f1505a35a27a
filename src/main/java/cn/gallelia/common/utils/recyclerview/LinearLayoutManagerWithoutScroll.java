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

    public LinearLayoutManagerWithoutScroll setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
        return this;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }
}
