// Stand-in for the JVerification one-key login SDK: the carrier service can't be had here, so it never initialises and every request answers "failed".
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class JVerificationInterface {

    private static final int PRE_LOGIN_FAILED = 7001;
    private static final int LOGIN_FAILED = 6001;
    private static final String NOT_AVAILABLE = "one-key login is not available";

    private JVerificationInterface() {
    }

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static boolean isInitSuccess() {
        return false;
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    /**
     * Unlike the real SDK, which asks the carrier and can answer 7000, every pre-login here fails
     * with 7001 on the main thread, as loginAuth fails with 6001.
     */
    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(PRE_LOGIN_FAILED, NOT_AVAILABLE));
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(LOGIN_FAILED, NOT_AVAILABLE, null));
    }

    public static void dismissLoginAuthActivity() {
    }
}
