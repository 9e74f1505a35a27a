package cn.gallelia.android.account.presenter;

import java.util.Map;

import cn.gallelia.android.account.view.SetPwdActivity;
import cn.gallelia.android.databinding.BwAcSetPwdBinding;
import cn.gallelia.android.user.model.UserModel;
import cn.gallelia.http.exception.APIException;
import cn.gallelia.utils.ToastUtil;

/**
 * Resets a forgotten password: a code goes to the mobile (user/sms_code/reset_pass), then user/reset_password with
 * the typed code and the new password. The server's refusal is shown in the screen's tips.
 */
public class SetPwdPresenter {
    private final SetPwdActivity view;
    private final BwAcSetPwdBinding binding;

    public SetPwdPresenter(SetPwdActivity view, BwAcSetPwdBinding binding) {
        this.view = view;
        this.binding = binding;
    }

    public void sendCode(String telephone) {
        UserModel.getInstance().fetchUserPrivilege(view, telephone.replace(" ", ""), new UserModel.UserCallback<String>() {
            @Override
            public void onSuccess(String info) {
                view.showSentHint();
            }

            @Override
            public void onError(Throwable e) {
                // the server's message is shown by the model's listener
            }
        });
    }

    public void resetPassword(String telephone, String password) {
        UserModel.getInstance().fetchDeviceBinding(view, telephone.replace(" ", ""), password,
                Integer.parseInt(binding.codeEdit.getText().toString()), new UserModel.UserCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> info) {
                        ToastUtil.showShortToast(view, "密码设置成功,请重新登录");
                        view.closeAndFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof APIException) {
                            binding.tipsText.setText(((APIException) e).getMsg());
                        }
                    }
                });
    }
}
