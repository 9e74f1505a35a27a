/*
 * Shows one ViewPager page per map entry, each page a RecyclerView listing that entry's unlockable
 * courses. The map key is the tab title. Pages removed by the pager are kept in a cache, and later
 * pages reuse them along with their list adapter, instead of building new views. Tapping a course
 * opens its lesson list through the activity, which is held weakly so the adapter does not keep it
 * alive.
 */
package cn.gallelia.android.lesson.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import cn.gallelia.android.model.bean.UnLockCourseListBean;
import cn.gallelia.android.utils.ActivityNavigator;
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import cn.dortatro.utils.log.Logger;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UnLockCourseAdapter extends PagerAdapter implements BaseQuickAdapter.OnItemClickListener {
    @Nullable
    private Map<String, List<UnLockCourseListBean.CoursesBean>> mCourseList;
    /**
     * RecyclerViews detached by destroyItem, waiting to be reused by instantiateItem.
     */
    private LinkedList<RecyclerView> mViewCache = new LinkedList<>();
    private WeakReference<RxAppCompatActivity> mRxFragmentActivity;

    public UnLockCourseAdapter(RxAppCompatActivity rxFragmentActivity) {
        mRxFragmentActivity = new WeakReference<>(rxFragmentActivity);
    }

    /**
     * Returns the key at the given index in the map's iteration order, or null if the index is out
     * of range. Page titles and contents depend on that order staying the same between calls.
     */
    private String getKey(int paos) {
        int pos = 0;
        for (String key : mCourseList.keySet()) {
            if (pos == paos) {
                return key;
            }
            pos++;
        }
        return null;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        RecyclerView recyclerView = (RecyclerView) object;
        container.removeView(recyclerView);
        // The detached view keeps its adapter and data until it is reused.
        mViewCache.add(recyclerView);
    }

    @Override
    public int getCount() {
        return mCourseList == null ? 0 : mCourseList.size();
    }

    /**
     * Reporting every page as gone makes the pager rebuild all pages whenever notifyDataSetChanged
     * is called.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return getKey(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView recyclerView;
        // Only called while getCount is above zero, so the map is non-null here.
        List<UnLockCourseListBean.CoursesBean> coursesBeans = mCourseList.get(getKey(position));
        if (mViewCache.size() == 0) {
            recyclerView = new RecyclerView(container.getContext());
            LinearLayoutManagerWithoutScroll layoutManager = new LinearLayoutManagerWithoutScroll(container.getContext());
            recyclerView.setLayoutManager(layoutManager);
        } else {
            Logger.debug(UnLockCourseAdapter.class.getSimpleName(), "复用recyclerview");
            // Reuses the oldest cached view; new views get a layout manager only when they are
            // first created.
            recyclerView = mViewCache.removeFirst();
        }
        UnLockCourseListAdapter unLockCourseListAdapter;
        if (recyclerView.getAdapter() != null) {
            Logger.debug(UnLockCourseAdapter.class.getSimpleName(), "复用adapter");
            unLockCourseListAdapter = (UnLockCourseListAdapter) recyclerView.getAdapter();
            // The reused adapter keeps its click listener; only its data is replaced, and the list
            // is scrolled back to the top.
            unLockCourseListAdapter.getData().clear();
            unLockCourseListAdapter.getData().addAll(coursesBeans);
            unLockCourseListAdapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
        } else {
            unLockCourseListAdapter = new UnLockCourseListAdapter(mRxFragmentActivity);
            unLockCourseListAdapter.getData().addAll(coursesBeans);
            unLockCourseListAdapter.setOnItemClickListener(this);
            recyclerView.setAdapter(unLockCourseListAdapter);
        }

        container.addView(recyclerView);
        Logger.debug(UnLockCourseAdapter.class.getSimpleName(), "数据集合：" + unLockCourseListAdapter.getData().size());
        return recyclerView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (mRxFragmentActivity == null || mRxFragmentActivity.get() == null) {
            return;
        }
        // The course is read from the clicked list's own data, so each page resolves clicks
        // against its own courses.
        UnLockCourseListBean.CoursesBean coursesBean = (UnLockCourseListBean.CoursesBean) adapter.getData().get(position);
        ActivityNavigator.startUnLockLessonList(mRxFragmentActivity.get(), coursesBean.getCourseId());
    }

    /**
     * Does not refresh the pager, so callers need to call notifyDataSetChanged afterwards.
     */
    public void setCourseList(@Nullable Map<String, List<UnLockCourseListBean.CoursesBean>> courseList) {
        mCourseList = courseList;
    }
}
