/*
 * For a logged-in user, opens the VIP page through the app's link handler; otherwise asks for
 * login. onResult always reports success.
 */
package cn.gallelia.android.unlock;

import cn.gallelia.android.link.viewmodel.LinkAnalyzeVM;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.framework.constants.LinkAnalysisType;

final class VipUnLockStrategy extends UnLockStrategy {
    VipUnLockStrategy(UnLockParams params) {
        super(params);
    }

    @Override
    public void onResult() {
        // Outside code calls this after the VIP flow, and no check is made here.
        params.getCallback().onUnlocked();
    }

    @Override
    public UnLockStrategy unlock() {
        if (!AppUserInfo.getInstance().isLogin()) {
            showLoginDialog();
        } else {
            LinkAnalyzeVM.schemeAnalyze(params.getActivity(), "gallelia://vip", LinkAnalysisType.WEB);
        }
        return this;
    }


}
