/*
 * Fetches the signed-in user's profile through AppUserInfo for the Me page: loadUserInfo uses the
 * silent call, refreshUserInfo the non-silent one with no callback.
 */
package cn.gallelia.android.account.presenter;

import android.content.Context;

import cn.gallelia.android.account.view.MeFragment;
import cn.gallelia.android.databinding.BwFgMeBinding;
import cn.gallelia.android.user.AppUserInfo;

/**
 * Loads the signed-in user's profile (user/profile) into the local store for the older Me page.
 */
public class MePresenter {
    private final Context context;
    private final MeFragment view;
    private final BwFgMeBinding binding;

    public MePresenter(Context context, MeFragment view, BwFgMeBinding binding) {
        this.context = context;
        this.view = view;
        this.binding = binding;
    }

    public void loadUserInfo() {
        // The empty callback means nothing on this page is told when the silent load ends.
        AppUserInfo.getInstance().getAppUserInfoSilent(context, () -> { });
    }

    public void refreshUserInfo() {
        AppUserInfo.getInstance().getAppUserInfo(context, null);
    }
}
