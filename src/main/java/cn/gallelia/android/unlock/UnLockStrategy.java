/*
 * Base for all unlock strategies: keeps the params, validates them on construction and offers a
 * shared login prompt.
 */
package cn.gallelia.android.unlock;

import cn.gallelia.android.R;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.view.dialog.LoginAlertDialog;

public abstract class UnLockStrategy {

    UnLockParams params;

    UnLockStrategy(UnLockParams params) {
        this.params = params;
        // This is a virtual call made from the constructor, so an override runs before the
        // subclass constructor body and may rely only on params, which is assigned just above.
        this.validate();
    }

    public void validate() {
        if (params.getActivity() == null || params.getResourceType() == null || params.getCallback() == null) {
            throw new IllegalArgumentException("参数错误");
        }
    }

    protected void showLoginDialog() {
        LoginAlertDialog loginDialog =
                LoginAlertDialog.newInstance(params.getActivity().getResources().getString(R.string.bw_news_login_tips), false);
        loginDialog.setCancelable(false);
        loginDialog.setListener(new LoginAlertDialog.OnLoginAlertListener() {
            @Override
            public void onConfirmClick() {
                // Confirm starts login without a callback, so the strategy is not told when login
                // finishes.
                AppUserInfo.getInstance().doLogin(params.getActivity());
            }

            @Override
            public void onCancelClick() {

            }
        });
        if (!loginDialog.isVisible()) {
            loginDialog.show(params.getActivity().getSupportFragmentManager(), loginDialog.getClass().getSimpleName());
        }
    }


    /**
     * Hook for results that come back from outside; each subclass decides whether a call reports
     * success.
     */
    public abstract void onResult();

    public abstract UnLockStrategy unlock();

}
