/*
 * A scrollable tab bar rebuilt from a ViewPager's adapter. setupWithViewPager registers page and
 * adapter listeners, and a DataSetObserver re-runs populateFromPagerAdapter whenever the adapter's
 * data changes. Each rebuild clears the tabs, creates one TabView per page titled by getPageTitle
 * and selects the pager's current item. selectTab is the single path for selection from tab
 * clicks, Tab.select and page changes: it notifies listeners, optionally moves the pager, then
 * scrolls the tab toward the middle and redraws. dispatchDraw paints the indicator under the
 * selected tab's text after the children.
 */
package cn.gallelia.common.view.tabLayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 可横向滚动的标签栏：标签来自ViewPager的页面标题，选中标签下画指示条（可为圆角），
 * 滚动时回调左右两侧是否还能滚动
 */
public class MaterialTabLayout extends HorizontalScrollView {
    private final LinearLayout tabStrip;
    /**
     * Index in this list equals the tab's position and its child index in tabStrip.
     */
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> selectedListeners = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF indicatorRect = new RectF();
    /**
     * Pixels; 3 dp by default, set in the constructor.
     */
    private int indicatorHeight;
    private int indicatorPadding;
    private boolean indicatorIsRound;
    private ScrollChangeListener scrollChangeListener;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    /**
     * Null before the first rebuild, after each clear and while there are no tabs.
     */
    private Tab selectedTab;

    /**
     * Kept in a field so the same observer can be unregistered when the adapter is swapped.
     */
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }
    };

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public interface ScrollChangeListener {
        void onScroll(boolean canScrollLeft, boolean canScrollRight);
    }

    /**
     * 一个标签；mView 是它的视图
     */
    public static class Tab {
        /**
         * Set by populateFromPagerAdapter right after the Tab is created.
         */
        public TabView mView;
        private final int position;
        private final MaterialTabLayout parent;

        Tab(MaterialTabLayout parent, int position) {
            this.parent = parent;
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public void select() {
            parent.selectTab(this, true);
        }

        private View customView;

        public View getCustomView() {
            return customView;
        }

        /**
         * Shows the view in place of the title text; the text view stays for the indicator.
         */
        public void setCustomView(View view) {
            customView = view;
            // Without a view yet, the custom view is only stored and is not added later.
            if (mView != null && view != null) {
                // INVISIBLE rather than GONE keeps the text's bounds, which dispatchDraw uses to
                // place the indicator.
                mView.getTextView().setVisibility(View.INVISIBLE);
                mView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
        }
    }

    /**
     * 标签的视图：一个居中的文字
     */
    public static class TabView extends FrameLayout {
        private final TextView textView;

        TabView(Context context) {
            super(context);
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(0xFF333333);
            textView.setTextSize(16);
            // 12 dp of side padding, e.g. 36 px at density 3.
            int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
            setPadding(padding, 0, padding, 0);
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }

        public TextView getTextView() {
            return textView;
        }
    }

    public MaterialTabLayout(Context context) {
        this(context, null);
    }

    public MaterialTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the bar's width when the tabs are narrower; the wrap_content tabs
        // stay packed at the start.
        setFillViewport(true);
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        indicatorHeight = Math.round(3 * density);
        indicatorPaint.setColor(0xFFFF5066);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        // Out-of-range indexes give null rather than throwing.
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // Null and already registered listeners are ignored.
        if (listener != null && !selectedListeners.contains(listener)) {
            selectedListeners.add(listener);
        }
    }

    /**
     * 指示条比标签文字两侧各缩进的距离
     */
    public void setIndicatorPadding(int indicatorPadding) {
        this.indicatorPadding = indicatorPadding;
        invalidate();
    }

    public void setIndicatorIsRound(boolean indicatorIsRound) {
        this.indicatorIsRound = indicatorIsRound;
        invalidate();
    }

    public void setOnScrollChangeListener(ScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    /**
     * Tabs follow the pager's titles (and its later data changes); selecting either one moves the other.
     */
    public void setupWithViewPager(@NonNull ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                // Selects without pushing back to the pager, which is already on this page;
                // skipping the current tab avoids reselect callbacks.
                if (tab != null && tab != selectedTab) {
                    selectTab(tab, false);
                }
            }
        });
        // A swapped adapter moves the observer and rebuilds the tabs.
        pager.addOnAdapterChangeListener((viewPager, oldAdapter, newAdapter) -> setPagerAdapter(newAdapter));
        setPagerAdapter(pager.getAdapter());
    }

    private void setPagerAdapter(PagerAdapter adapter) {
        // Unregistered first so the old adapter's changes stop rebuilding this bar.
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(adapterObserver);
        }
        pagerAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        tabs.clear();
        tabStrip.removeAllViews();
        // Cleared before rebuilding, so listeners get onTabSelected for the new tab with no
        // onTabUnselected for the old one.
        selectedTab = null;
        if (pagerAdapter == null) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            final Tab tab = new Tab(this, i);
            tab.mView = new TabView(getContext());
            CharSequence title = pagerAdapter.getPageTitle(i);
            tab.mView.getTextView().setText(title);
            // A click selects through selectTab and also moves the pager.
            tab.mView.setOnClickListener(v -> selectTab(tab, true));
            tabs.add(tab);
            tabStrip.addView(tab.mView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Without a pager the first tab is chosen; with no pages getTabAt gives null and nothing
        // is selected.
        Tab current = getTabAt(viewPager == null ? 0 : viewPager.getCurrentItem());
        if (current != null) {
            selectTab(current, false);
        }
    }

    void selectTab(Tab tab, boolean updatePager) {
        if (tab == selectedTab) {
            // Iterates over copies, so a listener may add or remove listeners from inside its
            // callback.
            for (OnTabSelectedListener listener : new ArrayList<>(selectedListeners)) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab previous = selectedTab;
        selectedTab = tab;
        if (previous != null) {
            for (OnTabSelectedListener listener : new ArrayList<>(selectedListeners)) {
                listener.onTabUnselected(previous);
            }
        }
        for (OnTabSelectedListener listener : new ArrayList<>(selectedListeners)) {
            listener.onTabSelected(tab);
        }
        // Skipped when the pager is already there; otherwise onPageSelected comes back but stops
        // at its tab != selectedTab check.
        if (updatePager && viewPager != null && viewPager.getCurrentItem() != tab.getPosition()) {
            viewPager.setCurrentItem(tab.getPosition());
        }
        // Brings the tab into the middle of the bar.
        post(() -> {
            // Posted so the tab's position is read after layout, which matters right after a
            // rebuild. A tab at left 400 and width 200 in a 600-wide bar scrolls to 400 + 100 -
            // 300 = 200; the scroll view clamps targets outside its range.
            if (tab.mView != null) {
                smoothScrollTo(tab.mView.getLeft() + tab.mView.getWidth() / 2 - getWidth() / 2, 0);
            }
            // Redraws the indicator under the new tab.
            invalidate();
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            // Direction -1 checks the left side and 1 the right; at scroll position 0 the left
            // side reports false.
            scrollChangeListener.onScroll(canScrollHorizontally(-1), canScrollHorizontally(1));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the indicator lies on top of the tabs.
        super.dispatchDraw(canvas);
        if (selectedTab == null || selectedTab.mView == null) {
            return;
        }
        TextView text = selectedTab.mView.getTextView();
        // Tab position in the strip plus the text's position in the tab, inset by indicatorPadding
        // on each side.
        float left = selectedTab.mView.getLeft() + text.getLeft() + indicatorPadding;
        float right = selectedTab.mView.getLeft() + text.getRight() - indicatorPadding;
        // When the padding would leave no width, the full text width is used: 40 px of text with
        // 25 px padding each side falls back to 40 px.
        if (right <= left) {
            left = selectedTab.mView.getLeft() + text.getLeft();
            right = selectedTab.mView.getLeft() + text.getRight();
        }
        indicatorRect.set(left, getHeight() - indicatorHeight, right, getHeight());
        // Half the height gives fully rounded ends.
        float radius = indicatorIsRound ? indicatorHeight / 2f : 0;
        canvas.drawRoundRect(indicatorRect, radius, radius, indicatorPaint);
    }
}
