/*
 * Drives the phone-number step of registration (loginType 2) or SMS login. Once the field holds 11
 * characters that pass RegexUtil.isMobileSimple, a code is requested through UserAccountViewModel.
 * The reply comes back on codeResult, tagged "send_register" or "send_smslogin" in its message. On
 * success a VerifyCodeFragment collects the code, and its result calls loginByPassword or
 * registerAccount. A failed registration with code 10014 offers to request a login code instead.
 * loginType comes from the "param" extra written by start(), and the spinner and error tip are
 * toggled around each request.
 */
package cn.gallelia.android.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.gallelia.android.R;
import cn.gallelia.android.user.binding.ActivitySmsRegisterBinding;
import cn.gallelia.android.user.model.WeChatBindHelper;
import cn.gallelia.android.user.screenshot.AnimationHelper;
import cn.gallelia.android.user.screenshot.ApiResponse;
import cn.gallelia.android.user.screenshot.ConditionalTextWatcher;
import cn.gallelia.android.user.viewmodel.UserAccountViewModel;
import cn.gallelia.common.view.dialog.BWAction;
import cn.gallelia.common.view.dialog.BWDialog;
import cn.gallelia.framework.utils.CustomerServiceHelper;
import cn.gallelia.utils.RegexUtil;

public class SMSRegisterActivity extends BaseUserLoginActivity<ActivitySmsRegisterBinding> {
    private UserAccountViewModel smsViewModel;
    private int loginType;
    /**
     * Null replies are ignored. The message tag tells which request answered, and replies with any
     * other tag only hide the spinner.
     */
    private final Observer<ApiResponse> resultObserver = apiResponse -> {
        if (apiResponse == null) {
            return;
        }
        hideLoading();
        final String message = apiResponse.getMessage();
        if ("send_register".equals(message)) {
            if (apiResponse.isSuccess()) {
                showVerifyCode(apiResponse);
            } else {
                // Code 10014 leads to the already-registered dialog; any other failure shows the
                // reply data as error text.
                if (apiResponse.getCode() == 10014) {
                    showAlreadyRegisteredDialog();
                } else {
                    showError(String.valueOf(apiResponse.getData()));
                }
            }
        } else if ("send_smslogin".equals(message)) {
            if (apiResponse.isSuccess()) {
                showVerifyCode(apiResponse);
            } else {
                showError(String.valueOf(apiResponse.getData()));
            }
        }
    };

    public static void start(Context context, int loginType) {
        Intent intent = new Intent(context, SMSRegisterActivity.class);
        // Read back by getBundleExtras under the same "param" key.
        intent.putExtra("param", loginType);
        context.startActivity(intent);
    }

    private void hideErrorTip() {
        bindingView.errorTip.setVisibility(View.GONE);
        bindingView.errorTip.setText("");
    }

    private void showAlreadyRegisteredDialog() {
        new BWDialog.MessageDialogBuilder(this)
                .setMessage("账号已注册，是否去登录该账号")
                .addAction(new BWAction(this, "确定", 2, (dialog, index) -> {
                    dialog.dismiss();
                    // Requests a login code for the same number, so the reply returns to
                    // resultObserver tagged "send_smslogin".
                    smsViewModel.requestPhoneCode(this, bindingView.phoneInput.getText().toString(), "send_smslogin");
                }))
                .addAction(new BWAction(this, "取消", 2, (dialog, index) -> dialog.dismiss()))
                .show();
    }

    public void showError(String error) {
        hideLoading();
        bindingView.errorTip.setVisibility(View.VISIBLE);
        bindingView.errorTip.setText(error);
    }

    private void showVerifyCode(ApiResponse response) {
        if (response == null) {
            return;
        }
        if (response.isSuccess()) {
            String attrValue = response.getMessage();
            // Maps request tags to fragment modes: "send_register" becomes "register" and
            // "send_smslogin" becomes "smslogin"; other tags pass through unchanged.
            if ("send_register".equals(attrValue)) {
                attrValue = "register";
            } else if ("send_smslogin".equals(attrValue)) {
                attrValue = "smslogin";
            }
            VerifyCodeFragment fragment = VerifyCodeFragment.newInstance(this, bindingView.phoneInput.getText().toString(), attrValue);
            fragment.setListener(new VerifyCodeFragment.VerifyCodeListener() {
                @Override
                public void onResult(VerifyCodeFragment fragment, Object... result) {
                    if (result != null && result.length > 0) {
                        // result[0] carries the fragment mode and result[1] the entered code; any
                        // other mode is ignored.
                        final String loginType = String.valueOf(result[0]);
                        if ("smslogin".equals(loginType)) {
                            smsViewModel.loginByPassword(SMSRegisterActivity.this, bindingView.phoneInput.getText().toString(), String.valueOf(result[1]));
                        } else if ("register".equals(loginType)) {
                            smsViewModel.registerAccount(SMSRegisterActivity.this, bindingView.phoneInput.getText().toString(), "", String.valueOf(result[1]));
                        }
                    }
                }

                @Override
                public void onCancel(VerifyCodeFragment fragment) {
                }
            });
            fragment.show(getSupportFragmentManager(), "VerifyCodeFragment");
        }
    }

    public void showLoading() {
        bindingView.loadingView.setVisibility(View.VISIBLE);
        AnimationHelper.startRotateAnimation(bindingView.loadingView);
    }

    private void hideLoading() {
        bindingView.loadingView.clearAnimation();
        bindingView.loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void DestroyViewAndThing() {
        super.DestroyViewAndThing();
        // Detaches this activity's observers from the view model when the view is torn down.
        smsViewModel.removeObservers(this);

    }

    @Override
    public boolean isShowToolBar() {
        return true;
    }

    public void requestSmsCode() {
        showLoading();
        hideErrorTip();
        // loginType 2 sends a register request and other types request a login code. The number is
        // saved before the bind request.
        if (loginType == 2) {
            WeChatBindHelper.saveRecentLoginMobile(bindingView.phoneInput.getText().toString());
            smsViewModel.bindPhone("send_register", this, bindingView.phoneInput.getText().toString());
        } else {
            smsViewModel.requestPhoneCode(this, bindingView.phoneInput.getText().toString(), "send_smslogin");
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // getInt returns 0 when "param" is absent, which takes the login branch in requestSmsCode.
        loginType = extras.getInt("param");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_sms_register;
    }

    @Override
    public void openClientService(View view) {
        String remark = getResources().getString(R.string.bw_login_cs_remark);
        String phone = bindingView.phoneInput.getText().toString();
        // Only types 2 and 4 fill the remark template with the phone number and a step
        // description; other types pass it on unformatted.
        switch (loginType) {
            case 2:
                remark = String.format(remark, phone, "", "注册，手机号输入界面无法下一步");
                break;
            case 4:
                remark = String.format(remark, phone, "", "手机号登录，手机号输入界面无法下一步");
                break;
            default:
                break;
        }
        CustomerServiceHelper.getInstance().openSobot(remark, "login");
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        // Relies on setUpView having already assigned smsViewModel.
        smsViewModel.codeResult.observe(this, resultObserver);
    }

    @Override
    protected void setUpView(@LayoutRes int layoutID) {
        super.setUpView(layoutID);
        bindingView.setActivity(this);
        smsViewModel = ViewModelProviders.of(this).get(UserAccountViewModel.class);
        // Uses the value read in getBundleExtras, so extras must be read before this runs.
        bindingView.setLoginType(loginType);
        bindingView.phoneInput.addTextChangedListener(new ConditionalTextWatcher() {
            @Override
            public boolean matches(CharSequence text, int start, int before, int count) {
                return RegexUtil.isMobileSimple(text);
            }

            @Override
            public void onMatchChanged(boolean matches, CharSequence text) {
                // Acts only when the text is exactly 11 characters long: a match sends the
                // request, and a mismatch shakes the field and shows an error. A 10-character
                // entry does nothing.
                if (text != null && text.length() == 11) {
                    if (matches) {
                        requestSmsCode();
                    } else {
                        AnimationHelper.startShakeAnimation(bindingView.phoneInput);
                        showError("手机号输入错误");
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field hides the error tip and skips ConditionalTextWatcher's own
                // handling, so no match callback runs for empty text.
                if (TextUtils.isEmpty(s)) {
                    hideErrorTip();
                } else {
                    super.onTextChanged(s, start, before, count);
                }
            }
        });
    }
}
