/*
 * Changes the logged-in user's password. The mobile arrives as an extra and is used only in the
 * tip text. The code button asks the view model to send the change-password code; on success the
 * button is disabled and a toast confirms it, otherwise the response data is toasted. The OK
 * button sends the typed password and trimmed code to changePassword. Any value from
 * passwordChangeResult finishes the screen.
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
 * Change password of the logged-in user: a code sent to the account's mobile, then the new password.
 */
public class ModifyPwdGetCodeActivity extends RxAppCompatActivity {
    private static final String EXTRA_MOBILE = "mobile";

    /**
     * The mobile is for display; the code request itself takes only the activity.
     */
    public static void start(Activity activity, String mobile) {
        activity.startActivity(new Intent(activity, ModifyPwdGetCodeActivity.class).putExtra(EXTRA_MOBILE, mobile));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares its layout with the other password and verification screens; the code row is
        // turned visible below.
        setContentView(R.layout.bw_ac_user_modify_pwd);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.account_modify_pwd_code_title);
        ((TextView) findViewById(R.id.tv_pwd_tip)).setText(
                getString(R.string.account_modify_pwd_code_tip, getIntent().getStringExtra(EXTRA_MOBILE)));
        findViewById(R.id.ll_code).setVisibility(android.view.View.VISIBLE);
        EditText codeInput = findViewById(R.id.et_pwd_code);
        EditText pwdInput = findViewById(R.id.et_new_pwd);
        TextView codeButton = findViewById(R.id.bt_pwd_code);

        UserAccountViewModel viewModel = ViewModelProviders.of(this).get(UserAccountViewModel.class);
        viewModel.codeResult.observe(this, response -> {
            if (response.isSuccess()) {
                // The button stays disabled after a successful send, since this screen never
                // enables it again.
                codeButton.setEnabled(false);
                ToastUtil.showShortToast(this, "验证码发送成功");
            } else {
                ToastUtil.showShortToast(this, String.valueOf(response.getData()));
            }
        });
        // Any emitted value counts as done, whatever its content.
        viewModel.passwordChangeResult.observe(this, result -> finish());
        codeButton.setOnClickListener(v -> viewModel.sendChangePwdCode(this));
        // The code is trimmed but the password is sent exactly as typed.
        findViewById(R.id.btOk).setOnClickListener(v ->
                viewModel.changePassword(this, pwdInput.getText().toString(), codeInput.getText().toString().trim()));
    }
}
