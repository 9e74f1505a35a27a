package cn.gallelia.android.user.utils.net;

import android.content.Context;

import cn.gallelia.android.utils.net.HttpOnNextListener;

/**
 * Listener of the account calls: the error handling of HttpOnNextListener (auth errors clear the user, a toast,
 * login) for a screen; subclasses take the answer in onNext.
 */
public abstract class ApiObserver<T> extends HttpOnNextListener<T> {

    public ApiObserver(Context context, boolean forceLogin) {
        super(context, forceLogin);
    }

    public ApiObserver(Context context, boolean forceLogin, boolean showToast) {
        super(context, forceLogin, showToast);
    }
}
