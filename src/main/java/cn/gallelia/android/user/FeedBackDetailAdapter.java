package cn.gallelia.android.user;

import androidx.fragment.app.FragmentActivity;

import cn.gallelia.android.wxapi.WeChatBindCallback;

/**
 * Result of the WeChat binding started by AppUserInfo.checkAndBindWeChat: on success the profile is fetched again
 * (it carries the bound WeChat) before the caller hears of it; failure and cancel are passed on.
 */
class FeedBackDetailAdapter implements WeChatBindCallback {
    private final AppUserInfo userInfo;
    private final WeChatBindCallback callback;
    private final FragmentActivity activity;

    FeedBackDetailAdapter(AppUserInfo userInfo, WeChatBindCallback callback, FragmentActivity activity) {
        this.userInfo = userInfo;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        userInfo.getAppUserInfo(activity, callback::onSuccess);
    }

    @Override
    public void onFailure(String msg) {
        callback.onFailure(msg);
    }

    @Override
    public void onCancel() {
        callback.onCancel();
    }
}
