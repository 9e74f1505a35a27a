/*
 * Checks the user against an SMS code before they change the bound mobile or WeChat. It reuses the
 * password layout: it shows the code row, hides the new-password field and relabels the button.
 * The code button asks the view model to send a code, and the OK button submits a six-digit entry.
 * A successful check opens the WeChat or mobile binding screen named by the launching intent and
 * finishes. Failures from either call are toasted from the response data.
 */
package cn.gallelia.android.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.UserBean;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.user.viewmodel.UserAccountViewModel;
import cn.gallelia.utils.ToastUtil;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Proves the user still owns the bound mobile (a code sent to it) before it or the WeChat binding is changed;
 * "param_after_verify" names the step that follows.
 */
public class AccountVerifyMobileActivity extends RxAppCompatActivity {
    /**
     * Intent extra that picks the next screen: AFTER_VERIFY_WX means WeChat binding, while any
     * other value or no value means mobile binding.
     */
    private static final String PARAM_AFTER_VERIFY = "param_after_verify";
    private static final String AFTER_VERIFY_WX = "param_after_verify_wx";
    /**
     * The same command string goes to both the code request and the check.
     */
    private static final String CMD = "verify_origin";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bw_ac_user_modify_pwd);
        // Without a stored user, the tip is filled with an empty mobile.
        UserBean user = AppUserInfo.getInstance().getUserFromLocal();
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.account_verify_mobile_title);
        ((TextView) findViewById(R.id.tv_pwd_tip)).setText(getString(R.string.account_verify_code_sent,
                user == null ? "" : user.getMobile()));
        findViewById(R.id.ll_code).setVisibility(View.VISIBLE);
        findViewById(R.id.et_new_pwd).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.btOk)).setText(R.string.account_next);
        EditText codeInput = findViewById(R.id.et_pwd_code);
        TextView codeButton = findViewById(R.id.bt_pwd_code);

        UserAccountViewModel viewModel = ViewModelProviders.of(this).get(UserAccountViewModel.class);
        viewModel.codeResult.observe(this, response -> {
            if (response.isSuccess()) {
                // After a successful send the button is disabled, and nothing on this screen
                // enables it again.
                codeButton.setEnabled(false);
            } else {
                // The data is shown through String.valueOf, so a null payload appears as the text
                // "null".
                ToastUtil.showShortToast(this, String.valueOf(response.getData()));
            }
        });
        viewModel.bindResult.observe(this, response -> {
            if (!response.isSuccess()) {
                ToastUtil.showShortToast(this, String.valueOf(response.getData()));
                return;
            }
            boolean wx = AFTER_VERIFY_WX.equals(getIntent().getStringExtra(PARAM_AFTER_VERIFY));
            startActivity(new Intent(this, wx ? AccountBindWxActivity.class : AccountBindMobileActivity.class));
            // Finishing here keeps back navigation from returning to the verification step.
            finish();
        });
        codeButton.setOnClickListener(v -> viewModel.loadCaptcha(CMD));
        findViewById(R.id.btOk).setOnClickListener(v -> {
            String code = codeInput.getText().toString().trim();
            // Only exactly six digits after trimming are submitted: "123456" goes through, while
            // "12345" or "12a456" is ignored with no message.
            if (code.matches("\\d{6}")) {
                viewModel.checkBindStatus(Integer.parseInt(code), CMD);
            }
        });
    }
}
