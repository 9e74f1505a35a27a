/*
 * Grid layout manager that adds nothing to GridLayoutManager: both constructors pass their
 * arguments straight to the base class, so scrolling and layout behave exactly as they do there.
 */
package cn.gallelia.common.utils.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 网格布局的LayoutManager
 */
public class GridLayoutManagerWithoutScroll extends GridLayoutManager {

    public GridLayoutManagerWithoutScroll(Context context, int spanCount) {
        super(context, spanCount);
    }

    public GridLayoutManagerWithoutScroll(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
