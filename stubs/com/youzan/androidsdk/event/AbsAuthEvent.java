// Stand-in for the Youzan shop SDK's AbsAuthEvent: the shop page asks the app to log the user in.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsAuthEvent {
    public abstract void call(Context context, boolean isForce);
}
