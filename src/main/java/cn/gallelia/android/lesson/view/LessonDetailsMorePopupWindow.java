/*
 * Shows a small drop-down menu on the lesson details screen with four actions: a growth-footprint
 * web page, share, feedback, and a fixed in-app article link. The constructor inflates the menu,
 * enables the footprint entry only when a footprint URL was given, and sends every entry's click
 * to onClick. Each action first checks that the weakly held host activity is still alive, then
 * starts its target, records a click statistic and dismisses the popup. On every dismissal the
 * host window's alpha is reset to 1 through backgroundAlpha.
 */
package cn.gallelia.android.lesson.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.gallelia.android.R;
import cn.gallelia.android.constant.AppStatistics;
import cn.gallelia.android.home.view.FeedbackMainActivity;
import cn.gallelia.android.home.view.WebViewActivity;
import cn.gallelia.android.link.viewmodel.LinkAnalyzeVM;
import cn.gallelia.framework.constants.LinkAnalysisType;

import java.lang.ref.WeakReference;

public class LessonDetailsMorePopupWindow extends PopupWindow implements android.view.View.OnClickListener {
    /**
     * Weak so that an open popup does not keep the activity alive; every use calls get() again and
     * handles null.
     */
    private WeakReference<Activity> weakReference;
    private String mFootPrintUrl;

    public LessonDetailsMorePopupWindow(Activity context, String footprintUrl) {
        super(context);
        weakReference = new WeakReference<>(context);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // With the transparent background drawable set below, this lets a touch outside the popup
        // or the back key close it.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(context)
                .inflate(R.layout.bw_course_detail_more_popupwindow, null, false);
        // 处理成长足迹
        mFootPrintUrl = footprintUrl;
        // The exposure statistic is logged only when the footprint entry is usable; a disabled
        // entry still gets the listener below, and onClick also checks the URL again.
        if (!TextUtils.isEmpty(mFootPrintUrl)) {
            AppStatistics.exposeLessonElement("成长足迹");
            view.findViewById(R.id.to_footprint).setEnabled(true);
        } else {
            view.findViewById(R.id.to_footprint).setEnabled(false);
        }
        view.findViewById(R.id.to_footprint).setOnClickListener(this);
        view.findViewById(R.id.to_share).setOnClickListener(this);
        view.findViewById(R.id.to_question).setOnClickListener(this);
        view.findViewById(R.id.to_project).setOnClickListener(this);
        setContentView(view);

        // Every close path, whether a menu action or an outside touch, goes through here and makes
        // the host window fully opaque again.
        setOnDismissListener(() -> backgroundAlpha(1f));
    }

    /**
     * Sets the alpha of the host activity's whole window, where 1f is fully opaque; it does
     * nothing once the activity has been collected.
     */
    public void backgroundAlpha(float bgAlpha) {
        if (weakReference == null || weakReference.get() == null) {
            return;
        }
        Activity activity = weakReference.get();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Each handled branch dismisses the popup even when its action was skipped because the
        // activity is gone.
        switch (v.getId()) {
            case R.id.to_project:
                LinkAnalyzeVM.schemeAnalyze(
                        v.getContext(),
                        "gallelia://article_detail?article_id=577",
                        LinkAnalysisType.WEB);
                dismiss();
                break;
            case R.id.to_footprint:
                // 跳转成长足迹
                if (weakReference.get() != null && !TextUtils.isEmpty(mFootPrintUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("WEB_PARAM_URL", mFootPrintUrl);
                    Intent intent = new Intent(weakReference.get(), WebViewActivity.class);
                    intent.putExtras(bundle);
                    weakReference.get().startActivity(intent);
                    ((LessonDetailsActivity) weakReference.get()).onLessonClickStatistic("成长足迹");
                }
                dismiss();
                break;
            case R.id.to_question:
                // 跳转反馈
                if (weakReference.get() != null) {
                    Activity activity = weakReference.get();
                    FeedbackMainActivity.navigator.launch(activity);
                    ((LessonDetailsActivity) activity).onLessonClickStatistic(activity.getResources()
                            .getString(R.string.bw_feedback));
                }
                dismiss();
                break;
            case R.id.to_share:
                // 分享
                if (weakReference.get() != null && weakReference.get() instanceof LessonDetailsActivity) {
                    LessonDetailsActivity activity = ((LessonDetailsActivity) weakReference.get());
                    activity.showShareDialog();
                    activity.onLessonClickStatistic("分享");
                }
                dismiss();
                break;
            default:
                break;
        }
    }
}
