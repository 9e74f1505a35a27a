/*
 * Drives the password-reset screen for the phone number passed in under the extra key "tel". Two
 * input watchers report edits back through onInputChanged, which enables the reset button only
 * when the new password has at least 6 characters and the code has exactly 6. Sending a code and
 * submitting the new password are both handed to SetPwdPresenter. A 60-second timer locks the send
 * button after each send, and it is cancelled when the screen is closed or destroyed.
 */
package cn.gallelia.android.account.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.annotation.LayoutRes;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.gallelia.android.R;
import cn.gallelia.android.databinding.BwAcSetPwdBinding;
import cn.gallelia.android.account.listener.InputWatcher;
import cn.gallelia.android.account.listener.AccountView;
import cn.gallelia.android.account.presenter.SetPwdPresenter;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseToolBarActivity;

public class SetPwdActivity extends BwBaseToolBarActivity<BwAcSetPwdBinding> implements AccountView {

    private EditText passwordEdit;      //新密码输入框
    private EditText codeEdit;          //验证码输入框
    private ImageView eyeIcon;

    private SetPwdPresenter presenter;
    private String telephone;

    /**
     * Runs for 60 seconds and ticks once per second. Each tick shows the whole seconds left, so
     * 42,500 ms remaining displays as 42. Because startCountDown disables the button, onFinish is
     * the only place in this class that enables it again.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000,
            1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            bindingView.sendButton.setText("重新发送 " + millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            bindingView.sendButton.setEnabled(true);
            bindingView.sendButton.setText("重新发送");
        }
    };

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // getString gives null when "tel" is absent, and that null is then used both in the hint
        // text and in the presenter calls.
        telephone = extras.getString("tel");
    }

    @Override
    protected void setUpView(@LayoutRes int view) {
        super.setUpView(view);
        setTitle("重置密码");
        bindingView.setActivity(this);
        presenter = new SetPwdPresenter(this, bindingView);
        eyeIcon = bindingView.eyeIcon;
        codeEdit = bindingView.codeEdit;
        passwordEdit = bindingView.passwordEdit;
        // The watchers are attached first, then onInputChanged runs once so the reset button
        // starts disabled while both fields are empty.
        initTextWatchers();
        onInputChanged();
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        showSentHint();
    }

    private void initTextWatchers() {
        // The activity is passed as the AccountView, so these watchers can reach onInputChanged on
        // this activity.
        InputWatcher codeWatcher = new InputWatcher(codeEdit,
                bindingView.codeClear,
                false,
                this);
        codeEdit.addTextChangedListener(codeWatcher);
        codeEdit.setOnFocusChangeListener(codeWatcher);

        InputWatcher passwordWatcher = new InputWatcher(passwordEdit,
                bindingView.passwordClear,
                false,
                this);
        passwordEdit.addTextChangedListener(passwordWatcher);
        passwordEdit.setOnFocusChangeListener(passwordWatcher);
    }

    public void send(View view) {
        // The sent hint is cleared, and the countdown starts before the request so the button is
        // locked at once, even while the request is still pending.
        bindingView.tipsText.setText("");
        startCountDown();
        presenter.sendCode(telephone);
    }

    public void resetPwd(View view) {
        presenter.resetPassword(telephone,
                passwordEdit.getText()
                        .toString());
    }

    public void eyeClick(View view) {
        boolean selected = eyeIcon.isSelected();
        // The cursor position is saved before the transformation method changes, so it can be put
        // back afterwards.
        int selectionEnd = passwordEdit.getSelectionEnd();
        // A selected icon means the password is currently shown, so this branch masks it again.
        if (selected) {
            eyeIcon.setImageResource(R.mipmap.bw_ic_eye_closed);
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            eyeIcon.setImageResource(R.mipmap.bw_ic_eye_open);
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        eyeIcon.setSelected(!selected);
        // The saved position is restored only if it still falls within the text, from 0 to its
        // length, and the text is not empty.
        if (!TextUtils.isEmpty(passwordEdit.getText()) && selectionEnd >= 0 && selectionEnd <= passwordEdit.getText()
                .length()) {
            passwordEdit.setSelection(selectionEnd);
        }
    }


    public void showSentHint() {
        SpannableStringBuilder tips = new SpannableStringBuilder();
        tips.append("我们已经发送验证码到您的手机：\r\n")
                .append(telephone);
        int color = BwApplication.appContext.getResources().getColor(R.color.bw_ff4e70);
        // The span starts at the length of the fixed prefix, so only the phone number gets the
        // color. With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the span is not
        // colored.
        tips.setSpan(new ForegroundColorSpan(color), "我们已经发送验证码到您的手机：\r\n".length(), tips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bindingView.tipsText.setText(tips);
        // The screen opens as if a code was already sent, so the send button is locked from the
        // start.
        startCountDown();
    }

    public void startCountDown() {
        if (null != countDownTimer) {
            countDownTimer.start();
            bindingView.sendButton.setEnabled(false);
        }
    }

    public void cancelCountDown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    public void closeAndFinish() {
        // The timer is cancelled before finish so that no later tick touches the views of a
        // finished screen.
        cancelCountDown();
        finish();
    }

    @Override
    protected void DestroyViewAndThing() {
        super.DestroyViewAndThing();
        cancelCountDown();
    }

    @Override
    public void onInputChanged() {
        // For example, password "abc123" with code "123456" enables the button, but the same
        // password with code "12345" leaves it disabled.
        bindingView.resetButton.setEnabled(passwordEdit.length() >= 6 && codeEdit.length() == 6);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_set_pwd;
    }
}
