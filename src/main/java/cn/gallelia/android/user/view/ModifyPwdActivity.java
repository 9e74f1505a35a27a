/*
 * Takes the new password for the forgot-password flow. The mobile and the already-verified code
 * arrive as intent extras from start, and the mobile is shown as the tip. The OK button passes the
 * mobile, the typed password and the code to resetPassword. The view model's answer either
 * finishes the screen or shows the error message as a toast.
 */
package cn.gallelia.android.user.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import cn.gallelia.android.R;
import cn.gallelia.android.user.viewmodel.UserAccountViewModel;
import cn.gallelia.utils.ToastUtil;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Last step of "forgot password": a new password for the mobile whose reset code was verified before.
 */
public class ModifyPwdActivity extends RxAppCompatActivity {
    /**
     * Extra keys shared by start and onCreate; a launch that skips start leaves both values null.
     */
    private static final String EXTRA_PHONE = "phone";
    private static final String EXTRA_CODE = "code";

    /**
     * The verified code is forwarded unchanged and is checked again only by the reset call.
     */
    public static void start(Activity activity, String phone, String verifyCode) {
        activity.startActivity(new Intent(activity, ModifyPwdActivity.class)
                .putExtra(EXTRA_PHONE, phone)
                .putExtra(EXTRA_CODE, verifyCode));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bw_ac_user_modify_pwd);
        String phone = getIntent().getStringExtra(EXTRA_PHONE);
        String code = getIntent().getStringExtra(EXTRA_CODE);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.account_modify_pwd_title);
        ((TextView) findViewById(R.id.tv_pwd_tip)).setText(phone);
        EditText pwdInput = findViewById(R.id.et_new_pwd);
        UserAccountViewModel viewModel = ViewModelProviders.of(this).get(UserAccountViewModel.class);
        // "" is the success signal of resetPassword
        viewModel.passwordChangeResult.observe(this, result -> finish());
        // On error the screen stays open, so the user can edit the password and press OK again.
        viewModel.errorEvent.observe(this, error -> ToastUtil.showShortToast(this, error.getErrorMsg()));
        // The password is sent exactly as typed, without trimming.
        findViewById(R.id.btOk).setOnClickListener(v ->
                viewModel.resetPassword(this, phone, pwdInput.getText().toString(), code));
    }
}
