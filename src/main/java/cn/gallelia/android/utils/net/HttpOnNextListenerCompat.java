/*
 * Base HTTP callback that leaves onStart, onComplete and onCancel empty and gives onError a shared
 * policy. onError maps the error through ApiErrorMapper. On an auth error it clears the stored
 * user info on the main thread. When toasts are on and onError runs on the main thread, it shows
 * the message and, if needLogin was set and an Activity was given, starts login.
 */
package cn.gallelia.android.utils.net;

import android.app.Activity;
import android.content.Context;

import app.net.ApiErrorMapper;

import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.user.AppUserInfo;
import com.dortatro.common.utils.ThreadUtils;
import cn.gallelia.http.listener.HttpListener;
import cn.gallelia.utils.ToastUtil;

import java.lang.ref.SoftReference;

public abstract class HttpOnNextListenerCompat<T> implements HttpListener<T> {

    /**
     * Set only when the constructor receives an Activity. It is a soft reference, so the listener
     * does not keep the screen alive.
     */
    protected SoftReference<Activity> activityRef;

    private boolean needLogin;
    //是否显示toast
    private boolean showToast;

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        if (e != null) {
            e.printStackTrace();
            Throwable realError = ApiErrorMapper.convertException(e);
            if (ApiErrorMapper.isAuthError(realError)) {
                // Posted to the main handler because onError may run on another thread. The user
                // info is cleared even when no toast is shown.
                BwApplication.getMainHandler().post(()->AppUserInfo.getInstance().clearUserInfo());
            }
            // show toast
            if (showToast && ThreadUtils.isMainThread()) {
                ToastUtil.showShortToast(BwApplication.getInstance(), realError.getMessage());
                // Reached only on the main thread with showToast set, so with showToast false no
                // login redirect happens.
                redirectToLogin(realError);
            }
        }
    }

    private void redirectToLogin(Throwable realError) {
        if (ApiErrorMapper.isAuthError(realError)) {
            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null && needLogin) {
                    AppUserInfo.getInstance().doLogin(activity);
                }
            }
        }
    }

    @Override
    public void onCancel() {
    }

    public HttpOnNextListenerCompat(Context context, boolean needLogin, boolean showToast) {
        if (context instanceof Activity) {
            activityRef = new SoftReference<>((Activity) context);
        }
        this.needLogin = needLogin;
        this.showToast = showToast;
    }

    public HttpOnNextListenerCompat(Context context, boolean needLogin) {
        this(context, needLogin, true);
    }

    public HttpOnNextListenerCompat(Context context) {
        this(context, false);
    }

    /**
     * The no-argument form ends up with no activity, needLogin false and showToast true.
     */
    public HttpOnNextListenerCompat() {
        this(null);
    }

}
