/*
 * Lists unlockable courses, grouped under string keys, in a pager with a tab strip above it.
 * setUpData uses the view model that setUpView creates, so setUpView must run first: it reads the
 * unlock type, builds the view model and wires the tabs, pager and adapter. The view model's
 * course map updates the adapter and restyles every tab, its error text shows the error view, and
 * the empty and retry actions request the same load again. Shadows at the tab strip's edges show
 * whether more tabs lie off screen on each side.
 */
package cn.gallelia.android.lesson.view;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.databinding.TabLayoutPagerBinding;
import cn.gallelia.android.lesson.view.adapter.UnLockCourseAdapter;
import cn.gallelia.android.lesson.viewmodel.UnlockCourseViewModel;
import cn.gallelia.android.model.bean.UnLockCourseListBean;
import cn.gallelia.android.viewmodel.ViewModelFactory;
import cn.gallelia.common.view.tabLayout.MaterialTabLayout;
import cn.gallelia.utils.PhoneUtils;

import java.util.List;
import java.util.Map;

public class UnLockCourseListActivity extends BwBaseToolBarActivity<TabLayoutPagerBinding> implements MaterialTabLayout.ScrollChangeListener, MaterialTabLayout.OnTabSelectedListener {

    public static final String VIP_UNLOCK_PARAM = "vip_unlock_tag";
    /**
     * Unlock type used when the intent carries none.
     */
    public static final int DEFAULT_UNLOCK_TAG = 0;

    private UnLockCourseAdapter mUnLockCourseAdapter;
    private UnlockCourseViewModel mUnLOckCourseVM;
    /**
     * Unlock type taken from the intent; every load request passes it.
     */
    private int mUnlockType;

    private Observer<Map<String, List<UnLockCourseListBean.CoursesBean>>> mCourseOberver = new Observer<Map<String, List<UnLockCourseListBean.CoursesBean>>>() {
        @Override
        public void onChanged(@Nullable Map<String, List<UnLockCourseListBean.CoursesBean>> stringListMap) {
            setCourseList(stringListMap);
        }
    };
    private Observer<String> mCourseStateOberver = new Observer<String>() {
        @Override
        public void onChanged(String s) {
            showError(s);
        }
    };

    /**
     * Gets the activity-scoped view model through the shared factory and subscribes both observers
     * with this activity as lifecycle owner. LiveData therefore drops them when the activity is
     * destroyed.
     */
    private UnlockCourseViewModel newViewModel() {
        UnlockCourseViewModel unLockCourseVM = ViewModelProviders.of(this, ViewModelFactory.getInstance(getApplication())).get(UnlockCourseViewModel.class);
        unLockCourseVM.getCourseList().observe(this, mCourseOberver);
        unLockCourseVM.getErrorLiveData().observe(this, mCourseStateOberver);
        return unLockCourseVM;
    }

    @Override
    public void onEmptyLoad() {
        super.onEmptyLoad();
        mUnLOckCourseVM.loadUnlockCourses(mUnlockType);
    }

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        mUnLOckCourseVM.loadUnlockCourses(mUnlockType);
    }

    @Override
    public void onScroll(boolean canScrollLeft, boolean canScrollRight) {
        // Each edge shadow is visible only while the strip can still scroll toward that side.
        bindingView.rightShadow.setVisibility(canScrollRight ? View.VISIBLE : View.GONE);
        bindingView.leftShadow.setVisibility(canScrollLeft ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTabSelected(MaterialTabLayout.Tab tab) {
        // Styling is skipped when the tab has no view or text view yet. The unselected callback
        // below mirrors this exactly.
        if (tab.mView != null && tab.mView.getTextView() != null) {
            tab.mView.getTextView().setSelected(true);
            // Fake bold thickens the selected title without switching typeface.
            tab.mView.getTextView().getPaint().setFakeBoldText(true);
        }
    }

    @Override
    public void onTabUnselected(MaterialTabLayout.Tab tab) {
        if (tab.mView != null && tab.mView.getTextView() != null) {
            tab.mView.getTextView().setSelected(false);
            tab.mView.getTextView().getPaint().setFakeBoldText(false);
        }
    }

    @Override
    public void onTabReselected(MaterialTabLayout.Tab tab) {
    }

    public void setCourseList(Map<String, List<UnLockCourseListBean.CoursesBean>> courseList) {
        // A null map and an empty map both show the empty view and leave the adapter's previous
        // data untouched.
        if (courseList == null || courseList.size() <= 0) {
            showEmpty("抱歉，暂无课程数据！");
        } else {
            showContentView();
            mUnLockCourseAdapter.setCourseList(courseList);
            mUnLockCourseAdapter.notifyDataSetChanged();
            // Tabs are restyled after the adapter change, so the styling covers the tabs present
            // once the new data is set.
            for (int i = 0; i < bindingView.tabLayout.getTabCount(); i++) {
                MaterialTabLayout.Tab tab = bindingView.tabLayout.getTabAt(i);
                if (tab.mView != null && tab.mView.getTextView() != null) {
                    tab.mView.getTextView().setTextColor(getResources().getColor(R.color.unlock_text_color));
                    tab.mView.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
                }
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_unlock_courselist;
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        mUnLOckCourseVM.loadUnlockCourses(mUnlockType);
        // The tab strip's scroll range is known only after layout, so the first shadow state is
        // computed once the main thread's queue goes idle.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // Removing itself first makes this handler run only once.
                Looper.myQueue().removeIdleHandler(this);
                // Guards against the binding or tab strip being gone by the time the queue goes
                // idle.
                if (bindingView != null && bindingView.tabLayout != null) {
                    boolean left = bindingView.tabLayout.canScrollHorizontally(-1);
                    boolean right = bindingView.tabLayout.canScrollHorizontally(1);
                    onScroll(left, right);
                }
                return true;
            }
        });
    }

    @Override
    protected void setUpView(int savedInstanceState) {
        super.setUpView(savedInstanceState);
        setTitle(R.string.unlock_course_recommend);
        // Read before the view model exists and before setUpData's first load, which passes it.
        mUnlockType = getIntent().getIntExtra(VIP_UNLOCK_PARAM, DEFAULT_UNLOCK_TAG);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
        mUnLOckCourseVM = newViewModel();
        bindingView.tabLayout.setIndicatorPadding(PhoneUtils.dip2px(this, 15));
        bindingView.tabLayout.setIndicatorIsRound(true);
        bindingView.tabLayout.addOnTabSelectedListener(this);
        bindingView.tabLayout.setupWithViewPager(bindingView.viewPager);
        mUnLockCourseAdapter = new UnLockCourseAdapter(this);
        bindingView.viewPager.setAdapter(mUnLockCourseAdapter);
        bindingView.tabLayout.setOnScrollChangeListener(this);
    }
}
