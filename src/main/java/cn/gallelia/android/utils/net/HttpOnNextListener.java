/*
 * Base callback for HTTP requests that leaves onNext to subclasses and gives every failure the
 * same handling. onError prints the error and maps it through ApiErrorMapper. For auth errors it
 * clears the stored user on the main handler. On the main thread it then shows the message as a
 * toast and posts a login check. That check uses the activity held in mSoftReference, so login
 * handling needs a FragmentActivity passed to a constructor; the no-argument form keeps no
 * activity and only clears and toasts. isOpenLoginDirect chooses opening login over the dialog,
 * and isShowLoginTips gates both the toast and the dialog.
 */
package cn.gallelia.android.utils.net;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.user.AppUserInfo;
import com.dortatro.common.utils.ThreadUtils;
import cn.gallelia.http.listener.HttpListener;
import cn.gallelia.utils.ToastUtil;

import app.net.ApiErrorMapper;

import java.lang.ref.SoftReference;

public abstract class HttpOnNextListener<T> implements HttpListener<T> {
    private static final String TAG = "HttpError";

    /**
     * Set only when the constructor gets a FragmentActivity. It is soft, so the listener does not
     * keep a finished activity alive, and get() can later return null.
     */
    protected SoftReference<FragmentActivity> mSoftReference;
    private boolean isOpenLoginDirect = false;
    private boolean isShowLoginTips = true;

    public HttpOnNextListener() {
        this(null);
    }

    public HttpOnNextListener(Context context) {
        this(context, false);
    }

    public HttpOnNextListener(Context context, boolean isOpenLogin) {
        this(context, isOpenLogin, true);
    }

    public HttpOnNextListener(Context context, boolean isOpenLogin, boolean isShowDialog) {
        if (context instanceof FragmentActivity) {
            mSoftReference = new SoftReference<>((FragmentActivity) context);
        }
        this.isOpenLoginDirect = isOpenLogin;
        this.isShowLoginTips = isShowDialog;
    }


    @Override
    public void onStart() {
        // nothing
    }

    @Override
    public void onComplete() {
        // nothing
    }


    private void checkTokenStateException(Throwable e) {
        if (ApiErrorMapper.isAuthError(e)) {
            if (mSoftReference != null) {
                FragmentActivity activity = mSoftReference.get();
                if (activity instanceof BwBaseToolBarActivity) {
                    if (isOpenLoginDirect) {
                        AppUserInfo.getInstance().doLogin(activity);
                    } else {
                        if (isShowLoginTips) {
                            AppUserInfo.getInstance().showLoginDialog(activity, e.getMessage(), false, true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e != null) {
            e.printStackTrace();

            Throwable exception = ApiErrorMapper.convertException(e);
            if (ApiErrorMapper.isAuthError(exception)) {
                BwApplication.getMainHandler().post(() -> AppUserInfo.getInstance().clearUserInfo());
            }

            // Off the main thread neither the toast nor the login check runs; only the clearing
            // above is posted.
            if (ThreadUtils.isMainThread()) {
                if (isShowLoginTips) {
                    ToastUtil.showShortToast(BwApplication.getAppContext(), exception.getMessage());
                }
                // posted after the clearing above: showLoginDialog shows nothing while the user is still logged in
                BwApplication.getMainHandler().post(() -> checkTokenStateException(exception));
            }
        }
    }

    @Override
    public abstract void onNext(T t);

    @Override
    public void onCancel() {
        // nothing
    }
}
