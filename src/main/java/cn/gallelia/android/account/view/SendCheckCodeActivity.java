/*
 * First step shared by registration, password reset and phone binding: the user enters a phone
 * number, agrees to the terms where they are shown, and requests a code. The type extra chooses
 * the title, which presenter sends the code, and where navigateNext leads. EventBus registration
 * happens when the layout id is requested and is undone in DestroyViewAndThing. While registered,
 * a login or reset success posted by a later step finishes this screen.
 */
package cn.gallelia.android.account.view;

import android.os.Bundle;
import androidx.annotation.LayoutRes;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.gallelia.android.R;
import cn.gallelia.android.databinding.BwAcCheckCodeBinding;
import cn.gallelia.android.account.input.AccountView;
import cn.gallelia.android.account.input.InputWatcher;
import cn.gallelia.android.account.presenter.PhoneCodePresenter;
import cn.gallelia.android.account.presenter.ResetCodePresenter;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.home.view.WebViewActivity;
import cn.gallelia.android.model.pojo.AccountEvent;
import cn.gallelia.utils.RouterUtils;
import cn.gallelia.utils.ViewUtils;
import cn.dortatro.utils.log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发送验证码，注册 重置密码共用
 */

public class SendCheckCodeActivity extends BwBaseToolBarActivity<BwAcCheckCodeBinding> implements CompoundButton.OnCheckedChangeListener, AccountView {

    /*获取验证码方式：1注册 2、3设置密码 4绑定手机*/
    private int type;
    private CheckBox agreeCheck;
    private EditText phoneEdit;
    private ResetCodePresenter checkCodePresenter;
    private PhoneCodePresenter registerPresenter;
    private InputWatcher inputWatcher;
    /*绑定手机号需要用到的token*/
    private String userToken = "";

    @Override
    protected int getContentViewLayoutID() {
        // Registered here, before setUpView runs, and unregistered on destroy.
        EventBus.getDefault().register(this);
        return R.layout.bw_ac_check_code;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(AccountEvent event) {

        // Event codes other than these two are ignored.
        switch (event.code) {
            case AccountEvent.LOGIN_SUCCESS:
            case AccountEvent.RESETPWD_SUCCESS:
                finish();
                break;
        }

    }

    @Override
    protected void DestroyViewAndThing() {
        super.DestroyViewAndThing();
        // phoneEdit is assigned in setUpView, which must have run before teardown.
        phoneEdit.removeTextChangedListener(inputWatcher);

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        type = extras.getInt("param");
        // A missing key gives null here, replacing the empty default.
        userToken = extras.getString("user_token");
    }

    @Override
    protected void setUpView(@LayoutRes int layoutResID) {
        super.setUpView(layoutResID);
        String title = "";
        bindingView.setView(this);
        checkCodePresenter = new ResetCodePresenter(this, bindingView);
        registerPresenter = new PhoneCodePresenter(this, bindingView);
        agreeCheck = bindingView.agreeCheck;
        phoneEdit = bindingView.phoneEdit;

        // The watcher calls updateButtonState as the number changes.
        inputWatcher = new InputWatcher(phoneEdit, bindingView.phoneClearIcon, true, this);
        phoneEdit.addTextChangedListener(inputWatcher);
        agreeCheck.setOnCheckedChangeListener(this);

        // Every type other than 1 and 4 is treated as a password reset. The agreement is
        // pre-checked and hidden, so only the length of the number gates the button.
        switch (type) {
            case 1:
                title = "注册";
                break;
            default:
                title = "找回密码";
                agreeCheck.setChecked(true);
                ViewUtils.goneView(bindingView.agreementLayout);
                break;
            case 4:
                title = "绑定手机号";
                break;
        }
        setTitle(title);
    }

    public void getCheckCode(View view) {
        // Types outside 1 to 4 send no code.
        switch (type) {
            // 注册
            case 1:
                registerPresenter.sendRegisterCode(bindingView.phoneEdit.getText().toString());
                break;
            // 重置密码
            case 2:
            case 3:
                checkCodePresenter.sendCode(bindingView.phoneEdit.getText().toString());
                break;
            //绑定手机号
            case 4:
                registerPresenter.sendBindCode(bindingView.phoneEdit.getText().toString(), userToken);
                break;
        }
    }

    /**
     * 阅读服务协议
     *
     * @param view
     */
    public void readRegular(View view) {
        Bundle bundle = new Bundle();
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


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Same rule as updateButtonState: exactly 13 characters and the agreement ticked.
        // Unticking disables the button at once.
        bindingView.nextButton.setEnabled(phoneEdit.length() == 13 && agreeCheck.isChecked());
    }

    /**
     * 根据不同的Type 跳转到不同流程
     *
     * @param phone
     */
    public void navigateNext(String phone) {

        Bundle bundle = new Bundle();
        switch (type) {
            //注册
            case 1:
                bundle.putString("tel", phone);
                RouterUtils.startActivityRight(this, RegisterActivity.class, bundle);
                break;

            //重置密码
            case 2:
                bundle.putString("tel", phone);
                RouterUtils.startActivityRight(this, SetPwdActivity.class, bundle);
                break;
            //重置密码
            case 3:
                bundle.putString("tel", phone);
                // Type 3 goes to the same password screen as type 2, with ismdf set to true.
                bundle.putBoolean("ismdf", true);
                RouterUtils.startActivityRight(this, SetPwdActivity.class, bundle);
                break;

            //绑定手机号
            case 4:
                Logger.LOGD(getClass().getSimpleName(), "跳转到输入验证码阶段 ");
                bundle.putString("tel", phone);
                // RegisterActivity treats registertype 1 as binding and closes if usertoken is
                // empty.
                bundle.putInt("registertype", 1); //1验证 手机号
                bundle.putString("usertoken", userToken);
                RouterUtils.startActivityRight(this, RegisterActivity.class, bundle);
                break;
        }

        //清空绑定变量
        bindingView.setVariable(14, "");

    }

    @Override
    public void updateButtonState() {
        // Any change to the number also hides the error tip.
        ViewUtils.hideView(bindingView.errorTip);
        bindingView.nextButton.setEnabled(phoneEdit.length() == 13 && agreeCheck.isChecked());
    }


}
