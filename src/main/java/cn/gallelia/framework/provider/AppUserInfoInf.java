/*
 * Contract for the user-info provider the app registers with ARouter. It covers account observers,
 * login and the login dialog, refreshing and clearing user data, and flags and details about the
 * user and the baby.
 */
package cn.gallelia.framework.provider;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Observer;

/**
 * 用户信息服务（"/user/appUserInfo"）
 */
public interface AppUserInfoInf extends IProvider {

    void addAccountObserver(Observer observer);

    void deleteAccountObserver(Observer observer);

    String getAppUserName();

    String getAppUserAvatar();

    void doLogin(Context context);

    void showLoginDialog(FragmentActivity activity);

    void showLoginDialog(FragmentActivity activity, String tip, boolean cancelable, boolean showClose);

    void refreshAppUserInfo();

    void clearUserInfo();

    /**
     * 退出登录：清除本地用户信息并通知观察者
     */
    default void logout() {
        // The default body only calls clearUserInfo; an implementation that needs more on logout
        // must override this method.
        clearUserInfo();
    }

    boolean isLogin();

    boolean isNewUserType();

    boolean isVip();

    boolean isPro();

    boolean hasPro();

    boolean isV2();

    boolean isBoutiqueClassUser();

    boolean isClass();

    boolean isMonitor();

    boolean isEnable();

    int getUserId();

    int getBabyGender();

    String getBabyAge();

    String getBabyName();
}
