// Stand-in for mp3recorder's RecorderUtil: whether the app's RemoteConfig (read by reflection) is on the class path.
package com.czt.mp3recorder.util;

public final class RecorderUtil {

    private RecorderUtil() {
    }

    public static boolean isRemoteConfigAvailable() {
        try {
            Class.forName("cn.gallelia.framework.constants.RemoteConfig");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
