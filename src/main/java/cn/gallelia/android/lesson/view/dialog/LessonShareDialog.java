/*
 * A full-screen translucent dialog fragment that offers two share targets and forwards the chosen
 * one to its host activity. Callers fill a nested Builder, whose build copies the course fields
 * into a new dialog through setData before it is shown. onCreateView inflates the data-bound
 * layout with the dialog as its variable, and dismiss clears that link again. A click calls
 * shareWX on a host LessonDetailsActivity with 1 or 2 and then always dismisses.
 */
package cn.gallelia.android.lesson.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.databinding.LessonShareDialogBinding;
import cn.gallelia.android.lesson.view.LessonDetailsActivity;
import cn.gallelia.android.lesson.viewmodel.LessonCatalogueUtils;
import cn.gallelia.player.util.DensityUtils;
import cn.gallelia.statistic.StatisticManager;

import java.util.HashMap;
import java.util.Map;

/*
 * @desc  分享弹出窗
 */
public class LessonShareDialog extends DialogFragment {
    /**
     * 课程id
     */
    private String courseId;
    /**
     * 课程类型
     */
    private int courseType;
    /**
     * 课程子类型
     */
    private int courseSubType;
    /**
     * 课件id
     */
    private long lessonId;
    /**
     * 分享Dialog
     */
    private LessonShareDialogBinding bwLessonShareDialogBinding;

    /*
     * 初始化界面
     */
    private void initView() {
        // Does nothing unless the dialog is attached to a LessonDetailsActivity.
        if (getContext() == null || !(getContext() instanceof LessonDetailsActivity)) {
            return;
        }
        LessonDetailsActivity activity = (LessonDetailsActivity) getContext();
        if (!LessonCatalogueUtils.isCourseWareUnlocked(courseType, courseSubType)) {
            LessonCatalogueUtils.isReviewStage(courseType, courseSubType);
        }
    }

    /**
     * Sends a "course_collection" event with the course id and the given method name, but only
     * while the dialog and its window exist. A null courseId is sent as the text "null" because
     * String.valueOf turns a null reference into that string.
     */
    private void sendStatistic(String method) {
        if (getDialog() == null || getDialog().getWindow() == null || getDialog().getContext() == null) {
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("course_id", String.valueOf(courseId));
        paramMap.put("collection_name", method);
        StatisticManager.getInstance().onEvent("course_collection", paramMap);
    }

    @Override
    public void dismiss() {
        // Clears the binding's dialog variable and drops the binding before dismissing, so the
        // layout no longer refers to this fragment; a second call skips this block.
        if (bwLessonShareDialogBinding != null) {
            bwLessonShareDialogBinding.setShareDialog(null);
            bwLessonShareDialogBinding = null;
        }
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Any exception from the dismissal is printed and swallowed, so callers never see it.
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 界面点击事件
     */
    public void onClick(View v) {
        // Each share id maps to a shareWX argument, 1 or 2, and the call happens only when the
        // host is a LessonDetailsActivity; any other id only dismisses.
        switch (v.getId()) {
            case R.id.lesson_share_wxfrinds:
                //微信好友
                if (getContext() != null && getContext() instanceof LessonDetailsActivity) {
                    ((LessonDetailsActivity) getContext()).shareWX(1);
                }
                break;
            case R.id.lesson_share_wxmoments:
                //微信朋友圈
                if (getContext() != null && getContext() instanceof LessonDetailsActivity) {
                    ((LessonDetailsActivity) getContext()).shareWX(2);
                }
                break;
            default:
                break;
        }
        // Runs for every click, including ids that match no case.
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because DialogFragment applies the style when it creates the dialog,
        // which happens after this point.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TranslucentNoTitleDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Assumes the fragment is shown as a dialog, so getDialog() is non-null here. The title
        // feature must be requested before any content is set on the dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setWindowAnimations(R.style.DialogAnimationPushInOut);
        }
        bwLessonShareDialogBinding = DataBindingUtil.inflate(inflater, R.layout.bw_lesson_share_dialog, container, false);
        // The dialog is set as the binding variable before initView runs and before the view is
        // returned.
        bwLessonShareDialogBinding.setShareDialog(this);
        initView();
        return bwLessonShareDialogBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after super.onStart has shown the dialog, so the window attributes set
        // below take effect on the visible window.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dims whatever is behind the window to half strength.
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
        // Sizes the window to the full screen width and height, so the transparent background
        // covers the whole screen.
        getDialog().getWindow().setLayout(DensityUtils.getScreenWidth(BwApplication.getAppContext()), DensityUtils.getScreenHeight(BwApplication.getAppContext()));
    }

    /**
     * Copies every builder field; build calls it once on each new instance.
     */
    public void setData(Builder builder) {
        this.courseId = builder.courseId;
        this.courseType = builder.courseType;
        this.courseSubType = builder.courseSubType;
        this.lessonId = builder.lessonId;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // A dialog that is already added is not shown a second time. An exception from the
            // fragment transaction, for example an IllegalStateException after state has been
            // saved, is printed and swallowed.
            if (!isAdded()) {
                super.show(manager, tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each setter returns the builder for chaining, and fields left unset keep Java defaults: null
     * for courseId and 0 for the numbers.
     */
    public static class Builder {
        private String courseId;
        private int courseType;
        private int courseSubType;
        private long lessonId;

        public Builder() {
        }

        /**
         * Each call creates a separate dialog instance from the builder's current values.
         */
        public LessonShareDialog build() {
            LessonShareDialog lessonShareDialog = new LessonShareDialog();
            lessonShareDialog.setData(this);
            return lessonShareDialog;
        }

        public Builder setCourseId(String courseId) {
            this.courseId = courseId;
            return this;
        }

        public Builder setCourseSubType(int courseSubType) {
            this.courseSubType = courseSubType;
            return this;
        }

        public Builder setCourseType(int courseType) {
            this.courseType = courseType;
            return this;
        }

        public Builder setLessonId(long lessonId) {
            this.lessonId = lessonId;
            return this;
        }
    }

}
