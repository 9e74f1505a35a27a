package cn.gallelia.android.account.presenter;

import cn.gallelia.android.account.view.VerifyTelActivity;
import cn.gallelia.android.databinding.BwAcVerifyTelBinding;
import cn.gallelia.android.user.model.UserModel;
import cn.gallelia.utils.ToastUtil;

/**
 * Verifies the bound mobile with a code sent to it (user/sms_code/mobile_origin, verify_origin); a right code opens
 * the change-mobile screen, a wrong one the server's message.
 */
public class VerifyTelPresenter {
    private final VerifyTelActivity view;
    private final BwAcVerifyTelBinding binding;

    public VerifyTelPresenter(VerifyTelActivity view, BwAcVerifyTelBinding binding) {
        this.view = view;
        this.binding = binding;
    }

    public void sendCode() {
        UserModel.getInstance().fetchServerMessage(new UserModel.UserCallback<String>() {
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

    public void verify() {
        UserModel.getInstance().fetchOrderStatus(Integer.parseInt(binding.codeEdit.getText().toString()), new UserModel.UserCallback() {
            @Override
            public void onSuccess(Object info) {
                view.gotoModifyTel();
                view.finish();
            }

            @Override
            public void onError(Throwable e) {
                // the server's message is shown by the model's listener
            }
        });
    }
}
