package cn.gallelia.im;

import com.tencent.imsdk.TIMManager;

/**
 * The instant-messaging session of this app.
 */
public class IMManager {

    private static final IMManager INSTANCE = new IMManager();

    public static IMManager getInstance() {
        return INSTANCE;
    }

    /**
     * The IM user now logged in, or "" when none is.
     */
    public String getUserId() {
        String user = TIMManager.getInstance().getLoginUser();
        return user == null ? "" : user;
    }
}
