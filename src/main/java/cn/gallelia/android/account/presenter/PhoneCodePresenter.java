/*
 * Sends a code for the typed phone and, on success, tells SendCheckCodeActivity to go on. Both
 * sends share the callback built by next, which shows an APIException's message in errorTip.
 */
package cn.gallelia.android.account.presenter;

import cn.gallelia.android.account.view.SendCheckCodeActivity;
import cn.gallelia.android.databinding.BwAcCheckCodeBinding;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.user.model.UserModel;
import cn.gallelia.http.exception.APIException;
import cn.gallelia.utils.ViewUtils;

/**
 * Sends the register code (user/sms_code/register) or, for the account of the given token, the code to bind a
 * mobile (user/sms_code/mobile_new); then the screen goes on to entering the code.
 */
public class PhoneCodePresenter {
    private final SendCheckCodeActivity view;
    private final BwAcCheckCodeBinding binding;

    public PhoneCodePresenter(SendCheckCodeActivity view, BwAcCheckCodeBinding binding) {
        this.view = view;
        this.binding = binding;
    }

    /**
     * phone is passed on as typed, spaces included, while the request gets the stripped number.
     * Failures other than APIException change nothing on screen.
     */
    private UserModel.UserCallback<String> next(final String phone) {
        return new UserModel.UserCallback<String>() {
            @Override
            public void onSuccess(String info) {
                view.navigateNext(phone);
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof APIException) {
                    binding.errorTip.setText(((APIException) e).getMsg());
                    ViewUtils.showView(binding.errorTip);
                }
            }
        };
    }

    public void sendRegisterCode(String phone) {
        UserModel.getInstance().sendPasswordReset(view, phone.replace(" ", ""), next(phone));
    }

    public void sendBindCode(String phone, String userToken) {
        // The token is saved before the request, so it is already stored when checkAccountExists
        // runs.
        AppUserInfo.getInstance().saveUserToken(userToken);
        UserModel.getInstance().checkAccountExists(phone.replace(" ", ""), next(phone));
    }
}
