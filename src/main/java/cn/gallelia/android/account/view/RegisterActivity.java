/*
 * Second step of phone registration and of phone binding: the user enters the code sent to the
 * number from the previous screen and, when registering, a password. registerType from the extras
 * picks the mode: type 1 binds the number using userToken and hides the password row, while any
 * other value registers. A 60-second CountDownTimer locks the send button. It starts when the
 * screen's data is set up and again on each resend, and it is cancelled on success and on destroy.
 * InputWatchers on the fields call updateButtonState, which gates the main button.
 */
package cn.gallelia.android.account.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.annotation.LayoutRes;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.gallelia.android.R;
import cn.gallelia.android.databinding.BwAcRegBinding;
import cn.gallelia.android.account.input.AccountView;
import cn.gallelia.android.account.input.InputWatcher;
import cn.gallelia.android.account.presenter.RegisterPresenter;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.home.view.MainActivity;
import cn.gallelia.android.home.view.WebViewActivity;
import cn.gallelia.android.model.pojo.AccountEvent;
import cn.gallelia.utils.RouterUtils;
import cn.gallelia.utils.ToastUtil;
import cn.gallelia.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册和验证手机号界面
 */

public class RegisterActivity extends BwBaseToolBarActivity<BwAcRegBinding> implements AccountView {


    /*手机号*/
    private String tel;
    /*注册类型 :1 验证手机号*/
    private int registerType;
    /*绑定手机号需要用到的token*/
    private String userToken;
    /*获取验证码输入框*/
    private EditText codeEdit;
    /*密码输入框*/
    private EditText pwdEdit;
    /*密码显示隐藏控件*/
    private ImageView eyeIcon;
    /*获取验证码倒计时器*/
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        // millisUntilFinished is divided as a long, so 59400 ms shows as 59s.
        @Override
        public void onTick(long millisUntilFinished) {
            bindingView.sendButton.setText("重新发送 " + millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Re-enables the button that startCountDown disabled.
            bindingView.sendButton.setEnabled(true);
            bindingView.sendButton.setText("重新发送");
        }
    };
    private RegisterPresenter presenter;

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // Absent keys give null for the strings and 0 for registertype, which selects
        // registration.
        tel = extras.getString("tel");
        userToken = extras.getString("usertoken");
        registerType = extras.getInt("registertype");

        // Binding cannot proceed without a token, so the screen closes with a toast.
        if (registerType == 1 && TextUtils.isEmpty(userToken)) {
            ToastUtil.showShortToast(this, "参数错误，用户标示（token）不能为空");
            finish();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_reg;
    }


    @Override
    protected void setUpView(@LayoutRes int layoutResID) {
        super.setUpView(layoutResID);

        if (registerType == 1) {
            setTitle("验证手机号");
            // Binding needs no password, and updateButtonState then checks only the code.
            ViewUtils.goneView(bindingView.pwdLayout);
            bindingView.registerButton.setText("绑定");
        } else {
            setTitle("注册");
        }

        bindingView.setView(this);
        presenter = new RegisterPresenter(this, bindingView);

        eyeIcon = bindingView.eyeIcon;

        codeEdit = bindingView.codeEdit;
        pwdEdit = bindingView.pwdEdit;

        bindWatchers();
        // Sets the button state before any text has been typed.
        updateButtonState();
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        // The code is treated as already sent by the previous screen, so the hint and the
        // countdown begin here.
        showTelHint();
    }

    @Override
    protected void DestroyViewAndThing() {
        // Stops the timer before teardown so its tick and finish callbacks do not touch the
        // released views.
        cancelCountDown();
        super.DestroyViewAndThing();
    }

    private void bindWatchers() {
        InputWatcher codeWatcher = new InputWatcher(codeEdit, bindingView.codeClearIcon, false, this);
        codeEdit.addTextChangedListener(codeWatcher);
        codeEdit.setOnFocusChangeListener(codeWatcher);

        // There is no password watcher in binding mode, since that field is hidden.
        if (registerType != 1) {
            InputWatcher pwdWatcher = new InputWatcher(pwdEdit, bindingView.pwdClearIcon, false, this);
            pwdEdit.addTextChangedListener(pwdWatcher);
            pwdEdit.setOnFocusChangeListener(pwdWatcher);
        }

    }


    public void onRegisterSuccess() {
        cancelCountDown();
        Bundle bundle = new Bundle();
        bundle.putBoolean("register", true);
        RouterUtils.startActivity(this, MainActivity.class, bundle);
        // SendCheckCodeActivity finishes itself on LOGIN_SUCCESS, so the earlier step also leaves
        // the back stack if it is still open.
        EventBus.getDefault().post(new AccountEvent(AccountEvent.LOGIN_SUCCESS, ""));
        finish();
    }

    /**
     * 发送验证码
     *
     * @param view
     */
    public void send(View view) {
        // Clears the hint and locks the button before the request is made, whatever its result.
        bindingView.hintText.setText("");
        startCountDown();
        if (registerType == 1) {
            presenter.sendBindCode(tel, userToken);
        } else {
            presenter.sendCode(tel);
        }
    }

    /**
     * 注册
     *
     * @param view
     */
    public void register(View view) {
        if (registerType == 1) {
            presenter.bindTel(tel, userToken);
        } else {
            presenter.register(tel);
        }
    }

    /**
     * 密码可见不可见切换
     *
     * @param view
     */
    public void eyeClick(View view) {
        boolean isSelected = eyeIcon.isSelected();
        // Changing the transformation method moves the cursor, so its position is saved here and
        // restored below.
        int curPos = pwdEdit.getSelectionEnd();
        if (isSelected) {
            //设置为不可见
            eyeIcon.setImageResource(R.mipmap.bw_ic_eye_closed);
            pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            eyeIcon.setImageResource(R.mipmap.bw_ic_eye_open);
            pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // The selected flag marks the password as visible and flips on each tap.
        eyeIcon.setSelected(!isSelected);
        // The cursor is restored only when the text is non-empty and the saved position lies
        // within it.
        if (!TextUtils.isEmpty(pwdEdit.getText()) && curPos >= 0 && curPos <= pwdEdit.getText().length())
            pwdEdit.setSelection(curPos);
    }


    /**
     * 展示验证码发送成功的手机号
     */
    public void showTelHint() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String hint = "我们已经发送验证码到您的手机：\r\n";
        ssb.append(hint).append(tel);
        int blue = BwApplication.appContext.getResources().getColor(R.color.bw_ff4e70);
        // The colour span runs from the end of the fixed hint to the end of the text, so only the
        // number is coloured.
        ssb.setSpan(new ForegroundColorSpan(blue), hint.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bindingView.hintText.setText(ssb);
        startCountDown();
    }

    public void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.start();
            bindingView.sendButton.setEnabled(false);
        }
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    @Override
    public void updateButtonState() {
        if (registerType == 1) {
            bindingView.registerButton.setEnabled(codeEdit.length() == 6);
        } else {
            // Registration needs a code of exactly 6 characters and a password of at least 6. For
            // example, a 5-character password keeps the button disabled.
            bindingView.registerButton.setEnabled(pwdEdit.length() >= 6 && codeEdit.length() == 6);
        }
    }

    /**
     * 阅读服务协议
     *
     * @param view
     */
    public void readRegular(View view) {
        Bundle bundle = new Bundle();
        // Both agreement links open WebViewActivity with the same pair of extras and differ only
        // in the page address.
        bundle.putString("WEB_PARAM_URL", "http://www.company.example/service.html");
        bundle.putBoolean("WEB_ISLESSON", true);
        RouterUtils.startActivityRight(this, WebViewActivity.class, bundle);
    }

    /**
     * 阅读隐私协议
     *
     * @param view
     */
    public void readPrivate(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("WEB_PARAM_URL", "http://www.company.example/privacy.html");
        bundle.putBoolean("WEB_ISLESSON", true);
        RouterUtils.startActivityRight(this, WebViewActivity.class, bundle);
    }

}
