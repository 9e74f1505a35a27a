package cn.gallelia.android.opPage.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts spacing pixels between the items of a horizontal (right edge) or vertical (bottom edge)
 * list; nothing after the last item. A negative spacing makes the items overlap.
 */
public class OrientationSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int spacing;

    public OrientationSpacingDecoration(int orientation, int spacing) {
        this.orientation = orientation;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
            return;
        }
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.right = spacing;
        } else {
            outRect.bottom = spacing;
        }
    }
}
