/*
 * Shows the screen for binding or changing the logged-in account's mobile, optionally inside an
 * exchange flow set by the "exchange" extra. A code request goes through UserAccountViewModel, and
 * a successful codeResult opens VerifyCodeFragment. The entered code either logs in by phone, when
 * no mobile is on record, or fetches the user by token to change the mobile. loginResult then
 * writes the new mobile into the local user and posts a bind event. A failed bind that carries
 * merge data opens a merge or an error dialog instead.
 */
package cn.gallelia.android.user.view;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.StatsTracker;
import cn.gallelia.android.model.bean.UserBean;
import cn.gallelia.android.model.bean.UserInfo;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.R;
import cn.gallelia.android.user.binding.AccountBindMobileBinding;
import cn.gallelia.android.user.model.UserModel;
import cn.gallelia.android.user.model.WeChatBindHelper;
import cn.gallelia.android.user.viewmodel.ExchangeHandler;
import cn.gallelia.android.user.viewmodel.UserAccountViewModel;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.utils.RegexUtil;
import cn.gallelia.utils.ViewUtils;

import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class AccountBindMobileActivity extends BwBaseToolBarActivity<AccountBindMobileBinding> {
    /**
     * Comes from the "type" extra and is 0 when absent. Value 1 changes the tip text and, outside
     * the exchange flow, shows the skip button.
     */
    private int loginType;

    private VerifyCodeFragment verifyCodeFragment;
    private boolean isExchange;

    /**
     * Stays true unless the local user has a non-empty mobile, and chooses between
     * loginByPhoneCode and fetchUserByToken.
     */
    private boolean needBindMobile = true;

    private UserAccountViewModel bindViewModel;

    private void postBindSuccessEvent() {
        Message message = new Message();
        // Subscribers match on what 2028. arg2 is 1 in the exchange flow and 0 otherwise.
        message.what = 2028;
        message.arg2 = isExchange ? 1 : 0;
        EventBus.getDefault().post(message);
    }

    private void showWeChatProfile() {
        UserBean userBean = AppUserInfo.getInstance().getUserFromLocal();
        if (loginType == 1) {
            bindingView.tvTip.setText("为了您的权益及账号安全，请先绑定手机号～");
        }

        if (userBean != null) {
            ViewUtils.showView(bindingView.layoutWechat.getRoot());
            ViewUtils.goneView(bindingView.layoutWechat.extraView);
            bindingView.layoutWechat.tvNickname.setText(userBean.getWeChatName());
            String picUrl = userBean.getPhoto();
            if (!TextUtils.isEmpty(picUrl)) {
                // Loads the avatar only when a photo URL is present; the nickname is set either
                // way.
                ImageLoader.loadCroppedImage(this, bindingView.layoutWechat.ivAvatar, picUrl, 100, 0, 0);
            }
        }
    }

    @Override
    protected void DestroyViewAndThing() {
        super.DestroyViewAndThing();
        ExchangeHandler.INSTANCE.unregister();
        bindViewModel.removeObservers(this);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // Assumes extras is non-null.
        loginType = extras.getInt("type");
        isExchange = extras.getBoolean("exchange");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_account_bind_mobile;
    }

    @Override
    public String getRightText() {
        return (loginType == 1) && !isExchange ? "跳过" : "";
    }

    @Override
    public boolean isShowToolBar() {
        return !isExchange;
    }

    public void onVerifyCode(View view) {
        String mobile = bindingView.etMobile.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        // The code button is enabled only while RegexUtil.isMobileSimple accepts the text, and an
        // empty field is ignored here as well.
        bindViewModel.sendBindCode(mobile, "bind_mobile");
    }

    @Override
    public void setRightTvClick() {
        super.setRightTvClick();
        finish();
    }

    @Override
    protected void setUpView(int layoutId) {
        super.setUpView(layoutId);
        ExchangeHandler.INSTANCE.register(this);
        UserBean user = AppUserInfo.getInstance().getUserFromLocal();
        if (user != null) {
            // With no local user, needBindMobile keeps its default of true.
            needBindMobile = TextUtils.isEmpty(user.getMobile());
        }
        bindingView.setNeedBindMobile(needBindMobile);
        bindViewModel = ViewModelProviders.of(this).get(UserAccountViewModel.class);
        View view = findViewById(R.id.toolbar_tv_right);
        if (view instanceof TextView) {
            TextView tvRight = (TextView) view;
            tvRight.setTextColor(Color.parseColor("#787878"));
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }

        showWeChatProfile();

        // In the exchange flow, the event fires on both gaining and losing focus.
        bindingView.etMobile.setOnFocusChangeListener((v, hasFocus) -> {
            if (isExchange) {
                StatsTracker.trackResult("partners_mobilepage_input_click", null);
            }
        });
        bindingView.etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean isEnable = RegexUtil.isMobileSimple(s);
                bindingView.btnGetCode.setEnabled(isEnable);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        bindViewModel.codeResult.observe(this, response -> {
            if (response != null && response.isSuccess()) {
                // The number is read when the code response arrives, not when it was requested.
                final String mobile = bindingView.etMobile.getText().toString().trim();
                VerifyCodeFragment fragment = VerifyCodeFragment.newInstance(this, mobile, "bind_mobile");
                fragment.setOnCodeConfirmListener(code -> {
                    if (bindViewModel != null) {
                        if (needBindMobile) {
                            bindViewModel.loginByPhoneCode(this, mobile, String.valueOf(code));
                        } else {
                            bindViewModel.fetchUserByToken(mobile, code, "change_mobile");
                        }
                    }
                });
                // Kept so the failure branch of loginResult can dismiss the dialog.
                verifyCodeFragment = fragment;
                fragment.show(getSupportFragmentManager(), "bind_mobile");
                if (isExchange) {
                    StatsTracker.trackResult("partners_mobilepage_check", "1");
                }
            } else {
                // A null or failed response records "0" in the exchange flow and opens no dialog.
                if (isExchange) {
                    StatsTracker.trackResult("partners_mobilepage_check", "0");
                }
            }
        });

        bindViewModel.loginResult.observe(this, response -> {
            if (response == null) {
                return;
            }
            if (response.isSuccess()) {
                if (response.getData() instanceof UserInfo) {
                    UserInfo userInfo = (UserInfo) response.getData();
                    if (userInfo.getUser() != null) {
                        // The returned token and mobile are folded into the locally stored user
                        // rather than replacing it with the returned one. Nothing is saved when no
                        // local user exists.
                        UserBean userBean = AppUserInfo.getInstance().getUserFromLocal();
                        if (userBean != null) {
                            UserInfo newUserInfo = new UserInfo();
                            newUserInfo.setToken(userInfo.getToken());
                            userBean.setMobile(userInfo.getUser().getMobile());
                            newUserInfo.setUser(userBean);
                            WeChatBindHelper.saveRecentLoginMobile(userInfo.getUser().getMobile());
                            AppUserInfo.getInstance().saveUserInfo(newUserInfo);
                        }
                        // Posted only when the response carries a user, even if no local user was
                        // updated.
                        postBindSuccessEvent();
                    }
                }
                // Finishes on any successful response, even when the data is not a UserInfo.
                finish();
            } else {
                // Failures without a JSONObject payload are ignored, and the code dialog stays
                // open.
                if (!(response.getData() instanceof JSONObject)) {
                    return;
                }
                // Relies on codeResult having created the dialog before this response.
                verifyCodeFragment.dismissAllowingStateLoss();
                JSONObject object = (JSONObject) response.getData();
                boolean allowed = object.getBoolean(UserModel.ALLOW_MERGE_KEY);
                if (!allowed) {
                    AccountBindErrorFragment.Companion.newInstance().show(getSupportFragmentManager(), "");
                } else {
                    String fromUserId = object.getString(UserModel.FROM_USER_ID_KEY);
                    String toUserId = object.getString(UserModel.TO_USER_ID_KEY);
                    // Passes both user ids, the "PhoneToWeChat" direction and the exchange flag to
                    // the merge dialog.
                    AccountMergeFragment.Companion.newInstance(fromUserId, toUserId, "PhoneToWeChat", isExchange).show(getSupportFragmentManager(), "");
                }
            }
        });
        StatsTracker.trackPage("绑定手机");
        // The step indicator is visible only in the exchange flow.
        findViewById(R.id.stepLayout).setVisibility(isExchange ? View.VISIBLE : View.GONE);
        if (isExchange) {
            StatsTracker.trackResult("partners_mobilepage_expose", null);
        }
    }
}
