/*
 * First step of password recovery. The user types a phone number, and when it reaches exactly 11
 * characters and passes a simple mobile-number check, a spinner starts and the view model checks
 * whether the number is registered. The answer arrives through the view model's codeResult
 * LiveData, which setUpData observes. On success, a verification-code fragment opens for that
 * number; once it reports the code verified, ModifyPwdActivity starts with the phone and code and
 * this screen finishes. On failure, the response data is shown as an error tip. The view model is
 * created in setUpView and observed in setUpData, so setUpView has to run first.
 */
package cn.gallelia.android.user.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.StatsTracker;
import cn.gallelia.android.R;
import cn.gallelia.android.user.binding.ForgetPwdGetCodeBinding;
import cn.gallelia.android.user.screenshot.AnimationHelper;
import cn.gallelia.android.user.screenshot.ApiResponse;
import cn.gallelia.android.user.viewmodel.UserAccountViewModel;
import cn.gallelia.utils.RegexUtil;

/**
 * 忘记密码，获取验证码
 */
public class ForgetPwdGetCodeActivity extends BwBaseToolBarActivity<ForgetPwdGetCodeBinding> implements TextWatcher {

    /**
     * Null until setUpView creates it.
     */
    private UserAccountViewModel viewModel;

    public static final void start(Context context) {
        Intent intent = new Intent(context, ForgetPwdGetCodeActivity.class);
        context.startActivity(intent);
    }

    private void showVerifyCode(ApiResponse codeResult) {
        Bundle args = new Bundle();
        // The fragment receives the phone text and SMS code type 3 as arguments.
        args.putString("tel", bindingView.phoneInput.getText().toString());
        args.putInt("sms_code_type", 3);
        VerifyCodeFragment fragment = (VerifyCodeFragment) Fragment.instantiate(this, VerifyCodeFragment.class.getName(), args);
        fragment.setListener(new VerifyCodeFragment.OnVerifyListener() {
            @Override
            public void onVerified(VerifyCodeFragment fragment, Object... objects) {
                // Dismisses with state loss allowed. It then reads the phone field again, passes
                // it with the fragment's code to the next screen, and finishes so Back does not
                // return here.
                fragment.dismissAllowingStateLoss();
                //跳转到下一页面
                ModifyPwdActivity.start(ForgetPwdGetCodeActivity.this, bindingView.phoneInput.getText().toString(), fragment.getVerifyCode());
                finish();
            }

            // Cancelling resets nothing. Editing the number back to 11 characters sends a new
            // check.
            @Override
            public void onCancel(VerifyCodeFragment fragment) {

            }
        });
        fragment.show(getSupportFragmentManager(), "VerifyCodeFragment");
    }

    public void sendCode() {
        // Shows and spins the loading view. codeObserver stops and hides it when the answer
        // arrives.
        bindingView.loadingView.setVisibility(View.VISIBLE);
        AnimationHelper.startRotateAnimation(bindingView.loadingView);
        // Nothing is returned here. The outcome is delivered later through viewModel.codeResult.
        viewModel.checkPhoneRegistered(this, bindingView.phoneInput.getText().toString());
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_forget_pwd_code;
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        // Observed with this activity as lifecycle owner, so updates reach codeObserver only while
        // the activity is started.
        viewModel.codeResult.observe(this, codeObserver);
    }

    @Override
    protected void setUpView(int contentLayoutId) {
        super.setUpView(contentLayoutId);
        StatsTracker.trackLoginStep("忘记密码");
        viewModel = ViewModelProviders.of(this).get(UserAccountViewModel.class);
        // The activity is its own watcher, and only afterTextChanged does any work.
        bindingView.phoneInput.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String tel = s.toString();
        if (tel == null) {
            return;
        }
        // Acts only at exactly 11 characters. A valid number triggers sendCode immediately, with
        // no button. An invalid one shakes the field, turns its text red and shows the tip. Each
        // time the length returns to 11 with a valid number, a new check is sent.
        if (tel.length() == 11) {
            if (RegexUtil.isMobileSimple(tel)) {
                sendCode();
            } else {
                AnimationHelper.startShakeAnimation(bindingView.phoneInput);
                bindingView.phoneInput.setTextColor(Color.parseColor("#ff0000"));
                bindingView.errorTip.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other length restores the grey text and hides the tip, so deleting one digit
            // clears an earlier error.
            bindingView.phoneInput.setTextColor(Color.parseColor("#FF666666"));
            bindingView.errorTip.setVisibility(View.GONE);
        }
    }

    private Observer<ApiResponse> codeObserver = new Observer<ApiResponse>() {
        @Override
        public void onChanged(@Nullable ApiResponse codeResult) {
            // A null value is ignored and leaves the spinner running.
            if (codeResult == null) {
                return;
            }
            bindingView.loadingView.clearAnimation();
            bindingView.loadingView.setVisibility(View.GONE);
            if (codeResult.isSuccess()) {
                showVerifyCode(codeResult);
            } else {
                bindingView.errorTip.setVisibility(View.VISIBLE);
                // The failure text is the response data passed through String.valueOf, so null
                // data would appear as "null".
                bindingView.errorTip.setText(String.valueOf(codeResult.getData()));
            }
        }
    };
}
