/*
 * Drives the "me" page. Once the view is bound and the page is visible, it either loads user info
 * or opens the login screen, and loginPrompted keeps it from reopening login repeatedly. EventBus
 * registration in getContentViewLayoutID is paired with unregistration in DestroyViewAndThing, and
 * a LoginEvent with code 1004 triggers refreshUserInfo. The settings and scan handlers log an
 * analytics event before navigating.
 */
package cn.gallelia.android.account.view;

import android.content.Intent;
import android.view.View;

import cn.gallelia.android.R;
import cn.gallelia.android.databinding.BwFgMeBinding;
import cn.gallelia.android.account.helper.AccountHelper;
import cn.gallelia.android.account.presenter.MePresenter;
import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.constant.AppConstants;
import cn.gallelia.android.link.view.ScanActivity;
import cn.gallelia.android.model.pojo.LoginEvent;
import cn.gallelia.android.view.dialog.CommonDialog;
import cn.gallelia.android.view.pupuwindow.PupuMenu;
import cn.gallelia.utils.RouterUtils;

import cn.gallelia.common.utils.permisson.PermissonCallBack;
import cn.gallelia.common.utils.permisson.RequestPermissionUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Hashtable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseAppFragment<BwFgMeBinding> {
    private MePresenter presenter;
    private CommonDialog dialog;
    private boolean viewReady;
    private boolean loginPrompted;

    public static MeFragment newInstance() {
        MeFragment fragment = new MeFragment();
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        // Registration happens here rather than in setUpView; the matching unregister is in
        // DestroyViewAndThing.
        EventBus.getDefault().register(this);
        return R.layout.bw_fg_me;
    }

    @Override
    public void setUpView(View v) {
        presenter = new MePresenter(context, this, bindingView);
        bindingView.setHandler(this);
        // viewReady is set last, so refreshLoginState never reaches the presenter before it
        // exists.
        viewReady = true;
    }

    @Override
    public void setUpData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLoginState();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            // Hiding the page clears loginPrompted, so the next time the page becomes visible
            // while logged out, the login screen opens again.
            loginPrompted = false;
        }
        refreshLoginState();
    }

    /**
     * Runs from onResume, setUserVisibleHint and onRetryLoad. It does nothing until the view is
     * ready and the page is visible. It loads user info when logged in and otherwise opens login
     * with type 2, once until the page is hidden or retried.
     */
    private void refreshLoginState() {
        if (viewReady && getUserVisibleHint()) {
            if (AccountHelper.isLogin()) {
                loginPrompted = false;
                presenter.loadUserInfo();
            } else if (!loginPrompted) {
                loginPrompted = true;
                AccountHelper.toLogin(context, 2);
            }
        }
    }

    @Override
    protected void DestroyViewAndThing() {
        EventBus.getDefault().unregister(this);
        if (null != dialog) {
            // Clearing the listener drops the dialog's reference back to this fragment.
            dialog.setListener((CommonDialog.Listener) null);
            dialog = null;
        }
        if (null != popupMenu) {
            popupMenu.dismiss();
            popupMenu = null;
        }
    }

    public void onSettingClick(View v) {
        MobclickAgent.onEvent(getActivity(), "setting_click", "设置");
        RouterUtils.startActivityRight(context, SettingsActivity.class);
    }

    public void onScanClick(View v) {
        MobclickAgent.onEvent(getActivity(), "setting_click", "扫码");
        requestScanPermission();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(LoginEvent event) {
        // Only code 1004 refreshes; other LoginEvent codes are ignored here.
        if (event.code == 1004) {
            presenter.refreshUserInfo();
        }
    }

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        loginPrompted = false;
        refreshLoginState();
    }

    @Override
    public boolean isShowLoading() {
        return false;
    }

    /**
     * 申请权限后打开扫码界面
     */
    public void requestScanPermission() {
        RequestPermissionUtil.requestPermission(context, AppConstants.SCAN_PERMISSIONS, new PermissonCallBack() {
            @Override
            public void requestPermissionCallBack(Hashtable<String, Integer> hashtable) {
                // Opens ScanActivity whatever the hashtable reports; the permission results are
                // not inspected here.
                startActivity(new Intent(context, ScanActivity.class));
            }
        });
    }

    private PupuMenu popupMenu;

}
