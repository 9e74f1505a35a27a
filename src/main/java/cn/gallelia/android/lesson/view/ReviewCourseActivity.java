/*
 * Hosts a review unit for one course. getBundleExtras copies the review type, title, course id and
 * a boolean from the extras. setUpData then sets the title and builds a one-page pager that holds
 * a single list-style ReviewCourseFragment. Types 1 to 5 each pass their own number as the review
 * type along with the course id, and the tab strip is hidden in every case. Only type 2 forwards
 * the boolean; the others pass false. A type outside 1 to 5 matches no case and leaves the pager
 * without an adapter.
 */
package cn.gallelia.android.lesson.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.databinding.BwAcVideoReviewedBinding;
import cn.gallelia.android.lesson.view.adapter.ReviewedCourseVPAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 回顾单元 容器
 */
@Route(path = "/app/ReviewCourseActivity")
public class ReviewCourseActivity extends BwBaseToolBarActivity<BwAcVideoReviewedBinding> {
    /**
     * Extra keys read in getBundleExtras. A missing int extra reads as 0 and a missing boolean as
     * false, so an absent type matches no case in setUpData.
     */
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_COURSE_ID = "courseId";
    public static final String COURSE_TYPE = "courseType";

    private int reviewedType;
    private String title;
    private int mCourseId;
    private boolean courseType;

    // 不调用 super，不保存状态
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean isShowUnderLine() {
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_video_reviewed;
    }

    /**
     * Runs the base cleanup first, then drops the title.
     */
    @Override
    protected void DestroyViewAndThing() {
        super.DestroyViewAndThing();
        title = null;
    }

    /**
     * The fields copied here are what setUpData uses to choose and configure the pager content.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        reviewedType = extras.getInt(PARAM_TYPE);
        title = extras.getString(PARAM_TITLE);
        mCourseId = extras.getInt(PARAM_COURSE_ID);
        courseType = extras.getBoolean(COURSE_TYPE);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        setTitle(title);
        // Each case builds the same pager shape; only the review type number passed to the
        // fragment and, for type 2, the boolean differ.
        switch (reviewedType) {
            case 1:
                setUpTask();
                break;
            case 2:
                setUpGame();
                break;
            case 3:
                setUpMusic();
                break;
            case 4:
                setUpVideo();
                break;
            case 5:
                setUpConsolid();
                break;
        }
    }

    private void setUpTask() {
        bindingView.tabLayout.setVisibility(View.GONE);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ReviewCourseFragment.newInstance(ReviewCourseFragment.LIST, mCourseId, 1, false));
        ReviewedCourseVPAdapter adapter = new ReviewedCourseVPAdapter(getSupportFragmentManager(), fragments, Arrays.asList("列表"));
        bindingView.viewPager.setAdapter(adapter);
    }


    /**
     * Type 2 is the only case that forwards courseType, which ReviewCourseFragment hands to its
     * game list presenter.
     */
    private void setUpGame() {
        bindingView.tabLayout.setVisibility(View.GONE);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ReviewCourseFragment.newInstance(ReviewCourseFragment.LIST, mCourseId, 2, courseType));
        ReviewedCourseVPAdapter adapter = new ReviewedCourseVPAdapter(getSupportFragmentManager(), fragments, Arrays.asList("列表"));
        bindingView.viewPager.setAdapter(adapter);
    }

    private void setUpMusic() {
        bindingView.tabLayout.setVisibility(View.GONE);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ReviewCourseFragment.newInstance(ReviewCourseFragment.LIST, mCourseId, 3, false));
        ReviewedCourseVPAdapter adapter = new ReviewedCourseVPAdapter(getSupportFragmentManager(), fragments, Arrays.asList("列表"));
        bindingView.viewPager.setAdapter(adapter);
    }

    /**
     * Also links the hidden tab strip to the pager, so the strip takes its tab from the adapter's
     * page title.
     */
    private void setUpVideo() {
        bindingView.tabLayout.setVisibility(View.GONE);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ReviewCourseFragment.newInstance(ReviewCourseFragment.LIST, mCourseId, 4, false));
        ReviewedCourseVPAdapter adapter = new ReviewedCourseVPAdapter(getSupportFragmentManager(), fragments, Arrays.asList("列表"));
        bindingView.viewPager.setAdapter(adapter);
        bindingView.tabLayout.setupWithViewPager(bindingView.viewPager);
    }

    /**
     * Builds the type 5 page, which ReviewCourseFragment maps to ReviewedGamePresenter in list
     * mode.
     */
    private void setUpConsolid() {
        bindingView.tabLayout.setVisibility(View.GONE);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ReviewCourseFragment.newInstance(ReviewCourseFragment.LIST, mCourseId, 5, false));
        ReviewedCourseVPAdapter adapter = new ReviewedCourseVPAdapter(getSupportFragmentManager(), fragments, Arrays.asList("列表"));
        bindingView.viewPager.setAdapter(adapter);
    }
}
