// Stand-in for the carrier one-key-login SDK (com.ct.auth): SIM identifiers, empty where the system refuses them.
package com.ct.auth.accesscode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

class SimInfoUtil {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    static String getImsi(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = manager == null ? null : manager.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    static String getIccid(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String iccid = manager == null ? null : manager.getSimSerialNumber();
            return iccid == null ? "" : iccid;
        } catch (SecurityException e) {
            return "";
        }
    }
}
