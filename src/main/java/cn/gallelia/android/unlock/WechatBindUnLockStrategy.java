/*
 * Unlocks by linking the user to WeChat. A user who is not logged in gets the login prompt. An
 * already-bound user has the manager's waiting flag set, an official-account id copied to the
 * clipboard and WeChat opened, and onResult finishes the unlock when the caller invokes it. An
 * unbound user with WeChat installed gets a bind dialog whose confirm attaches a bind callback. If
 * WeChat is missing, the unlock fails immediately with a resource message.
 */
package cn.gallelia.android.unlock;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.view.dialog.CommonDialogFragment;
import cn.gallelia.android.wxapi.WeChatBindCallback;
import cn.gallelia.android.wxapi.manager.WeChatBindManager;
import cn.gallelia.share.WxApiHolder;
import cn.gallelia.utils.PhoneUtils;

import app.net.ApiConfig;

public final class WechatBindUnLockStrategy extends UnLockStrategy {


    WechatBindUnLockStrategy(UnLockParams params) {
        super(params);
    }


    @Override
    public void onResult() {

        // Because the flag is cleared here, only the first onResult after a WeChat launch reports
        // success; later calls do nothing until unlock sets the flag again.
        if (UnLockManager.getInstance().getWaitingForWechat()) {
            UnLockManager.getInstance().setWaitingForWechat(false);
            if (params.getCallback() != null) {
                params.getCallback().onUnlocked();
            }

        }

    }

    @Override
    public UnLockStrategy unlock() {
        if (!(AppUserInfo.getInstance()).isLogin()) {
            this.showLoginDialog();
        } else if ((AppUserInfo.getInstance()).isWechatBind()) {
            // Set before leaving for WeChat so that a later onResult knows WeChat was opened from
            // here.
            UnLockManager.getInstance().setWaitingForWechat(true);
            PhoneUtils.copy(BwApplication.getAppContext(), ApiConfig.wechatOfficialId);
            WxApiHolder.getInstance().openWxApp();

        } else if (WxApiHolder.getInstance().isWxAppInstalled()) {
            CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder();
            builder.setTitleText("绑定微信");
            builder.setTipText(BwApplication.getAppContext().getResources().getString(R.string.bind_dialog_msg));
            builder.setButtonTexts("去绑定", "残忍拒绝");
            builder.setFragmentId(1001);
            builder.setCancelTouchFlag(true);
            builder.setClickListener(new CommonDialogFragment.OnDialogButtonClickListener() {
                @Override
                public void BtOkClick(int clickId) {
                    // Each outcome passes null to withCallback before reporting. Success calls
                    // onUnlocked, failure passes its message on, and cancel reports nothing to the
                    // unlock callback.
                    WeChatBindManager.getInstance().attach(new WeChatBindCallback() {
                        @Override
                        public void onCancel() {
                            WeChatBindManager.getInstance().withCallback(null);
                        }

                        @Override
                        public void onSuccess() {
                            WeChatBindManager.getInstance().withCallback(null);
                            params.getCallback().onUnlocked();
                        }

                        @Override
                        public void onFailure(String msg) {
                            WeChatBindManager.getInstance().withCallback(null);
                            params.getCallback().onUnlockFailed(msg);
                        }
                    });
                }

                @Override
                public void cancelClick(int clickId) {
                }
            });
            builder.build().showDialog(params.getActivity().getSupportFragmentManager());
        } else {
            // With no WeChat app the callback fails straight away with a resource string.
            params.getCallback().onUnlockFailed(BwApplication.getAppContext().getResources().getString(R.string.share_wx_uninstall));
        }
        return this;
    }

}
