/*
 * Drives the register screen: sendCode and sendBindCode request a code, register creates the
 * account through UserModel.bindAccount, and bindTel attaches the mobile to a token's account
 * through sendSmsCode. Every phone is sent without spaces. An APIException's message goes to
 * hintText, while other failures leave it as it is. On success the user is stored and the screen's
 * onRegisterSuccess runs.
 */
package cn.gallelia.android.account.presenter;

import com.alibaba.fastjson.JSON;

import cn.gallelia.android.account.view.RegisterActivity;
import cn.gallelia.android.databinding.BwAcRegBinding;
import cn.gallelia.android.model.bean.UserInfo;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.user.model.UserModel;
import cn.gallelia.http.exception.APIException;

/**
 * Register with the code and a password (user/register), or bind the mobile to the account of the given token
 * (m/wx/bind_mobile); the user the server answers with is stored. The server's refusal shows in the hint.
 */
public class RegisterPresenter {
    private final RegisterActivity view;
    private final BwAcRegBinding binding;

    public RegisterPresenter(RegisterActivity view, BwAcRegBinding binding) {
        this.view = view;
        this.binding = binding;
    }

    private static String mobile(String tel) {
        return tel.replace(" ", "");
    }

    private void showError(Throwable e) {
        if (e instanceof APIException) {
            binding.hintText.setText(((APIException) e).getMsg());
        }
    }

    /**
     * Shared by both code sends. A success needs nothing, since the countdown keeps running; a
     * failure stops the countdown so a code can be asked for again, and shows the error.
     */
    private UserModel.UserCallback<String> sent() {
        return new UserModel.UserCallback<String>() {
            @Override
            public void onSuccess(String info) {
            }

            @Override
            public void onError(Throwable e) {
                view.cancelCountDown();
                showError(e);
            }
        };
    }

    public void sendCode(String tel) {
        UserModel.getInstance().sendPasswordReset(view, mobile(tel), sent());
    }

    public void sendBindCode(String tel, String userToken) {
        // Saved first, so the token is stored when checkAccountExists runs.
        AppUserInfo.getInstance().saveUserToken(userToken);
        UserModel.getInstance().checkAccountExists(mobile(tel), sent());
    }

    public void register(String tel) {
        // An empty or non-numeric code makes Integer.parseInt throw before the request is made.
        UserModel.getInstance().bindAccount(view, mobile(tel), binding.pwdEdit.getText().toString(),
                Integer.parseInt(binding.codeEdit.getText().toString()), new UserModel.UserCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo info) {
                        AppUserInfo.getInstance().saveUserInfo(info);
                        view.onRegisterSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }
                });
    }

    public void bindTel(String tel, String userToken) {
        // The token is stored before sendSmsCode so it is in place when that call runs; the same
        // non-numeric code rule as register applies.
        AppUserInfo.getInstance().saveUserToken(userToken);
        UserModel.getInstance().sendSmsCode(view, mobile(tel), Integer.parseInt(binding.codeEdit.getText().toString()),
                new UserModel.UserCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The answer comes back as a JSON string and is parsed here into a
                        // UserInfo; only one that has a user is stored.
                        UserInfo info = JSON.parseObject(data, UserInfo.class);
                        if (info == null || info.getUser() == null) {
                            // the mobile belongs to another account
                            binding.hintText.setText("该手机号已绑定其他账号");
                            return;
                        }
                        AppUserInfo.getInstance().saveUserInfo(info);
                        view.onRegisterSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }
                });
    }
}
