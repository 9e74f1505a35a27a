// Stand-in for the carrier one-key-login SDK (com.ct.auth): mobile-data state.
package com.ct.auth.accesscode;

import android.content.Context;
import android.telephony.TelephonyManager;

class NetworkUtil {

    static boolean isDataEnabled(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY
                    && manager.isDataEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * The SDK's own labels for the SIM and data-switch state.
     */
    static String getNetworkType(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null || manager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return "未插卡";
        }
        return isDataEnabled(context) ? "插卡且开启数据开关" : "插卡未开启数据开关";
    }
}
