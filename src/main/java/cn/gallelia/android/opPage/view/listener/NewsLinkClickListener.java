/*
 * Handles clicks on views that carry an OpBean tag. The bean's link goes to LinkAnalyzeVM for
 * routing. If no handler takes the link and an update package URL is stored, an upgrade dialog is
 * offered. After that a home-element click statistic is recorded. The activity is held through a
 * WeakReference, so a listener still attached to a view does not keep a finished activity
 * reachable.
 */
package cn.gallelia.android.opPage.view.listener;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.constant.AppStatistics;
import cn.gallelia.android.link.viewmodel.LinkAnalyzeVM;
import cn.gallelia.android.model.bean.OpBean;
import cn.gallelia.android.utils.AppUtil;
import cn.gallelia.framework.constants.LinkAnalysisType;
import cn.gallelia.utils.SPUtils;
import cn.gallelia.utils.StringUtils;
import cn.gallelia.utils.ToastUtil;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.lang.ref.WeakReference;

public class NewsLinkClickListener implements View.OnClickListener {

    private WeakReference<Activity> activityRef;

    public NewsLinkClickListener(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    private void openLink(String link, String statisticTitle) {
        final Activity activity = activityRef.get();
        try {
            // Returns quietly when the activity has been collected or the link is empty, before
            // any parsing.
            if (activity == null) {
                return;
            }
            if (StringUtils.isEmpty(link)) {
                return;
            }
            Uri uri = Uri.parse(link);
            String scheme = uri.getScheme();

            // A link with no scheme cannot be routed, so the user gets a short toast instead. For
            // example, "abc/def" parses with a null scheme.
            if (StringUtils.isEmpty(scheme)) {
                ToastUtil.showShortToast(activity, "无效的链接");
                return;
            }

            // A false result means no handler took the link. The upgrade dialog needs an
            // RxAppCompatActivity because showUpdateDialog takes that type. It also needs a
            // non-empty stored package URL.
            boolean deal = LinkAnalyzeVM.schemeAnalyze(activity, link, LinkAnalysisType.WEB);
            if (!deal && activity instanceof RxAppCompatActivity){
                String apkUrl = SPUtils.getString(BwApplication.getAppContext(), "sp_apk_url", "");
                if (!StringUtils.isEmpty(apkUrl)) {
                    AppUtil.showUpdateDialog((RxAppCompatActivity)activity, "版本低",
                            "要升级才能观看哦！", "去升级",
                            "算了", apkUrl, false);
                }
            }

        } catch (Exception e) {
            // Any exception from parsing, routing or the dialog is printed and stops here, so it
            // does not escape the click handler.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only views carrying an OpBean under R.id.bw_item_tag react. A missing tag or a tag of
        // another type does nothing.
        Object tag = v.getTag(R.id.bw_item_tag);
        if (tag == null) {
            return;
        }
        if (tag instanceof OpBean) {
            OpBean opBean = (OpBean) tag;
            String link = opBean.getLink();
            String title = "";
            openLink(link, title);

            // The activity is read again after openLink. The statistic is sent only while the
            // activity exists and the link is non-empty, so clicks on empty links are not counted.
            final Activity activity = activityRef.get();

            /**
             * 首页cardTag点击的埋点
             */
            if(activity != null && !TextUtils.isEmpty(opBean.getLink())) {
                AppStatistics.onHomeElementClick(opBean.getStatisticTitle(), opBean.getIndex(), opBean.getLink(), opBean.getTag());
            }
        }
    }
}
