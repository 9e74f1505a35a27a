/*
 * Serves as the base for HTTP result listeners: start, cancel and complete do nothing, and errors
 * get shared handling. onError logs the throwable and maps it with ApiErrorMapper. On auth errors
 * it posts clearing of the stored user info. On the main thread with showToast set, it shows the
 * message and may send the user to log in. The host activity is held softly and used only while
 * still reachable.
 */
package cn.gallelia.android.user.utils.net;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import com.dortatro.common.utils.ThreadUtils;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.http.listener.HttpListener;
import cn.gallelia.utils.ToastUtil;

import app.net.ApiErrorMapper;

import java.lang.ref.SoftReference;

public abstract class HttpOnNextListener<T> implements HttpListener<T> {

    /**
     * Stays null when the context is not a FragmentActivity, and handleAuthError then does
     * nothing.
     */
    protected SoftReference<FragmentActivity> activityRef;
    private boolean forceLogin;
    private boolean showToast;

    public HttpOnNextListener() {
        this(null);
    }

    public HttpOnNextListener(Context context) {
        this(context, false);
    }

    /**
     * Two-argument form that shows toasts by default. The no-argument form has no activity and
     * forceLogin false.
     */
    public HttpOnNextListener(Context context, boolean forceLogin) {
        this(context, forceLogin, true);
    }

    /**
     * @param context    调用该listener的activity
     * @param forceLogin 是否强制登录
     * @param showToast  是否需要展示提示
     */
    public HttpOnNextListener(Context context, boolean forceLogin, boolean showToast) {
        if (context instanceof FragmentActivity) {
            activityRef = new SoftReference<>((FragmentActivity) context);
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
                // Posted to the main handler, so clearing runs on the main thread whichever thread
                // delivered the error, and it happens even when showToast is false.
                FrameworkApplication.Companion.getMainHandler().post(() -> AppUserInfo.getInstance().clearUserInfo());
            }
            // Off the main thread nothing is shown, and the auth redirect below is skipped as
            // well.
            if (showToast && ThreadUtils.isMainThread()) {
                ToastUtil.showShortToast(FrameworkApplication.Companion.getContext(), error.getMessage());
                handleAuthError(error);
            }
        }
    }

    private void handleAuthError(Throwable e) {
        // Acts only for a BwBaseToolBarActivity host. showToast is always true on this path, so
        // without forceLogin a login dialog carrying the error message is shown.
        if (ApiErrorMapper.isAuthError(e) && activityRef != null) {
            FragmentActivity activity = activityRef.get();
            if (activity instanceof BwBaseToolBarActivity) {
                if (forceLogin) {
                    AppUserInfo.getInstance().doLogin(activity);
                } else if (showToast) {
                    AppUserInfo.getInstance().showLoginDialog(activity, e.getMessage(), false, true);
                }
            }
        }
    }

    @Override
    public void onComplete() {
    }
}
