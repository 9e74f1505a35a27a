package cn.gallelia.android.opPage.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing under each section of the discovery list; none under the header (first item) and the
 * footer (last item).
 */
public class OpItemDecoration extends RecyclerView.ItemDecoration {
    private static final int SPACING_DP = 20;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position <= 0 || position >= state.getItemCount() - 1) {
            return;
        }
        outRect.bottom = Math.round(SPACING_DP * view.getResources().getDisplayMetrics().density);
    }
}
