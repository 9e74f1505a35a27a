/*
 * Shows a WeChat login screen that sends a WeChat auth request on tap. It takes the returned code
 * from an EventBus WXtokenModel event and logs in with it through UserAccountViewModel. The view
 * model's userInfo reports LOGIN_SUCCESS to AppUserInfo and closes the screen. Its errorEvent only
 * shows a toast and keeps the screen open. A back press always reports LOGIN_FAIL.
 */
package cn.gallelia.android.user.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.WXtokenModel;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.user.viewmodel.UserAccountViewModel;
import cn.gallelia.share.WxApiHolder;
import cn.gallelia.utils.ToastUtil;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * WeChat login: asks WeChat for an auth code (WXEntryActivity posts it as WXtokenModel) and logs in with the
 * account bound to that WeChat. The outcome goes to AppUserInfo (1002 / 1003).
 */
public class WXLoginActivity extends RxAppCompatActivity {
    /**
     * Adds AppUserInfo as its observer on creation, so both outcomes below reach it.
     */
    private final LoginObservable loginObservable = new LoginObservable();
    private UserAccountViewModel viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fg_wechat_login);
        // Scoped to this activity, so the view model and its pending login outlive a configuration
        // change.
        viewModel = ViewModelProviders.of(this).get(UserAccountViewModel.class);
        // Any emitted user info counts as success, so its content is not inspected.
        viewModel.userInfo.observe(this, info -> {
            loginObservable.notifyLoginEvent(AppUserInfo.LOGIN_SUCCESS);
            finish();
        });
        viewModel.errorEvent.observe(this, error -> ToastUtil.showShortToast(this, error.getErrorMsg()));
        findViewById(R.id.bt_wx_login).setOnClickListener(v -> {
            // Without the WeChat app no auth request is sent; only a toast appears.
            if (!WxApiHolder.getInstance().isWxAppInstalled()) {
                ToastUtil.showShortToast(this, getString(R.string.account_wx_not_installed));
                return;
            }
            WxApiHolder.getInstance().sendAuthRequest();
        });
        findViewById(R.id.bt_phone_login).setOnClickListener(v -> {
            // Finishes without reporting to AppUserInfo; the SMS screen takes over the outcome.
            startActivity(new Intent(this, LeoSMSLoginActivity.class));
            finish();
        });
        // Registration must precede the WeChat round trip so the code event is caught; onDestroy
        // unregisters to match.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread, so the view model can be called directly from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSelect(WXtokenModel tokenModel) {
        // login type 2: the WeChat open id logs in to its account (user/login, account_type 2)
        viewModel.loginWithWxCode(this, tokenModel.getWx_code(), 2);
    }

    @Override
    public void onBackPressed() {
        // Reported on every back press, unlike the register screen, which first checks whether the
        // user is logged in.
        loginObservable.notifyLoginEvent(AppUserInfo.LOGIN_FAIL);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private static class LoginObservable extends Observable {
        LoginObservable() {
            addObserver(AppUserInfo.getInstance());
        }

        void notifyLoginEvent(int what) {
            setChanged();
            notifyObservers(what);
        }
    }
}
