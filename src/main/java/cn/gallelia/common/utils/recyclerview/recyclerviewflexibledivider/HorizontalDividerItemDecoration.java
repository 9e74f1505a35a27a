/*
 * Horizontal divider drawn under list items in a RecyclerView. hasDivider decides for each adapter
 * position. getItemOffsets uses it to reserve size pixels below the item, and onDraw uses the same
 * test to paint a rectangle in that gap, inset by margin from the padded left and right edges.
 * Settings come only from the Builder and are final after build.
 */
package cn.gallelia.common.utils.recyclerview.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项之间的横向分割线：颜色、粗细、左右边距；可跳过头部和尾部的若干项
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;
    private final int margin;
    private final int headNumber;
    private final int footNumber;
    private final boolean showLastDivider;

    private HorizontalDividerItemDecoration(Builder builder) {
        paint.setColor(builder.color);
        size = builder.size;
        margin = builder.margin;
        headNumber = builder.headNumber;
        footNumber = builder.footNumber;
        showLastDivider = builder.showLastDivider;
    }

    /**
     * A divider goes below an item unless it is one of the first headNumber items, one of the last
     * footNumber items, or the last item (unless showLastDivider).
     */
    private boolean hasDivider(int position, int itemCount) {
        if (position == RecyclerView.NO_POSITION || position < headNumber) {
            return false;
        }
        if (position >= itemCount - footNumber) {
            return false;
        }
        return showLastDivider || position < itemCount - footNumber - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (hasDivider(position, state.getItemCount())) {
            // Only the bottom is offset, which opens the gap the divider is drawn into.
            outRect.set(0, 0, 0, size);
        } else {
            // Items without a divider get no gap, so the next item sits flush against them.
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + margin;
        int right = parent.getWidth() - parent.getPaddingRight() - margin;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent.getChildAdapterPosition(child), state.getItemCount())) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts at the child's bottom edge plus its bottom margin, and it adds
            // translationY so it moves with the item during animations.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + size, paint);
        }
    }

    public static class Builder {
        private int color;
        /**
         * Default thickness is one pixel; color defaults to 0, which is fully transparent.
         */
        private int size = 1;
        private int margin;
        private int headNumber;
        private int footNumber;
        private boolean showLastDivider;

        public Builder(Context context) {
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        /**
         * 左右边距
         */
        public Builder margin(int margin) {
            this.margin = margin;
            return this;
        }

        /**
         * 前面不画分割线的项数（头部）
         */
        public Builder headNumber(int headNumber) {
            this.headNumber = headNumber;
            return this;
        }

        /**
         * 后面不画分割线的项数（尾部）
         */
        public Builder footNumber(int footNumber) {
            this.footNumber = footNumber;
            return this;
        }

        public Builder showLastDivider() {
            this.showLastDivider = true;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
