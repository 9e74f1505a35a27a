/*
 * Runs the login screen: password login through LoginPresenter, plus WeChat login when the WeChat
 * app is installed. WeChat login has two steps. weixinLogin sends the auth request and sets
 * WXEntryActivity.authType to 1. Later a WXtokenModel arriving on the EventBus shows a loading
 * dialog and, two seconds after, on the Timer thread, exchanges its code for an access token
 * through WeChatBindManager before calling the presenter's third-party login. The timer field
 * doubles as a liveness flag: onDestroy cancels and clears it, and the event handler drops events
 * once it is null.
 */
package cn.gallelia.android.account.view;

import android.os.Bundle;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.gallelia.android.R;
import cn.gallelia.android.databinding.BwAcLoginBinding;
import cn.gallelia.android.account.listener.AccountView;
import cn.gallelia.android.account.listener.InputWatcher;
import cn.gallelia.android.account.presenter.LoginPresenter;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.model.bean.WXtokenModel;
import cn.gallelia.android.model.pojo.MainSelectEvent;
import cn.gallelia.android.view.dialog.WechatLoginDialog;
import cn.gallelia.android.wxapi.WXEntryActivity;
import cn.gallelia.android.wxapi.manager.WeChatBindManager;
import cn.gallelia.share.WxApiHolder;
import cn.gallelia.utils.RouterUtils;
import cn.gallelia.utils.ToastUtil;
import cn.dortatro.utils.log.Logger;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BwBaseToolBarActivity<BwAcLoginBinding> implements AccountView {
    private EditText accountEdit;
    private EditText pwdEdit;
    private LoginPresenter presenter;
    /**
     * 微信登录
     */
    private WeChatBindManager wxLoginHelper;
    /**
     * Read from the "wayintype" extra; Bundle.getInt yields 0 when the key is absent, and
     * exitLogin acts only on 1 and 2.
     */
    private int wayInType;

    @Override
    protected void setUpView(@LayoutRes int layoutResID) {
        super.setUpView(layoutResID);
        // Registered here and unregistered in onDestroy; this must happen before the WeChat flow
        // starts so the WXtokenModel event reaches onEventSelect.
        EventBus.getDefault().register(this);
        // The presenter must exist before hideKeyboard is called on it just below.
        presenter = new LoginPresenter(this, bindingView);
        wxLoginHelper = new WeChatBindManager(this);
        presenter.hideKeyboard();
        // 为data赋值,刷新UI
        bindingView.setHandler(this);
        accountEdit = bindingView.accountEdit;
        pwdEdit = bindingView.pwdEdit;
        setUpTextWatchers();
        // The WeChat tip and button are only ever made visible here, so without the WeChat app
        // they keep whatever visibility the layout gives them.
        if (WxApiHolder.getInstance().isWxAppInstalled()) {
            bindingView.wechatLoginTip.setVisibility(View.VISIBLE);
            bindingView.wechatLoginButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        //表示从哪里进入登录界面
        wayInType = extras.getInt("wayintype");
    }


    private void setUpTextWatchers() {
        InputWatcher accountWatch = new InputWatcher(accountEdit, bindingView.accountClear, true, this);
        accountEdit.addTextChangedListener(accountWatch);
        accountEdit.setOnFocusChangeListener(accountWatch);
        InputWatcher pwdWatch = new InputWatcher(pwdEdit, bindingView.pwdClear, false, this);
        pwdEdit.addTextChangedListener(pwdWatch);
        pwdEdit.setOnFocusChangeListener(pwdWatch);
    }


    @Override
    public int getLeftImage() {
        return 0;
    }

    @Override
    public int getRightImage() {
        return 0;
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    /**
     * Both send-code entries launch SendCheckCodeActivity with a single "param" int: 1 here, 2 in
     * toetPwdSendCode and 3 from ModifyPwdActivity.findPwd.
     */
    public void toRegSendCode(View view) {
        // 隐藏软键盘
        presenter.hideKeyboard();
        // 跳转
        Bundle args = new Bundle();
        args.putInt("param", 1);
        RouterUtils.startActivityRight(this, SendCheckCodeActivity.class, args);
    }

    public void toetPwdSendCode(View view) {
        // 隐藏软键盘
        presenter.hideKeyboard();
        // 跳转
        Bundle args = new Bundle();
        args.putInt("param", 2);
        RouterUtils.startActivityRight(this, SendCheckCodeActivity.class, args);
    }

    /**
     * 登录
     */
    public void login(View view) {
        String account = accountEdit.getText().toString();
        String pwd = pwdEdit.getText().toString();
        doLogin(account, pwd);
    }

    /**
     * replaceAll strips every space, not just those at the ends, so an account typed as "ab c " is
     * sent as "abc"; the password is passed unchanged.
     */
    private void doLogin(String account, String pwd) {
        // 隐藏软键盘
        presenter.hideKeyboard();
        // 登录
        presenter.login(0, account.replaceAll(" ", ""), pwd, "", "");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_login;
    }

    /**
     * Unlike ModifyPwdActivity, nothing here enables or disables the login button from the input.
     */
    @Override
    public void onInputChanged() {
        // 空实现
    }

    /**
     * wayInType 1 returns result code 1003 to the caller, 2 posts MainSelectEvent with 0, and any
     * other value, including the default 0, only finishes. The exit animation is set right after
     * finish() so it applies to this close.
     */
    public void exitLogin(View view) {
        if (wayInType == 1) {
            setResult(1003);
        } else if (wayInType == 2) {
            MainSelectEvent.postEvent(0);
        }
        finish();
        overridePendingTransition(R.anim.screen_alpha_in, R.anim.right_window_out);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the back key always goes through exitLogin and its result or
        // event.
        exitLogin(null);
    }

    private WechatLoginDialog loadingDialog;
    private Timer timer = new Timer();

    public void weixinLogin(View view) {
        // authType is set only when sendAuthRequest reports success; onEventSelect ignores tokens
        // unless it is 1.
        if (WxApiHolder.getInstance().sendAuthRequest()) {
            WXEntryActivity.authType = 1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling and nulling the timer drops any pending token request and makes onEventSelect
        // return early for late events.
        if (null != timer) {
            timer.cancel();
        }
        timer = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * 延迟处理登录后代码逻辑
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSelect(final WXtokenModel tokenModel) {
        if (WXEntryActivity.authType == 1) {
            //界面已销毁时不再执行任务
            if (null == timer) return;
            // The dialog is created once and reused for later events.
            if (loadingDialog == null) {
                loadingDialog = WechatLoginDialog.newInstance("正在获取信息...");

            }
            loadingDialog.show(getSupportFragmentManager(), getClass().getName());
            // The TimerTask runs on the Timer's own thread after the 2000 ms delay, not on the
            // main thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    requestWxToken(tokenModel);
                }
            }, 2000);
        }
    }

    /**
     * 获取微信token
     */
    private void requestWxToken(WXtokenModel tokenModel) {
        Logger.LOGD(getClass().getSimpleName(), "接受到wx_code:" + tokenModel.getWx_code());
        wxLoginHelper.fetchAccessToken(tokenModel.getWx_code(), new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(@NonNull Object o) {
                // The observer is a raw type, so each item arrives as Object and is cast to the
                // response String.
                String s =  (String) o;
                onWxResponse(s);
            }

            /**
             * 处理微信授权登录返回结果
             */
            public void onWxResponse(@NonNull String response) {
                Logger.LOGD(getClass().getSimpleName(), "微信返回数据：" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing key reads as empty, so an error reply reaches the else branch.
                    String token = jsonObject.optString("access_token");
                    String openId = jsonObject.optString("openid");
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(openId)) {
                        // 微信登录
                        presenter.loginByThirdParty(2, openId, token);
                    } else {
                        // getInt throws JSONException when errcode is also absent, which lands in
                        // the catch below with the generic failure toast.
                        int errCode = jsonObject.getInt("errcode");
                        ToastUtil.showShortToast(BwApplication.appContext, "微信登录失败，错误码：" + errCode);
                        dismissLoadingDialog();
                    }
                } catch (Exception e) {
                    dismissLoadingDialog();
                    ToastUtil.showShortToast(BwApplication.appContext, "微信登录失败");
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                ToastUtil.showShortToast(BwApplication.appContext, "微信登录失败：获取微信临时token失败");
                dismissLoadingDialog();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 关闭登录loading界面
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the
            // activity has saved its state.
            loadingDialog.dismissAllowingStateLoss();
        }
    }
}
