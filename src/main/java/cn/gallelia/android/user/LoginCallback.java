package cn.gallelia.android.user;

/**
 * Outcome of a login started through AppUserInfo (doLogin, doWxLogin, doLeoLogin...).
 */
public interface LoginCallback {
    void onSuccess();

    void onFailed();
}
