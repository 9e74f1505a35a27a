/*
 * Draws a row of numbered lesson markers in a horizontal LinearLayout and keeps the highlighted
 * marker in step with a ViewPager by acting as its page change listener. The constructor inflates
 * one item per lesson, labelled from 1, and highlights the index passed in. After that,
 * onPageSelected stores the new index and restyles the existing children without inflating any.
 * updateLessons rebuilds only when the child count no longer matches the list; otherwise it just
 * restyles. Each marker's number background shows whether its lesson is ready, so the lessons list
 * must be as long as the child count whenever refreshSelection runs.
 */
package cn.gallelia.android.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.LessonCatalogues;
import cn.gallelia.utils.CollectionUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 课程信息指示器
 */

public class CourseInfoViewPagerIndicator implements ViewPager.OnPageChangeListener {

    private List<LessonCatalogues> lessons;

    /**
     * Index of the highlighted marker. It is -1 until the constructor sets it, and any value
     * outside the list highlights nothing.
     */
    private int currentIndex = -1;

    private LinearLayout indicatorLayout;

    /**
     * Held weakly so the indicator does not keep the context alive; updateLessons gives up once
     * the context has been cleared.
     */
    private WeakReference<Context> contextRef;

    public CourseInfoViewPagerIndicator(Context context, LinearLayout view, List<LessonCatalogues> l, int pos) {
        indicatorLayout = view;
        lessons = l;

        if (indicatorLayout == null) {
            throw new RuntimeException("view 不能为空");
        }
        currentIndex = pos;
        contextRef = new WeakReference<>(context);
        buildIndicators(context);

    }

    /**
     * 构建指示器
     */
    private void buildIndicators(Context inflater) {
        indicatorLayout.removeAllViews();
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // An empty or null list leaves the layout cleared, with no markers.
        if (CollectionUtil.collectionIsEmpty(lessons))
            return;
        Log.d(getClass().getSimpleName(), "当前选中item为：" + currentIndex);
        for (int i = 0; i < lessons.size(); i++) {
            //初始化item
            View item = LayoutInflater.from(inflater).inflate(R.layout.bw_view_lesson_selected_view, indicatorLayout, false);
            TextView mTvNum = (TextView) item.findViewById(R.id.tv_lesson_number);
            mTvNum.setText(String.valueOf(i + 1));

            // Only the selected item gets a highlight here; freshly inflated items keep the
            // layout's default background.
            if (i == currentIndex)
                item.findViewById(R.id.rv_select).setBackgroundResource(R.mipmap.bw_lesson_select_bg);
            mTvNum.setBackgroundResource(getBackgroundRes(lessons.get(i)));
            indicatorLayout.addView(item);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onPageSelected(int position) {
        Log.d(getClass().getSimpleName(), "更新item:" + "mLinearLayout.onPageSelected()");
        currentIndex = position;
        refreshSelection();

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * 获得背景id
     */
    private int getBackgroundRes(LessonCatalogues obj) {
        // The ready style needs both flags; for example, brief true with the lesson not ended
        // still gives the not-ready card.
        return obj.isBriefFlag() && obj.isLessonIsEnd() ?
                R.drawable.bw_lesson_card_readey : R.drawable.bw_lesson_card_noready;


    }

    public void updateLessons(List<LessonCatalogues> l) {
        if (CollectionUtil.collectionIsEmpty(l))
            return;


        if (contextRef.get() == null)
            return;


        // A rebuild reads the indicator's own lessons field, not l, so it reflects l only when
        // that field is the same list the caller has already refilled.
        if (indicatorLayout.getChildCount() != l.size()) {
            indicatorLayout.removeAllViews();
            buildIndicators(contextRef.get());
            return;
        }

        refreshSelection();

    }

    private void refreshSelection() {

        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {

            View view = indicatorLayout.getChildAt(i);
            View rvSelect = view.findViewById(R.id.rv_select);
            TextView tv_lesson_number = (TextView) rvSelect.findViewById(R.id.tv_lesson_number);


            // Items that are not selected have their highlight cleared, so moving the selection
            // from 2 to 3 restyles both markers.
            if (currentIndex == i)
                rvSelect.setBackgroundResource(R.mipmap.bw_lesson_select_bg);

            else
                rvSelect.setBackground(null);

            tv_lesson_number.setBackgroundResource(getBackgroundRes(lessons.get(i)));

        }


    }
}
