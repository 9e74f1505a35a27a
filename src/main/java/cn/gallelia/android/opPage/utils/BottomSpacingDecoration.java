/*
 * Adds bottom spacing by working out each item's row from its adapter position, so the last grid
 * row stays flush.
 */
package cn.gallelia.android.opPage.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing pixels under every row of a grid of spanCount columns except the last row.
 */
public class BottomSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int spanCount;

    public BottomSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views being removed or not yet bound have no adapter position and get no offset.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Rows are rounded up, e.g. 7 items in 3 columns give 3 rows, so positions 0 to 5 get
        // spacing and position 6 does not.
        int rows = (state.getItemCount() + spanCount - 1) / spanCount;
        if (position / spanCount < rows - 1) {
            outRect.bottom = spacing;
        }
    }
}
