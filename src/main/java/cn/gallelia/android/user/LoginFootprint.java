package cn.gallelia.android.user;

import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.utils.SPUtils;

/**
 * Remembers how the user last logged in (1 WeChat, 2 SMS code, 3 password), so the next login opens the matching
 * screen.
 */
public class LoginFootprint {
    private static final String KEY_LOGIN_TYPE = "gallelia_last_login_type";

    public static boolean hasLoginType() {
        return getLoginType() != 0;
    }

    public static int getLoginType() {
        return SPUtils.getInt(FrameworkApplication.Companion.getApplication(), KEY_LOGIN_TYPE, 0);
    }

    public static void saveLoginType(int type) {
        SPUtils.putInt(FrameworkApplication.Companion.getApplication(), KEY_LOGIN_TYPE, type);
    }
}
