/*
 * Shows up to nine images in a three-column grid and reuses its ImageView children across setData
 * calls. Unused children are hidden and never removed. onMeasure sizes the cells from the
 * available width. The cells are square, or 16:9 across the full width for a single photo when
 * showAsLargeWhenOnlyOne is set. onLayout places the first photos.size() children row by row, and
 * a tap reports its position, its url and the whole list to the delegate.
 */
package cn.gallelia.android.view.nine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片：最多 9 张，每行 3 张；只有一张且设置了 showAsLargeWhenOnlyOne 时按整行宽度显示
 */
public class NinePhotoLayout extends ViewGroup {
    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    private final int spacing;
    /**
     * The urls currently shown; the click listener and the measure and layout passes all read it,
     * so it must match the visible children.
     */
    private final List<String> photos = new ArrayList<>();
    private boolean showAsLargeWhenOnlyOne;
    private PhotoClickDelegate delegate;

    public NinePhotoLayout(Context context) {
        this(context, null);
    }

    public NinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setShowAsLargeWhenOnlyOne(boolean showAsLargeWhenOnlyOne) {
        this.showAsLargeWhenOnlyOne = showAsLargeWhenOnlyOne;
        // Cell sizes depend on this flag, so a new measure pass is needed.
        requestLayout();
    }

    public void setDelegate(PhotoClickDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Shows the first nine urls; a null list empties the layout.
     */
    public void setData(List<String> urls) {
        photos.clear();
        if (urls != null) {
            // Keeps at most MAX_COUNT urls: a 12-url list shows its first 9.
            photos.addAll(urls.subList(0, Math.min(urls.size(), MAX_COUNT)));
        }
        // Children are only added, never removed: going from 9 photos to 2 keeps 9 views and hides
        // 7.
        while (getChildCount() < photos.size()) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index in the layout is the photo index; the size check ignores taps that
                    // reach views now beyond the list.
                    int position = indexOfChild(v);
                    if (delegate != null && position < photos.size()) {
                        delegate.onPhotoClick(NinePhotoLayout.this, v, position, photos.get(position), photos);
                    }
                }
            });
            addView(imageView);
        }
        for (int i = 0; i < getChildCount(); i++) {
            ImageView child = (ImageView) getChildAt(i);
            if (i < photos.size()) {
                child.setVisibility(VISIBLE);
                // Glide.with(this) ties the loads to this view's host lifecycle.
                Glide.with(this).load(photos.get(i)).centerCrop().into(child);
            } else {
                child.setVisibility(GONE);
            }
        }
        requestLayout();
    }

    private boolean isLargeSingle() {
        return showAsLargeWhenOnlyOne && photos.size() == 1;
    }

    private int cellSize(int width) {
        // Three cells and two gaps fill the width: width 300 with spacing 4 gives (300 - 8) / 3 =
        // 97.
        return isLargeSingle() ? width : (width - spacing * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int cell = cellSize(width);
        int count = photos.size();
        // Rounds up: 4 photos need 2 rows and 9 need 3.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        // A large single photo is 16:9: width 320 gives height 180.
        int cellHeight = isLargeSingle() ? width * 9 / 16 : cell;
        int childSpecW = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        int childSpecH = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            // Hidden children are measured too; the shared cell size keeps their state consistent
            // when they are shown again.
            getChildAt(i).measure(childSpecW, childSpecH);
        }
        // Five photos with 97 px cells and 4 px gaps need 2 rows, so the height is 2 * 97 + 4 =
        // 198 plus padding; no photos gives 0.
        int height = count == 0 ? 0 : rows * cellHeight + (rows - 1) * spacing + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < photos.size() && i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Column is i % 3 and row is i / 3: photo 4 lands in column 1, row 1, at left =
            // padding + 97 + 4.
            int left = getPaddingLeft() + (i % COLUMNS) * (child.getMeasuredWidth() + spacing);
            int top = getPaddingTop() + (i / COLUMNS) * (child.getMeasuredHeight() + spacing);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    public interface PhotoClickDelegate {
        void onPhotoClick(NinePhotoLayout layout, View view, int position, String model, List<String> models);
    }
}
