/*
 * Abstract base for HTTP result callbacks that gives subclasses empty onStart, onComplete and
 * onCancel and shared error handling. onError logs the stack trace and maps the throwable through
 * ApiErrorMapper.convertException. If the mapped error is an auth error, it posts a clear of the
 * stored user info to the framework handler. If toasts are enabled and the call is on the main
 * thread, it shows the mapped message and then handleLoginError either starts login or shows a
 * login dialog on the activity held by the SoftReference.
 */
package cn.gallelia.android.note;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import cn.gallelia.android.UserInfoHelper;
import com.dortatro.common.utils.ThreadUtils;
import cn.gallelia.framework.provider.AppUserInfoInf;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.http.listener.HttpListener;
import cn.gallelia.utils.ToastUtil;

import app.net.ApiErrorMapper;

import java.lang.ref.SoftReference;

/**
 * 网络请求的结果处理
 */
public abstract class HttpOnNextListener<T> implements HttpListener<T> {
    /**
     * Set only when the constructor receives a FragmentActivity; otherwise it stays null and
     * handleLoginError returns without acting.
     */
    protected SoftReference<FragmentActivity> activityRef;

    private boolean loginRequired;

    private boolean showErrorToast;

    public HttpOnNextListener() {
        this((Context) null);
    }

    public HttpOnNextListener(Context context) {
        this(context, false);
    }

    public HttpOnNextListener(Context context, boolean loginRequired) {
        this(context, loginRequired, true);
    }

    /**
     * The shorter constructors chain here with these defaults: no context, loginRequired false,
     * showErrorToast true.
     */
    public HttpOnNextListener(Context context, boolean loginRequired, boolean showErrorToast) {
        if (context instanceof FragmentActivity) {
            activityRef = new SoftReference<>((FragmentActivity) context);
        }

        this.loginRequired = loginRequired;
        this.showErrorToast = showErrorToast;
    }

    /**
     * 默认初始化方法，用于子类重写
     */
    @Override
    public void onStart() {
    }

    /**
     * 默认结束方法，用于子类重写
     */
    @Override
    public void onComplete() {
    }

    @Override
    public void onCancel() {
    }

    private void handleLoginError(Throwable e) {
        if (ApiErrorMapper.isAuthError(e)) {
            if (activityRef == null) {
                return;
            }
            FragmentActivity activity = activityRef.get();
            if (!(activity instanceof Activity)) {
                return;
            }
            AppUserInfoInf inf = UserInfoHelper.INSTANCE.getAppUserInfo2();
            // loginRequired takes precedence, so when it is set only doLogin runs; otherwise a
            // login dialog carrying the error message is shown.
            if (loginRequired) {
                inf.doLogin(activity);
            } else if (showErrorToast) {
                String errorMsg = e.getMessage();
                inf.showLoginDialog(activity, errorMsg, false, true);
            }

        }
    }

    @Override
    public void onError(Throwable e) {
        if (e != null) {
            e.printStackTrace();
            Throwable converThrowable = ApiErrorMapper.convertException(e);
            //如果是token过期,需要退出当前账户
            if (ApiErrorMapper.isAuthError(converThrowable)) {
                Handler handler = FrameworkApplication.Companion.getHandler();
                // The clear is posted, so it runs later through the handler and not inside this
                // call; when no handler exists it is skipped.
                if (handler != null) {
                    handler.post(() -> UserInfoHelper.INSTANCE.getAppUserInfo2().clearUserInfo());
                }
            }
            // Off the main thread, neither the toast nor the login handling runs, so the error is
            // only logged and may trigger the clear above.
            if (showErrorToast && ThreadUtils.isMainThread()) {
                ToastUtil.showShortToast(FrameworkApplication.Companion.getContext(), converThrowable.getMessage());
                handleLoginError(converThrowable);
            }
        }
    }
}
