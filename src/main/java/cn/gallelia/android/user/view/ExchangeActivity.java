/*
 * Lets the user enter a channel code and submit it for activation. Every edit of the input
 * re-checks its length and enables the confirm button at 8 characters or more. Pressing the button
 * sends the text through UserModel. On success the result is tracked and a custom dialog opens,
 * whose single button leads to the home screen. On failure the result is tracked and an error
 * banner fades in and out. The skip button tracks a click and closes the screen. setUpView creates
 * the ButterKnife binding and DestroyViewAndThing releases it, so the two must run in that order.
 */
package cn.gallelia.android.user.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.gallelia.android.StatsTracker;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.R;
import cn.gallelia.android.user.binding.ExchangeBinding;
import cn.gallelia.android.user.model.UserModel;
import cn.gallelia.android.user.utils.net.ApiObserver;
import cn.gallelia.common.view.dialog.BWAction;
import cn.gallelia.common.view.dialog.BWDialog;
import cn.gallelia.common.view.dialog.BWDialogBuilder;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.exception.APIException;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.android.base.BwBaseToolBarActivity;

/**
 * 兑换界面
 */
public class ExchangeActivity extends BwBaseToolBarActivity<ExchangeBinding> {
    /**
     * Assigned in setUpView and released in DestroyViewAndThing, so teardown relies on setUpView
     * having run first.
     */
    private Unbinder unbinder;

    @SuppressLint("CheckResult")
    private void requestChannelCode(String verifyToken) {
        // The code goes out exactly as typed, with no trimming. RxHelper.io_main receives this
        // activity before subscribing, and both observer callbacks update views directly.
        UserModel.getInstance().fetchVerifyToken(verifyToken).compose(RxHelper.io_main(this))
                .subscribeWith(new RxSubscriber<>(new ApiObserver<BaseResultEntity<String>>(this, false, false) {
                    @Override
                    public void onNext(BaseResultEntity<String> result) {
                        // Success is tracked as "1" here and failure as "0" in onError, under the
                        // same event name, before the dialog opens.
                        StatsTracker.trackEvent("partners_channelcodepage_check", "1");
                        showSuccessDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The parent handler runs first. Only after it is failure tracked and the
                        // message shown in the banner.
                        super.onError(e);
                        StatsTracker.trackEvent("partners_channelcodepage_check", "0");
                        // An APIException supplies its own message. Any other throwable, such as a
                        // timeout, falls back to the fixed activation-failed text.
                        String errMessage = e instanceof APIException ? ((APIException) e).getMsg() : "激活失败";
                        showError(errMessage);
                    }
                }));
    }

    /**
     * No extras are put on the intent, so the screen needs nothing from its caller.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ExchangeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Both views route into onClick, which tells them apart by view id.
     */
    private void bindClickListeners() {
        this.findViewById(R.id.btOk).setOnClickListener(this::onClick);
        this.findViewById(R.id.tvSkip).setOnClickListener(this::onClick);
    }

    /**
     * 显示错误信息
     */
    public void showError(String message) {
        bindingView.errorText.setText(message);
        // Fades errorLayout from alpha 0 to 1 over 200 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(bindingView.errorLayout, View.ALPHA, 0f, 1f)
                .setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        // 2200 ms after the call the same animator is reversed, fading the banner out again. The
        // banner is therefore fully visible for about 2000 ms (2200 − 200).
        bindingView.errorLayout.postDelayed(animator::reverse, 2200);
    }

    /**
     * 显示成功的dialog
     */
    private void showSuccessDialog() {
        // The dialog has one action. Pressing it dismisses the dialog and then opens the home
        // screen. This screen stays on the back stack.
        new ChannelActiveDialog(this)
                .addAction(new BWAction(this, "知道了", 0, (dialog, which) -> {
                    dialog.dismiss();
                    //跳转到首页
                    Intent intent = new Intent();
                    // The home activity is named by its full class name string, so a rename of
                    // that class is not caught at compile time.
                    intent.setClassName(this, "cn.gallelia.android.home.view.MainActivity");
                    startActivity(intent);
                })).show();
    }

    @Override
    protected void DestroyViewAndThing() {
        super.DestroyViewAndThing();
        // Releases the ButterKnife bindings made in setUpView, after the parent teardown.
        unbinder.unbind();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_exchange;
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btOk) {
            // The watcher in setUpView keeps this button disabled below 8 characters, so a click
            // normally carries at least 8.
            requestChannelCode(bindingView.codeInput.getText().toString());
        } else if (id == R.id.tvSkip) {
            StatsTracker.trackEvent("partners_channelcodepage_skipbtn_click", null);
            finish();
        }
    }

    @Override
    protected void setUpView(int contentLayoutId) {
        super.setUpView(contentLayoutId);
        unbinder = ButterKnife.bind(this);
        // Tracks an input event each time the field gains focus. Losing focus is ignored.
        bindingView.codeInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                StatsTracker.trackEvent("partners_channelcodepage_input_click", null);
            }
        });
        bindingView.codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked on every edit. For example, a 7-character entry disables the button,
                // typing the 8th enables it, and deleting back to 7 disables it again.
                bindingView.btOk.setEnabled(s != null && s.length() >= 8);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        bindClickListeners();
        // The exposure event fires once per setUpView, after all listeners are attached.
        StatsTracker.trackEvent("partners_channelcodepage_expose", null);
    }

    /**
     * 兑换成功的dialog，自定义弹窗的布局
     */
    private class ChannelActiveDialog extends BWDialogBuilder<ChannelActiveDialog> {

        ChannelActiveDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreateContent(BWDialog dialog, ViewGroup container, Context context) {
            // Inflated without a parent, then added to the dialog's container at full width and
            // wrap-content height.
            View contentView = View.inflate(context, R.layout.dialog_channel_active, null);
            container.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
