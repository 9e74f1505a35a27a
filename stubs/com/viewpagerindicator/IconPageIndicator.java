// Stand-in for the app's modified ViewPagerIndicator IconPageIndicator (obfuscated c() = notifyDataSetChanged; d(int), name unknown: gap between icons in dp, a guess): a row of icons, the current one selected.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Unlike ViewPagerIndicator's IconPageIndicator, a HorizontalScrollView that scrolls the selected
 * icon into view, this stub is a plain row of icons that never scrolls.
 */
public class IconPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private int selectedIndex;
    private int gapPx;

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Gap between two icons, in dp. */
    public void d(int gapDp) {
        gapPx = Math.round(gapDp * getResources().getDisplayMetrics().density);
    }

    /**
     * ViewPagerIndicator throws IllegalStateException when the pager has no adapter, but here such
     * a pager just shows no icons.
     */
    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** Rebuilds the icons from the pager's adapter. */
    public void notifyDataSetChanged() {
        removeAllViews();
        IconPagerAdapter adapter = (IconPagerAdapter) viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getIconCount();
        for (int i = 0; i < count; i++) {
            ImageView icon = new ImageView(getContext());
            Drawable drawable = adapter.getIconDrawable(i);
            if (drawable != null) {
                icon.setImageDrawable(drawable);
            } else {
                icon.setImageResource(adapter.getIconResId(i));
            }
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = i == 0 ? 0 : gapPx;
            addView(icon, lp);
        }
        if (count > 0) {
            select(viewPager.getCurrentItem());
        }
        requestLayout();
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        select(item);
    }

    private void select(int position) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        selectedIndex = position % count;
        for (int i = 0; i < count; i++) {
            getChildAt(i).setSelected(i == selectedIndex);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
