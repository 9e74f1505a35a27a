/*
 * Hosts a pager holding the my-courses list and drives loading of the user's courses through
 * CourseViewModel. The view model calls back into showCourses, showError and getMyCourses. Loading
 * starts in setUpData only when logged in. A login event with code 1002 reloads at once when the
 * fragment is visible; otherwise it sets pendingLoad, so the reload happens the next time the
 * fragment becomes visible. Becoming visible, or selecting page 0, while logged out asks for
 * login. EventBus registration happens in getContentViewLayoutID and unregistration in
 * DestroyViewAndThing, so those two must stay paired.
 */
package cn.gallelia.android.lesson.view;

import android.content.Intent;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;

import cn.gallelia.android.R;
import cn.gallelia.android.databinding.BwFgCourseBinding;
import cn.gallelia.android.account.helper.AccountHelper;
import cn.gallelia.android.account.view.LoginActivity;
import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.home.view.adapter.MainFragmentsAdapter;
import cn.gallelia.android.lesson.viewmodel.CourseViewModel;
import cn.gallelia.android.model.bean.MyLessonMultiple;
import cn.gallelia.android.model.pojo.LoginEvent;
import cn.gallelia.android.view.dialog.LoginAlertDialog;
import cn.gallelia.utils.CollectionUtil;
import cn.dortatro.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程Fragment
 */

public class CourseFragment extends BaseAppFragment<BwFgCourseBinding> implements ViewPager.OnPageChangeListener,
        SwipeRefreshLayout.OnRefreshListener, LoginAlertDialog.LoginAlertDialogListener {

    private CourseViewModel viewModel;
    private MyCourseFragment myCourseFragment; //我的课程tab
    /**
     * Shared with the pager adapter by reference; initTabs puts the single MyCourseFragment into
     * it.
     */
    private List<BaseAppFragment> fragments = new ArrayList<>();
    /**
     * Set when a login event arrives while the fragment is hidden; cleared and acted on in
     * setUserVisibleHint.
     */
    private boolean pendingLoad;
    /**
     * Copy of currentPage taken at each pull-to-refresh; it is only logged.
     */
    private int refreshPage;
    /**
     * 当前viewpager页码
     */
    private int currentPage;


    public static BaseAppFragment newInstance() {
        CourseFragment fr = new CourseFragment();
        return fr;
    }


    @Override
    public void setUpView(View view) {
        viewModel = new CourseViewModel(context, this, bindingView);
        bindingView.setFragment(this);
    }

    @Override
    public void setUpData() {
        initTabs();
        showLoading();
        if (AccountHelper.isLoggedIn()) {
            //加载学习课程数据
            viewModel.loadCourses();
        }
        currentPage = 0;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            return;
        }
        // The deferred reload runs once, and then the flag is cleared so later visibility changes
        // do not reload again.
        if (pendingLoad) {
            pendingLoad = false;
            if (AccountHelper.isLoggedIn()) {
                viewModel.loadCourses();
            }
        }
        //登陆
        if (!AccountHelper.isLoggedIn()) {
            // Checked after the deferred load, so a logged-out user gets a login request every
            // time the fragment becomes visible.
            AccountHelper.requestLogin(context, 2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(LoginEvent event) {
        // Only code 1002 triggers a reload; other LoginEvent codes are ignored.
        if (event.code == 1002) {
            if (getUserVisibleHint()) {
                pendingLoad = false;
                showContentView();
                viewModel.loadCourses();
            } else {
                pendingLoad = true;
            }
        }
    }


    @Override
    protected int getContentViewLayoutID() {
        // Registration happens each time this method is called; the matching unregister is in
        // DestroyViewAndThing.
        enableLazyLoad(true);
        EventBus.getDefault().register(this);
        return R.layout.bw_fg_course;
    }


    private void initTabs() {
        //初始化tabs
        this.fragments.add(myCourseFragment = MyCourseFragment.newInstance());
        // The adapter uses the activity's fragment manager, not this fragment's child manager.
        MainFragmentsAdapter adapter = new MainFragmentsAdapter(context.getSupportFragmentManager(), fragments);
        bindingView.viewPager.setAdapter(adapter);
        bindingView.viewPager.addOnPageChangeListener(this);
        bindingView.refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        //登陆
        if (position == 0 && !AccountHelper.isLoggedIn()) {
            AccountHelper.requestLogin(context, 2);
            return;
        }
        this.currentPage = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    protected void DestroyViewAndThing() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * 显示我的课程数据
     */
    public void showCourses(List<MyLessonMultiple> courses, int type) {
        // A null or empty list shows the empty layout and leaves the binding type, the view model
        // type and the child list as they were.
        if (CollectionUtil.collectionIsEmpty(courses)) {
            showEmptyView();
        } else {
            bindingView.setType(Integer.valueOf(type));
            // A negative type updates only the binding; the view model keeps its previous type.
            if (type >= 0) {
                viewModel.setType(type);
            }
            myCourseFragment.showLessons(courses);
        }
    }

    public void showEmptyView() {
        showEmpty(View.inflate(context, R.layout.basket_empty, null));
    }

    public void showError(Throwable e) {
        handleError(e);
    }

    /**
     * 获取我的课程数据
     */
    public List getMyCourses() {
        return myCourseFragment.getLessons();
    }


    /**
     * 刷新课程列表
     */
    @Override
    public void onRefresh() {
        // Remembers which page was showing; the reload that follows fetches the courses the same
        // way whatever the page.
        refreshPage = currentPage;
        Logger.LOGD(getClass().getSimpleName(), "更新学习--" + refreshPage);
        viewModel.loadCourses();
    }


    @Override
    public void goToLogin() {
        startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    public void selectCoursesTab() {
        bindingView.viewPager.setCurrentItem(1);
    }

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        if (AccountHelper.isLoggedIn()) {
            //加载学习课程数据
            viewModel.loadCourses();
        }
    }

    /**
     * 切换学习-我的课程模块
     */
    public void onTabTagClick(View view) {
        Object tag = view.getTag();
        if (tag != null) {
            // A fresh list is used because MyCourseFragment.showLessons inserts extra entries into
            // the list it receives, and this keeps the view model's own list unchanged.
            List<MyLessonMultiple> temp = new ArrayList<>();
            // The tag must be an Integer. Tag 0 shows getAllCourses with type 1, and tag 1 shows
            // getCurrentCourses with type 0, so each click passes the opposite value to
            // showCourses. Any other tag does nothing.
            int type = (Integer) tag;
            if (type == 0) {
                List<MyLessonMultiple> list = viewModel.getAllCourses();
                if (list != null) {
                    temp.addAll(list);
                }
                showCourses(temp, 1);
            } else if (type == 1) {
                List<MyLessonMultiple> list = viewModel.getCurrentCourses();
                if (list != null) {
                    temp.addAll(list);
                }
                showCourses(temp, 0);
            }
        }
    }

}
