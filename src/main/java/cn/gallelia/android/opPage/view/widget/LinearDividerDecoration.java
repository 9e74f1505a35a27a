/*
 * Draws a drawable divider after every child of a RecyclerView and reserves room for it through
 * item offsets. The orientation picks the axis. In a horizontal list, vertical lines sit at each
 * child's right margin. In a vertical list, horizontal lines run under each child, moved down by
 * bottomOffset and trimmed by the left and right insets. setOrientation accepts only
 * LinearLayoutManager's HORIZONTAL and VERTICAL constants.
 */
package cn.gallelia.android.opPage.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.R;

public class LinearDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * 方向
     */
    private int orientation;
    /**
     * 左
     */
    private int leftInset = 0;
    /**
     * 右
     */
    private int rightInset = 0;
    /**
     * 底部
     */
    private int bottomOffset = 0;
    private Drawable divider;

    /**
     * @param context     content
     * @param orientation recyclerview的方向
     */
    public LinearDividerDecoration(Context context, int orientation) {
        // The drawable's intrinsic width or height sets both the line thickness and the space
        // reserved after each item.
        divider = context.getResources().getDrawable(R.drawable.bw_divider_linear);
        setOrientation(orientation);
    }

    /**
     * Returns this, so the call can be chained after the constructor.
     */
    public LinearDividerDecoration setInsets(int top, int right, int bottom, int left) {
        leftInset = left;
        rightInset = right;
        bottomOffset = bottom;
        return this;
    }

    public void drawHorizontalLine(Canvas c, RecyclerView parent, RecyclerView.State state) {

        // Lines run from leftInset to the width minus rightInset. For example, width 1080 with
        // insets 32 and 32 spans x from 32 to 1048.
        final int end = parent.getWidth() - rightInset;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // bottomOffset moves each line down from its child's bottom edge. Item offsets reserve
            // only the divider height.
            final int startY = child.getBottom() + bottomOffset;
            final int endY = startY + divider.getIntrinsicHeight();
            divider.setBounds(leftInset, startY, end, endY);
            divider.draw(c);
        }
    }

    public void drawVerticalLine(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Vertical lines span the list's height inside its top and bottom padding.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each line starts after the child's right margin and is as wide as the drawable.
            final int startX = child.getRight() + params.rightMargin;
            final int end = startX + divider.getIntrinsicWidth();
            divider.setBounds(startX, top, end, bottom);
            divider.draw(c);
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, the last one included, gets the divider's thickness on its trailing side.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A horizontal list separates items with vertical lines, and a vertical list with
        // horizontal ones.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            drawVerticalLine(c, parent, state);
        } else {
            drawHorizontalLine(c, parent, state);
        }
    }

    public void setOrientation(int orientation) {
        // Any other value throws, so orientation always holds one of the two constants.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }
}
