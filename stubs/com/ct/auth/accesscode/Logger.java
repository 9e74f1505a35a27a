// Stand-in for the carrier one-key-login SDK (com.ct.auth): SDK log switch.
package com.ct.auth.accesscode;

import android.util.Log;

class Logger {

    private static boolean enabled;

    static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }
}
