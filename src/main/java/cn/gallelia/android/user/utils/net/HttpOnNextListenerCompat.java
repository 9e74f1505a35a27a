/*
 * Gives the same error handling as HttpOnNextListener for any Activity rather than only a
 * FragmentActivity. The difference is that an auth error leads to the login screen only when
 * forceLogin is set, with no fallback dialog.
 */
package cn.gallelia.android.user.utils.net;

import android.app.Activity;
import android.content.Context;

import cn.gallelia.android.user.AppUserInfo;
import com.dortatro.common.utils.ThreadUtils;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.http.listener.HttpListener;
import cn.gallelia.utils.ToastUtil;

import app.net.ApiErrorMapper;

import java.lang.ref.SoftReference;

public abstract class HttpOnNextListenerCompat<T> implements HttpListener<T> {

    /**
     * Stays null when the context is not an Activity, which turns off the login redirect.
     */
    protected SoftReference<Activity> activityRef;
    private boolean forceLogin;
    private boolean showToast;

    public HttpOnNextListenerCompat() {
        this(null);
    }

    public HttpOnNextListenerCompat(Context context) {
        this(context, false);
    }

    public HttpOnNextListenerCompat(Context context, boolean forceLogin) {
        this(context, forceLogin, true);
    }

    /**
     * @param context    调用该listener的activity
     * @param forceLogin 是否强制登录
     * @param showToast  是否需要展示提示
     */
    public HttpOnNextListenerCompat(Context context, boolean forceLogin, boolean showToast) {
        if (context instanceof Activity) {
            activityRef = new SoftReference<>((Activity) context);
        }
        this.forceLogin = forceLogin;
        this.showToast = showToast;
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(Throwable e) {
        if (e != null) {
            e.printStackTrace();
            Throwable error = ApiErrorMapper.convertException(e);
            if (ApiErrorMapper.isAuthError(error)) {
                // User info is cleared on any auth error, even when the toast path below is
                // skipped.
                FrameworkApplication.Companion.getMainHandler().post(() -> AppUserInfo.getInstance().clearUserInfo());
            }
            // Toast and redirect need both showToast and the main thread; the two-argument
            // constructor enables toasts.
            if (showToast && ThreadUtils.isMainThread()) {
                ToastUtil.showShortToast(FrameworkApplication.Companion.getContext(), error.getMessage());
                handleAuthError(error);
            }
        }
    }

    private void handleAuthError(Throwable e) {
        if (ApiErrorMapper.isAuthError(e) && activityRef != null) {
            Activity activity = activityRef.get();
            // The soft reference may already be cleared, so login is skipped when the activity is
            // gone.
            if (activity != null) {
                if (forceLogin) {
                    AppUserInfo.getInstance().doLogin(activity);
                }
            }
        }
    }

    @Override
    public void onComplete() {

    }
}
