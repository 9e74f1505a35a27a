/*
 * Shows the list page of a review unit and picks its list view model from two argument values: the
 * item layout and the review type. The factories put those values, the course id, a boolean and
 * optionally a label into the arguments. onCreate copies them back into fields, and getBaseListVM
 * maps them to a view model. With THUM, only type 4 gets a model. With any other item type, types
 * 1 to 5 each map to one model, and every other combination returns null.
 */
package cn.gallelia.android.lesson.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.gallelia.android.base.BaseListViewModel;
import cn.gallelia.android.base.BwBaseListFragment;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.databinding.RefreshPanelBinding;
import cn.gallelia.android.lesson.viewmodel.ReviewedGameListPresenter;
import cn.gallelia.android.lesson.viewmodel.ReviewedGamePresenter;
import cn.gallelia.android.lesson.viewmodel.ReviewedMusicListPresenter;
import cn.gallelia.android.lesson.viewmodel.ReviewedTaskViewModel;
import cn.gallelia.android.lesson.viewmodel.ReviewedVideoSetViewModel;
import cn.gallelia.android.lesson.viewmodel.ReviewedVideoViewModel;

/**
 * 回顾单元
 */
public class ReviewCourseFragment extends BwBaseListFragment {
    private static final String PARAM_TYPE = "param";
    private static final String COURSE_ID = "courseId";
    private static final String REVIEWED_TYPE = "reviewedType";
    private static final String LABEL = "label";
    /**
     * Item layout values stored under PARAM_TYPE. Any value other than THUM takes the list branch
     * in getBaseListVM.
     */
    public static final int THUM = 1;
    public static final int LIST = 2;

    private boolean courseType;
    private int itemType;
    private int courseId;
    private int reviewedType;
    private int label;

    /**
     * 工厂模式生成fragment
     *
     * @param itemType     列表类型
     * @param courserId    课程id
     * @param reviewedType 所在的类型（视频 游戏等类型）
     * @return fragment实例
     */
    public static ReviewCourseFragment newInstance(int itemType, int courserId, int reviewedType, boolean courseType) {
        ReviewCourseFragment fragment = new ReviewCourseFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_TYPE, itemType);
        args.putInt(COURSE_ID, courserId);
        args.putInt(REVIEWED_TYPE, reviewedType);
        args.putBoolean("courseType", courseType);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Works like the four-argument factory but also stores videoSetType under LABEL. The shorter
     * factory leaves LABEL unset, so onCreate reads it as 0.
     */
    public static ReviewCourseFragment newInstance(int videoSetType, int itemType, int courserId, int reviewedType, boolean courseType) {
        ReviewCourseFragment fragment = new ReviewCourseFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_TYPE, itemType);
        args.putInt(COURSE_ID, courserId);
        args.putInt(REVIEWED_TYPE, reviewedType);
        args.putInt(LABEL, videoSetType);
        args.putBoolean("courseType", courseType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void DestroyViewAndThing() {

    }

    @Override
    public BaseListViewModel getBaseListVM(BwBaseToolBarActivity activity, BwBaseListFragment fragment, RefreshPanelBinding binding) {
        // THUM maps only review type 4, to the video view model; other types under THUM fall
        // through to the final null.
        if (itemType == THUM) {
            switch (reviewedType) {
                case 4:
                    return new ReviewedVideoViewModel(activity, fragment, binding, courseId);
            }
        } else {
            switch (reviewedType) {
                case 1:
                    return new ReviewedTaskViewModel(activity, fragment, binding, courseId);
                case 2:
                    // Only the game list presenter receives the courseType flag.
                    return new ReviewedGameListPresenter(activity, fragment, binding, courseId,courseType);
                case 3:
                    return new ReviewedMusicListPresenter(activity, fragment, binding, courseId);
                case 4:
                    // The label from the five-argument factory is used only here, by the video-set
                    // view model.
                    return new ReviewedVideoSetViewModel(activity, fragment, binding, courseId, label);
                case 5:
                    return new ReviewedGamePresenter(activity, fragment, binding, courseId);
            }
        }
        return null;
    }

    /**
     * Restores every field from the arguments each time the fragment is created, so a recreated
     * fragment keeps the same choices. Absent keys read as 0 or false.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        itemType = args.getInt(PARAM_TYPE);
        courseId = args.getInt(COURSE_ID);
        reviewedType = args.getInt(REVIEWED_TYPE);
        courseType = args.getBoolean("courseType");
        label = args.getInt(LABEL);
    }
}
