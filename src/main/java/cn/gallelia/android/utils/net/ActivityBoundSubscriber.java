package cn.gallelia.android.utils.net;

import android.app.Activity;

/**
 * HTTP callback bound to the activity that started the request: errors go through
 * HttpOnNextListener with that activity, so a login prompt can be shown on it.
 */
public abstract class ActivityBoundSubscriber<T> extends HttpOnNextListener<T> {

    public ActivityBoundSubscriber(Activity activity) {
        super(activity);
    }
}
