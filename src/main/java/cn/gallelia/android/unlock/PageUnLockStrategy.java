/*
 * Sends a logged-in user to a web page whose URL comes from config, or asks for login first.
 * Outside code then calls onResult to report the unlock.
 */
package cn.gallelia.android.unlock;

import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.utils.ActivityNavigator;

import app.net.ApiConfig;

final class PageUnLockStrategy extends UnLockStrategy {
    PageUnLockStrategy(UnLockParams params) {
        super(params);
    }


    @Override
    public void onResult() {
        // This is unconditional: whatever happened on the page, a call here reports success.
        params.getCallback().onUnlocked();
    }

    @Override
    public UnLockStrategy unlock() {
        if (!AppUserInfo.getInstance().isLogin()) {
            showLoginDialog();
        } else {
            ActivityNavigator.startWebView(params.getActivity(), ApiConfig.trainCampGuideUrl, false, false);
        }
        return this;
    }


}
