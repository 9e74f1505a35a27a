/*
 * Carries the login result, which is a token, a user, a baby count and an account type. It
 * persists the token under the "X-Auth-Token" key in the secure preference store and hands user
 * persistence to UserBean.saveSelf.
 */
package cn.gallelia.android.model.bean;

import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.utils.preference.PreferenceUtils;

public class UserInfo {
    private String token;

    private UserBean user;
    private int baby_count;
    private int account_type;

    public int getAccount_type() {
        return account_type;
    }

    public int getBaby_count() {
        return baby_count;
    }

    public String getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }

    public static String getUserToken() {
        // Returns an empty string when no token has been stored.
        return PreferenceUtils.getInstance(FrameworkApplication.Companion.getContext()).getSecurityString("X-Auth-Token", "");
    }

    /**
     * Writes the token first and the user only when one is present, so a response without a user
     * still updates the stored token.
     */
    public void saveSelf() {
        saveUserToken(this.token);
        if (user != null) {
            user.saveSelf();
        }
    }

    public static void saveUserToken(String token) {
        PreferenceUtils.getInstance(FrameworkApplication.Companion.getContext()).putSecurityString("X-Auth-Token", token, false);
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public void setBaby_count(int baby_count) {
        this.baby_count = baby_count;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
