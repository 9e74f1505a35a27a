/*
 * Account screen that lists profile, service and shop entries and routes each tap to its screen.
 * Several entries first check login; most just open the login flow, but exchange and orders
 * continue to their target once login succeeds. MeViewModel is built in setUpView around the
 * binding. initData calls it only when the view is ready and the fragment is visible; onStart also
 * calls it, and so do account-type changes. Each resume re-checks the new-report badge, the
 * promotion guide and the remote-configured mall entry. A listener on the "config" preferences
 * re-checks the guide; it is registered in setUpView and removed in DestroyViewAndThing.
 */
package cn.gallelia.android.user.view;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.gallelia.android.AppConfig;
import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.course3.ui.ExceedCourseActivity;
import cn.gallelia.android.course3.ui.TeacherCommentActivity;
import cn.gallelia.android.sobot.SobotChatManager;
import cn.gallelia.android.databinding.MeFragmentBinding;
import cn.gallelia.android.home.view.FeedbackMainActivity;
import cn.gallelia.android.home.view.UerPercenterActivity;
import cn.gallelia.android.home.view.WebViewActivity;
import cn.gallelia.android.web.client.AccountTypeListener;
import cn.gallelia.android.link.view.ScanActivity;
import cn.gallelia.android.link.viewmodel.LinkAnalyzeVM;
import cn.gallelia.android.mall.view.OrderActivity;
import cn.gallelia.android.model.VIPDate;
import cn.gallelia.android.model.bean.Report;
import cn.gallelia.android.user.AccountType;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.user.LoginCallback;
import cn.gallelia.android.account.view.ProfileActivity;
import cn.gallelia.android.user.viewmodel.ExchangeHandler;
import cn.gallelia.android.user.viewmodel.MeViewModel;
import cn.gallelia.android.user.viewmodel.ReportViewModel;
import cn.gallelia.android.utils.ActivityNavigator;
import cn.gallelia.common.utils.permisson.RequestPermissionUtil;
import cn.gallelia.common.view.dialog.BWDialog;
import cn.gallelia.framework.constants.LinkAnalysisType;
import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.RouterUtils;
import cn.gallelia.utils.SPUtils;

import app.net.ApiConfig;
import cn.dortatro.utils.log.Logger;

import java.util.Hashtable;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends BaseAppFragment<MeFragmentBinding> implements View.OnClickListener, Observer,
        AccountTypeListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Created in setUpView. onDismiss and onSubTypeChanged test it for null before use.
     */
    private MeViewModel presenter;
    /**
     * Turns true at the end of setUpView. setUserVisibleHint can arrive before the view exists, so
     * initData returns early until this flag is set.
     */
    private boolean viewReady;//视图是否已初始化

    /**
     * 查询商城内容
     */
    private void showShoppingMall() {
        // The remote value is read as JSON with "title" and "url". An empty value or the literal
        // "none" leaves the entry untouched.
        String mallInfo = RemoteConfig.getShoppingMallInfo();
        if (TextUtils.isEmpty(mallInfo) || "none".equals(mallInfo)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(mallInfo);
            String titleStr = jsonObject.optString("title");
            String urlStr = jsonObject.optString("url");
            // The url goes into the tag before validation, and the click handler later reads it
            // from there. The entry becomes visible only when both title and url are non-empty;
            // nothing here hides it again.
            bindingView.shoppingMall.setTag(urlStr);
            if (TextUtils.isEmpty(titleStr) || TextUtils.isEmpty(urlStr)) {
                return;
            }
            bindingView.shoppingMall.setVisibility(View.VISIBLE);
            bindingView.shoppingMall.setText(titleStr);
        } catch (JSONException e) {
            // Malformed JSON is only logged, and the entry keeps its previous state.
            e.printStackTrace();
        }
    }

    /**
     * 刷新学习报告显示
     */
    private void refreshReportBadge() {
        // Logged-out users get no badge update at all.
        if (!AppUserInfo.getInstance().isLogin()) {
            return;
        }
        if(getHostActivity()!=null){
            // Uses the ReportViewModel scoped to the host activity, so it shares the report list
            // with other fragments of that activity. The observer is tied to this fragment's
            // lifecycle.
            ReportViewModel viewModel = ViewModelProviders.of(getHostActivity()).get(ReportViewModel.class);
            viewModel.getReports().observe(this, bat -> {
                // The callback can fire after the view is gone, so a null binding stops it.
                if (bindingView == null) {
                    return;
                }
                // "report_new" holds a report web URL. If nothing is stored, any non-empty list
                // shows the badge.
                String cacheUrl = SPUtils.getString(getHostActivity(), "report_new", "");
                if (TextUtils.isEmpty(cacheUrl)) {
                    bindingView.setHasNewReport(!(bat == null || bat.isEmpty()));
                } else {
                    if (bat == null || bat.isEmpty()) {
                        bindingView.setHasNewReport(false);
                    } else {
                        // Only the last report of the first group counts. For example, a stored
                        // URL A against a latest URL B shows the badge, while equal URLs hide it;
                        // an empty group hides it too.
                        List<Report> reportEntity = bat.get(0).second;
                        int size;
                        if (reportEntity == null || (size = reportEntity.size()) == 0) {
                            bindingView.setHasNewReport(false);
                        } else {
                            int latestIndex = size - 1;
                            String webUrl = reportEntity.get(latestIndex).getWebUrl();
                            bindingView.setHasNewReport(!cacheUrl.equals(webUrl));
                        }
                    }
                }
            });
        }

    }

    /**
     * 判断我的权益是否要显示
     *
     * @return 要显示返回true 否则false
     */
    private boolean isInvitationCashbackShown() {
        // Remote switch that also gates the promotion guide.
        return RemoteConfig.isShowInvitationCashback();
    }

    /**
     * 需满足以下两个条件才显示推广引导提示：
     * 服务端打开显示开关
     * 客户端本地从未打开过相应界面
     *
     * @return 是否需要显示推广引导提示
     */
    private boolean shouldShowPromotionGuide() {
        // rl_my_profit sets this flag to true on its first logged-in tap, after which this returns
        // false for good.
        final boolean visited = SPUtils.getBoolean(BwApplication.getAppContext(), "promotion_activities_guide", false);
        return !visited && isInvitationCashbackShown();
    }

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    private void initData() {
        if (!this.viewReady) {
            return;
        }
        // Only a fragment visible to the user shows content and refreshes the profile.
        if (getUserVisibleHint()) {
            showContentView();
            presenter.updateProfile();
        }
    }

    private BWDialog dialog;

    @Override
    protected void DestroyViewAndThing() {
        // Dismissed and cleared so teardown leaves no dialog attached.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Must name the same "config" file that setUpView registered on, or the listener stays
        // attached.
        SPUtils.getSharedPreference(getHostActivity(), "config").unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_fg_me;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every visibility change re-runs initData, which ignores calls until the view is ready.
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, independent of visibility or viewReady.
        presenter.loadVipInfo();
    }

    @Override
    public boolean isShowLoading() {
        return false;
    }

    public void openScan() {
        // Camera and storage permissions are each mapped to their string resource. ScanActivity
        // opens from the callback that receives the granted permissions.
        Hashtable<String, Integer> perms = new Hashtable<>();
        perms.put(Manifest.permission.CAMERA, R.string.bw_permisson_camera);
        perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.bw_permisson_write);
        RequestPermissionUtil.requestPermission(context, perms,
                grantedPerms -> startActivity(new Intent(context, ScanActivity.class)));
    }

    @Override
    public void setUpData() {

    }

    @Override
    public void setUpView(View view) {
        ButterKnife.bind(this, view);
        // The presenter receives the context, this fragment and the binding, so it can update
        // views itself.
        presenter = new MeViewModel(this.context, this, bindingView);
        bindingView.setListener(this);
        // Set after the presenter exists, so initData never reaches a null presenter.
        viewReady = true;
        SharedPreferences sharedPreferences = SPUtils.getSharedPreference(getHostActivity(), "config");
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        // Binds the app's debug flag into the layout.
        bindingView.setDebugMode(AppConfig.debugMode);
    }

    @Override
    public void onSubTypeChanged(AccountType.SubType subType) {
        // An account-type change re-runs the badge check and then notifies the presenter.
        refreshReportBadge();
        if (presenter != null) {
            presenter.onAccountTypeChanged();
        }
    }

    @Override
    public void update(Observable observable, Object o) {

    }

    @Override
    public void onDismiss() {
        if (presenter == null) return;
        presenter.onAccountTypeChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (bindingView==null){
            return;
        }
    }

    /**
     * ButterKnife binds every listed id to this method, and the binding's listener also points
     * here.
     */
    @OnClick({R.id.protection_center, R.id.iv_scan, R.id.shopping_mall, R.id.tv_cs, R.id.tv_set, R.id.feedback,
            R.id.report, 2131362752, R.id.rl_my_profit, R.id.tv_my_order, R.id.tvExchange, R.id.baby_avatar,
            R.id.tv_babyname, R.id.gamemenu, R.id.study_welfare, R.id.teacher_comment, R.id.tv_course_inspector,
            R.id.tvTutor, R.id.llVip})
    @Override
    public void onClick(View v) {
        // Every branch needs the host activity or context, so taps arriving without an activity
        // are dropped.
        if (getHostActivity() == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.baby_avatar:
            case R.id.tv_babyname:
                if (!AppUserInfo.getInstance().isLogin()) {
                    AppUserInfo.getInstance().doLogin(getHostActivity());
                } else {
                    Intent intent = new Intent(getHostActivity(), ProfileActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.gamemenu:
                if (!AppUserInfo.getInstance().isLogin()) {
                    AppUserInfo.getInstance().doLogin(getHostActivity());
                } else {
                    // Opens the lesson-list route with fixed lessonId and courseId extras.
                    ARouter.getInstance()
                            .build("/course/ChildrenLessonListActivity")
                            .withLong("lessonId", 482L)
                            .withLong("courseId", 857L).navigation();
                }
                break;
            case R.id.iv_scan:
                StatisticManager.getInstance().trackEvent("setting_click", "button", "扫码");
                openScan();
                break;
            case R.id.tv_cs:
                if (getHostActivity() != null) {
                    // Opens the chat with "homepage" as its entry label.
                    SobotChatManager.getInstance().startChat(getContext(), "homepage");
                }
                StatisticManager.getInstance().trackEvent("setting_click", "button", "在线客服");
                break;
            case R.id.tv_course_inspector:
                CourseInspectorActivity.Companion.start(context);
                break;
            case R.id.llVip:
                //跳转到VIP界面
                LinkAnalyzeVM.schemeAnalyze(context, "gallelia://vip", LinkAnalysisType.WEB);
                // After the VIP link is opened, a VIPDate found in llVip's tag is told to refresh
                // its update time. Other tag types are skipped.
                Object tag = bindingView.llVip.getTag();
                if (tag instanceof VIPDate) {
                    ((VIPDate) tag).refreshVipUpdateTime(context);
                }
                break;
            case R.id.tv_set:
                RouterUtils.startActivityRight(getHostActivity(), SettingsActivity.class);
                StatisticManager.getInstance().trackEvent("setting_click", "button", "设置");
                break;
            case R.id.protection_center:
                Intent intent1 = new Intent().setClass(context, UerPercenterActivity.class);
                startActivity(intent1);
                break;
            case R.id.feedback:
                FeedbackMainActivity.navigator.launch(getContext());
                StatisticManager.getInstance().trackEvent("setting_click", "button", "帮助与反馈");
                break;
            case R.id.tvExchange:
                if (!AppUserInfo.getInstance().isLogin()) {
                    // When login succeeds, the exchange flow starts. When it fails, nothing
                    // happens.
                    AppUserInfo.getInstance().doLogin(getHostActivity(), new LoginCallback() {
                        @Override
                        public void onSuccess() {
                            ExchangeHandler.startExchange(getHostActivity());
                        }

                        @Override
                        public void onFailed() {

                        }
                    });
                } else {
                    ExchangeHandler.startExchange(getHostActivity());
                }
                break;
            case R.id.report:
                Intent reportIntent = new Intent(getHostActivity(), ReportListActivity.class);
                startActivity(reportIntent);
                StatisticManager.getInstance().trackEvent("setting_click", "button", "学习报告");
                break;
            case R.id.tv_my_order:
                if (!AppUserInfo.getInstance().isLogin()) {
                    // As with exchange, the order list opens only after a successful login.
                    AppUserInfo.getInstance().doLogin(getHostActivity(), new LoginCallback() {
                        @Override
                        public void onSuccess() {
                            startActivity(new Intent().setClass(context, OrderActivity.class));
                        }

                        @Override
                        public void onFailed() {

                        }
                    });
                } else {
                    startActivity(new Intent().setClass(context, OrderActivity.class));
                }
                break;
            case R.id.rl_my_profit:
                if (!AppUserInfo.getInstance().isLogin()) {
                    AppUserInfo.getInstance().doLogin(getHostActivity());
                } else {
                    // The first logged-in tap sets the guide flag and hides the guide, which makes
                    // shouldShowPromotionGuide false from then on.
                    if (!SPUtils.getBoolean(BwApplication.getAppContext(), "promotion_activities_guide", false)) {
                        SPUtils.putBoolean(BwApplication.getAppContext(), "promotion_activities_guide", true);
                        bindingView.promotionGuide.setVisibility(View.GONE);
                    }
                    ActivityNavigator.startWebView(getHostActivity(), ApiConfig.APP_ENTRY_URL, false, false);
                }
                break;
            case R.id.study_welfare:
                ExceedCourseActivity.Companion.enter(context);
                StatisticManager.getInstance().trackEvent("setting_click", "button", "学习有礼");
                break;
            case R.id.shopping_mall:
                if (!AppUserInfo.getInstance().isLogin()) {
                    AppUserInfo.getInstance().doLogin(getHostActivity());
                } else {
                    Bundle bundle = new Bundle();
                    // The URL comes from the tag set in showShoppingMall. String.valueOf turns a
                    // missing tag into the text "null".
                    bundle.putString("WEB_PARAM_URL", String.valueOf(v.getTag()));
                    RouterUtils.startActivityRight(getHostActivity(), WebViewActivity.class, bundle);
                }
                // Tracked whether or not the user was logged in.
                StatisticManager.getInstance().trackEvent("setting_click", "button", "积分兑换");
                break;
            case R.id.tvTutor:
                // The tutor link is read from remote config at tap time.
                LinkAnalyzeVM.schemeAnalyze(getHostActivity(), RemoteConfig.getTutorLink(), LinkAnalysisType.WEB);
                break;
            case R.id.teacher_comment:
                TeacherCommentActivity.Companion.enter(getHostActivity(), true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs initData on every resume as well as on visibility changes, so the profile refreshes
        // again when returning to this screen.
        initData();
        refreshReportBadge();
        // Logs the current value of the remote switch.
        Logger.info("MeFragment", "是否显示我的权益：" + isInvitationCashbackShown());

        // This path only ever shows the guide. Hiding happens in the rl_my_profit branch.
        if (shouldShowPromotionGuide()) {
            bindingView.promotionGuide.setVisibility(View.VISIBLE);
        }
        // Re-read on every resume, so a changed remote title or URL updates the entry.
        showShoppingMall();
    }

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        initData();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Preferences can change after the view is torn down, so a null binding ends here.
        if (bindingView == null) {
            return;
        }
        // Reacts only to the "promotion_user" key. Like onResume, it can only show the guide,
        // never hide it.
        if ("promotion_user".equals(key) && shouldShowPromotionGuide()) {
            bindingView.promotionGuide.setVisibility(View.VISIBLE);
        }
    }
}
