/*
 * Sends a login through UserModel.register and, on an answer, stores the user, posts LoginEvent
 * 1004, closes the loading dialog and finishes the LoginActivity; on failure it closes the dialog
 * and shows a toast. loginByThirdParty takes the same path with empty account and password.
 */
package cn.gallelia.android.account.presenter;

import cn.gallelia.android.account.view.LoginActivity;
import cn.gallelia.android.databinding.BwAcLoginBinding;
import cn.gallelia.android.model.bean.UserInfo;
import cn.gallelia.android.model.pojo.LoginEvent;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.user.model.UserModel;
import cn.gallelia.http.exception.APIException;
import cn.gallelia.utils.ToastUtil;
import cn.gallelia.utils.ViewUtils;

/**
 * Password login and WeChat login (user/login, account_type 0 or 2): the returned user is stored and the screen closes.
 */
public class LoginPresenter {
    private final LoginActivity view;
    private final BwAcLoginBinding binding;

    public LoginPresenter(LoginActivity view, BwAcLoginBinding binding) {
        this.view = view;
        this.binding = binding;
    }

    public void hideKeyboard() {
        // The keyboard is hidden by way of the binding's root view.
        ViewUtils.hideSoftInput(view, binding.getRoot());
    }

    public void login(int type, String account, String pwd, String openId, String token) {
        UserModel.getInstance().register(view, type, account, pwd, openId, token, new UserModel.UserCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo info) {
                AppUserInfo.getInstance().saveUserInfo(info);
                LoginEvent.sendEvent(1004);
                view.dismissLoadingDialog();
                view.finish();
            }

            @Override
            public void onError(Throwable e) {
                view.dismissLoadingDialog();
                // An APIException carries the server's text; any other failure shows the fixed
                // login-failed message.
                ToastUtil.showShortToast(view, e instanceof APIException ? ((APIException) e).getMsg() : "登录失败");
            }
        });
    }

    public void loginByThirdParty(int type, String openId, String token) {
        login(type, "", "", openId, token);
    }
}
