/*
 * Checks the system's running-service list for a service with a given class name.
 */
package cn.gallelia.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class DeviceUtil {

    /** Whether the service with class name {@code serviceClassName} is running. */
    public static boolean isServiceALive(Context context, String serviceClassName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // The match needs the full class name; on recent Android versions this list holds only the
        // caller's own services.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service.getClassName().equals(serviceClassName)) {
                return true;
            }
        }
        return false;
    }
}
