/*
 * Presents the end-of-lesson screen: stars pop in one after another, then an evaluate prompt
 * animates and a star particle view starts, over a transparent full-screen window. Arguments read
 * in onCreate supply the homework address, lesson and course ids and unlock state. onCreateView
 * inflates the layout, and initView wires clicks and starts the first star animation, whose
 * listener chains the remaining ones. Clicks open the homework page or the grade page, or finish
 * the host activity. The show override and the showing flag stop a second show call from re-adding
 * the dialog until it is dismissed, and entry and exit events go to the statistics manager.
 */
package cn.gallelia.android.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.dortatro.utils.log.Logger;
import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.lesson.LessonTags;
import cn.gallelia.android.lesson.view.LessonActivity;
import cn.gallelia.android.lesson.view.LessonAnimator;
import cn.gallelia.android.lesson.view.LessonHomeWorkActivity;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.utils.ActivityNavigator;
import cn.gallelia.android.view.starview.StarView;
import cn.gallelia.framework.service.MusicPlayer;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 课程结束页面
 */

public class LessonResultDialog extends DialogFragment implements View.OnClickListener {
    private String homeWorkUri;
    private long lessonId;
    private long courseId;
    private boolean lessonUnlocked;
    /**
     * Total stars to animate and the one currently animating, counting from 1; initView resets
     * both before the chain starts.
     */
    private int starCount = 3;
    private int starIndex = 1;
    private int navigationBarHeight;
    private int windowWidth;
    private int windowHeight;
    private ImageView starLeft;
    private ImageView starCenter;
    private ImageView starRight;
    private ImageView goToWorkView;
    private ImageView evaluateView;
    private StarView starView;
    /**
     * Kept in a field so each finished star animation can hand the same listener to the next one;
     * cleared in onDestroy.
     */
    private AnimatorListenerAdapter starAnimationListener;

    /**
     * With starCount 3 the chain runs: left ends, starIndex becomes 2 and center animates; center
     * ends, it becomes 3 and right animates; right ends, 3 < 3 fails, so the evaluate view
     * animates and the star view restarts from reset positions.
     */
    private class StarAnimationListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            Logger.debug(StarAnimationListener.class.getSimpleName(), "星星动画结束-");
            if (starIndex < starCount) {
                starIndex++;
                if (starIndex == 2) {
                    LessonAnimator.scoreAnim(starCenter, starAnimationListener);
                } else {
                    LessonAnimator.scoreAnim(starRight, starAnimationListener);
                }
            } else {
                LessonAnimator.evaluateAnim(evaluateView);
                starView.resetPositions();
                starView.start();
            }
        }
    }

    public static LessonResultDialog newInstance(Bundle args) {
        LessonResultDialog dialog = new LessonResultDialog();
        dialog.setArguments(args);
        return dialog;
    }

    private void initView(@NonNull View view) {
        starCenter = view.findViewById(R.id.iv_star_center);
        starLeft = view.findViewById(R.id.iv_star_left);
        starRight = view.findViewById(R.id.iv_star_right);
        starView = view.findViewById(R.id.sv_stars);
        starView.setResResource(Arrays.asList(LessonTags.getStarIcons()));
        goToWorkView = view.findViewById(R.id.iv_goto_work);
        evaluateView = view.findViewById(R.id.iv_lesson_evaluate);
        goToWorkView.setOnClickListener(this);
        evaluateView.setOnClickListener(this);
        view.findViewById(R.id.back_to_list).setOnClickListener(this);
        // These overwrite the count read from the arguments in onCreate, because onCreate runs
        // before onCreateView calls this method, so the chain always covers three stars.
        starCount = 3;
        starIndex = 1;
        starAnimationListener = new StarAnimationListener();
        // Only the left star starts here; the listener starts each later star when the previous
        // animation ends.
        LessonAnimator.scoreAnim(starLeft, (StarAnimationListener) starAnimationListener);
        FragmentActivity activity = getActivity();
        // The background loads only while attached to an activity, sized to 387 by 302 dp
        // converted to pixels.
        if (activity != null) {
            loadBackground(
                activity,
                Glide.with(activity),
                view.findViewById(R.id.iv_lessonresult_background),
                R.mipmap.bw_lessonresult_background, 387, 302);
        }
    }

    /**
     * Returns without loading when the request manager or image view is null. The drawable loads
     * with no disk caching and no fade, and is resized through PhoneUtils.dip2px only when both
     * sizes are positive.
     */
    public void loadBackground(
        FragmentActivity activity,
        RequestManager requestManager,
        ImageView imageView,
        @DrawableRes int drawable,
        int newWidth,
        int newHeight) {
        if (requestManager == null || imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE);
        if (newWidth > 0 && newHeight > 0) {
            options.override(PhoneUtils.dip2px(activity, newWidth), PhoneUtils.dip2px(activity, newHeight));
        }
        requestManager.load(drawable).apply(options).into(imageView);
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (getActivity() != null && !getActivity().isFinishing() && getDialog() != null && getDialog().isShowing()) {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature throws once content is set, and super.onActivityCreated sets the dialog's
        // content view, so this call must come first.
        // no title: STYLE_NO_TITLE, set in onCreate (the dialog has its content by now)
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored once detached, because every branch needs the activity.
        if (getActivity() == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_goto_work:
                // With a homework address, the homework page opens, this dialog closes, music
                // playback pauses and its service stops, and the host activity finishes; with
                // none, a toast is shown and nothing else changes.
                if (!TextUtils.isEmpty(homeWorkUri)) {
                    LessonHomeWorkActivity.start(getActivity(), homeWorkUri, courseId, lessonId, true, lessonUnlocked);
                    dismissAllowingStateLoss();
                    MusicPlayer.pause();
                    MusicPlayer.stopService(getActivity());
                    getActivity().finish();
                } else {
                    ToastUtil.showShortToast(BwApplication.getAppContext(), "抱歉，暂无作业");
                }
                break;
            case R.id.iv_lesson_evaluate:
                // Grading opens only for logged-in users; others get a toast.
                if (AppUserInfo.getInstance().isLogin()) {
                    ActivityNavigator.startLessonGrade(getActivity(), courseId, lessonId);
                } else {
                    ToastUtil.showShortToast(BwApplication.getAppContext(), "抱歉，暂不支持此功能");
                }
                break;
            case R.id.back_to_list:
                dismissAllowingStateLoss();
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the title bar through the style, before the dialog is created.
        setStyle(STYLE_NO_TITLE, 0);
        Bundle arguments = getArguments();
        if (arguments != null) {
            homeWorkUri = arguments.getString("home_work_uri");
            // Missing keys give a null address, 0 stars, false unlock state and 0 ids.
            starCount = arguments.getInt("lesson_result");
            lessonUnlocked = arguments.getBoolean("lesson_isunlock");
            lessonId = arguments.getLong("lessonId", 0L);
            courseId = arguments.getLong("courseId", 0L);
        }
        // Screen measurements are taken once here and applied to the window size in onStart.
        navigationBarHeight = PhoneUtils.getNavigationBarHeight(getActivity());
        windowWidth = PhoneUtils.getWindowWidth(BwApplication.getAppContext());
        windowHeight = PhoneUtils.getWindowHight(BwApplication.getAppContext());
        Logger.debug(LessonResultDialog.class.getSimpleName(), "作业地址：" + homeWorkUri);
        // Records entry to the summary screen; onDestroyView sends the matching exit event.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("screen_name", "完成");
        StatisticManager.getInstance().onEvent("screen_lesson_brief_enter", hashMap);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        try {
            // Inflates with the application context; if inflation fails, an empty View is returned
            // and initView never runs, so the star fields stay null.
            view = LayoutInflater.from(BwApplication.getAppContext()).inflate(R.layout.bw_dialog_lesson_result, container, false);
            // Asks the system to hide the navigation bar while this view is shown.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            initView(view);
        } catch (InflateException e) {
            Logger.error("LessonResultDialog", e.getMessage());
            view = new View(getActivity());
        }
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        starAnimationListener = null;
    }

    @Override
    public void onDestroyView() {
        FragmentActivity activity = getActivity();
        // When hosted by LessonActivity, the activity is told to leave the lesson review fragment,
        // and the exit event is sent before the view is torn down.
        if (activity instanceof LessonActivity) {
            ((LessonActivity) activity).exitLessonReviewFragment(false);
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("screen_name", "完成");
        StatisticManager.getInstance().onEvent("screen_lesson_brief_exit", hashMap);
        super.onDestroyView();
    }

    /**
     * Set by show and cleared only in onDismiss, so between those two points a further show call
     * returns at once.
     */
    private boolean showing = false;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        showing = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // The width is the measured window width plus the navigation bar height, e.g. 1920 +
            // 126 = 2046 px, while the height stays the window height.
            window.setLayout(windowWidth + navigationBarHeight, windowHeight);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (showing) {
            return;
        }
        showing = true;
        // Any fragment already under this tag is removed first, and this instance is then shown
        // only if it is not already added.
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            manager.beginTransaction().remove(fragment).commit();
        }
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }
}
