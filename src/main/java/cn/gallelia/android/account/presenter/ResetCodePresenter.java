/*
 * Sends the reset-password code for the typed phone through UserModel.fetchUserPrivilege and, on
 * success, lets SendCheckCodeActivity go on with the phone as typed; an APIException's message is
 * shown in errorTip.
 */
package cn.gallelia.android.account.presenter;

import cn.gallelia.android.account.view.SendCheckCodeActivity;
import cn.gallelia.android.databinding.BwAcCheckCodeBinding;
import cn.gallelia.android.user.model.UserModel;
import cn.gallelia.http.exception.APIException;
import cn.gallelia.utils.ViewUtils;

/**
 * Sends the reset-password code (user/sms_code/reset_pass), then the screen goes on to setting the password.
 */
public class ResetCodePresenter {
    private final SendCheckCodeActivity view;
    private final BwAcCheckCodeBinding binding;

    public ResetCodePresenter(SendCheckCodeActivity view, BwAcCheckCodeBinding binding) {
        this.view = view;
        this.binding = binding;
    }

    public void sendCode(final String phone) {
        // Spaces are stripped only for the request; navigateNext gets the original text.
        UserModel.getInstance().fetchUserPrivilege(view, phone.replace(" ", ""), new UserModel.UserCallback<String>() {
            @Override
            public void onSuccess(String info) {
                view.navigateNext(phone);
            }

            @Override
            public void onError(Throwable e) {
                // Any other failure leaves errorTip untouched.
                if (e instanceof APIException) {
                    binding.errorTip.setText(((APIException) e).getMsg());
                    ViewUtils.showView(binding.errorTip);
                }
            }
        });
    }
}
