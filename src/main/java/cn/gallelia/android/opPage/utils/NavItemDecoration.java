/*
 * Reserves dividerWidth pixels to the right of each RecyclerView item and paints the divider
 * drawable into that gap, spanning the item's height plus its vertical margins.
 */
package cn.gallelia.android.opPage.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class NavItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private int dividerWidth;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the right side gets an offset, so every item, the last one included, is followed by
        // a gap.
        outRect.set(0, 0, dividerWidth, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawDividers(c, parent, state);
    }

    private void drawDividers(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With no drawable the gap is still reserved by getItemOffsets but left unpainted.
        if (divider == null) {
            return;
        }
        int childViewCount = parent.getChildCount();

        for (int i = 0; i < childViewCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams parentParams = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts past the child's right margin and extends from above the top
            // margin to below the bottom margin.
            int left = child.getRight() + parentParams.rightMargin;
            int top = child.getTop() - parentParams.topMargin;
            int right = left + dividerWidth;
            int bottom = child.getBottom() + parentParams.bottomMargin;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
