/*
 * Changes the bound mobile in two calls: sendCode asks UserModel.checkAccountExists for the new
 * number and shows a toast on success, then modifyTel sends the number and code through
 * loginWithSms. The answer's mobile is merged into the locally stored user before saving, and the
 * screen finishes.
 */
package cn.gallelia.android.account.presenter;

import cn.gallelia.android.account.view.ModifyTelActivity;
import cn.gallelia.android.databinding.BwAcModifyTelBinding;
import cn.gallelia.android.model.bean.UserBean;
import cn.gallelia.android.model.bean.UserInfo;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.user.model.UserModel;
import cn.gallelia.utils.ToastUtil;

/**
 * Changes the bound mobile: a code goes to the new number (user/sms_code/mobile_new), then user/change_mobile with
 * it; the stored user takes the new mobile and session.
 */
public class ModifyTelPresenter {
    private final ModifyTelActivity view;
    private final BwAcModifyTelBinding binding;

    public ModifyTelPresenter(ModifyTelActivity view, BwAcModifyTelBinding binding) {
        this.view = view;
        this.binding = binding;
    }

    private String mobile() {
        // Strips the display spaces, so "138 0000 0000" is sent as "13800000000".
        return binding.telEdit.getText().toString().replace(" ", "");
    }

    public void sendCode() {
        UserModel.getInstance().checkAccountExists(mobile(), new UserModel.UserCallback<String>() {
            @Override
            public void onSuccess(String info) {
                ToastUtil.showShortToast(view, "验证码发送成功");
            }

            @Override
            public void onError(Throwable e) {
                // the server's message is shown by the model's listener
            }
        });
    }

    public void modifyTel() {
        // An empty or non-numeric code makes Integer.parseInt throw before any request is made.
        UserModel.getInstance().loginWithSms(mobile(), Integer.parseInt(binding.codeEdit.getText().toString()),
                new UserModel.UserCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo info) {
                        UserBean user = AppUserInfo.getInstance().getUserFromLocal();
                        // Only the mobile is taken from the answer's user; the rest of the local
                        // user stays, and the answer's other fields are saved along with it. With
                        // no local user, or no user in the answer, nothing is saved, yet the toast
                        // and finish still happen.
                        if (user != null && info != null && info.getUser() != null) {
                            user.setMobile(info.getUser().getMobile());
                            info.setUser(user);
                            AppUserInfo.getInstance().saveUserInfo(info);
                        }
                        ToastUtil.showShortToast(view, "手机号修改成功");
                        view.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // the server's message is shown by the model's listener
                    }
                });
    }
}
