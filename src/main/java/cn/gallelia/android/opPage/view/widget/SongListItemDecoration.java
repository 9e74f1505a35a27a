/*
 * Draws a divider drawable after each visible child of a RecyclerView and reserves the same amount
 * of space for it through getItemOffsets. In vertical mode the divider goes below the child; in
 * horizontal mode it goes to the child's right. The constructor loads the drawable and routes the
 * orientation through setOrientation. Both onDraw and getItemOffsets read that orientation to
 * choose the axis.
 */
package cn.gallelia.android.opPage.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import cn.gallelia.android.R;

public class SongListItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private int orientation;

    public SongListItemDecoration(Context context, int orientation) {
        divider = context.getResources().getDrawable(R.drawable.bw_divider_linear);
        setOrientation(orientation);
    }

    /**
     * Accepts only the two LinearLayoutManager constants and throws for anything else. Because of
     * this check, the else branches in onDraw and getItemOffsets always mean vertical.
     */
    public void setOrientation(int orientation) {
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }

        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            drawHorizontal(c, parent, state);
        } else {
            drawVertical(c, parent, state);
        }
    }

    /**
     * Each divider spans the parent's padded width and starts just past the child's bottom margin.
     * Its height is the drawable's intrinsic height, which matches the gap getItemOffsets
     * reserves. For example, a child bottom of 200, a margin of 8 and an intrinsic height of 2
     * give bounds from 208 to 210.
     */
    public void drawVertical(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * This is the horizontal counterpart of drawVertical. The divider spans the padded height and
     * sits right of each child's right margin, with the drawable's intrinsic width.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + params.rightMargin;
            int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Only the trailing edge is offset, so the last item also gets space for the divider that is
     * drawn after it.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }
}
