// Stand-in for the Youzan shop SDK: no shop service here; calls are accepted and no user is ever logged in to the shop.
package com.youzan.androidsdk;

import android.content.Context;

import com.youzan.androidsdk.basic.YouzanBasicSDKAdapter;

public final class YouzanSDK {

    private YouzanSDK() {
    }

    public static void init(Context context, String clientId, YouzanBasicSDKAdapter adapter) {
    }

    public static void sync(Context context, YouzanToken token) {
    }

    public static void userLogout(Context context) {
    }
}
