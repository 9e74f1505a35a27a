/*
 * Static helpers that read display metrics, system dimensions, device identifiers, the clipboard
 * and the app's tasks, and that switch a view's layer type. Window sizes come from the activity's
 * display when the context is an activity, otherwise from resources. Screen sizes come from the
 * real display metrics, which include the system bars. Values the system doesn't give come back as
 * 0 or "" instead of null.
 */
package cn.gallelia.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

/** Screen, density and device helpers. */
public class PhoneUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.625 gives
        // 26.25 + 0.5 = 26.75, which is cast to 26.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity also carries the user's font size setting, so the same sp can map to more
        // pixels than the same dp.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int sp2px(Context context, int sp) {
        return sp2px(context, (float) sp);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** Width of the app window. */
    public static int getWindowWidth(Context context) {
        return windowMetrics(context).widthPixels;
    }

    /** Height of the app window. */
    public static int getWindowHight(Context context) {
        return windowMetrics(context).heightPixels;
    }

    /** Width of the whole screen (system bars included). */
    public static int getScreenWidth(Context context) {
        return realMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return realMetrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Both bar heights come from the platform's own dimension resources, and are 0 when the
        // name isn't defined.
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    public static boolean isHigherLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** The device id (ANDROID_ID). */
    public static String id(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The IMEI where the system still gives it, else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing TelephonyManager or a null id both end in "", as does a refused permission
            // below.
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** Puts {@code text} on the clipboard ("" clears it). */
    public static void copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The clip has no label and replaces whatever was on the clipboard.
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    public static String getClipboardText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Checks for a clip with at least one item before reading item 0, so an empty clipboard
        // gives "".
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns a Uri or Intent item into text, not only plain text.
        CharSequence text = cm.getPrimaryClip().getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    public static void closeHardwareSpeedup(View view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public static void openHardwareSpeedup(View view) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /** Whether an activity of {@code activityClass} is in one of the app's tasks. */
    public static boolean isExistMainActivity(Context context, Class<?> activityClass) {
        // resolveActivity gives the component the class maps to, or null when the package declares
        // no such activity.
        ComponentName cmpName = new Intent(context, activityClass).resolveActivity(context.getPackageManager());
        if (cmpName == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // getAppTasks lists only this app's own tasks. A task counts when the activity is at its
        // root or on top, so an activity in the middle of a task is not found.
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        for (ActivityManager.AppTask task : tasks) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if (cmpName.equals(info.baseActivity) || cmpName.equals(info.topActivity)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the device is a Huawei one (EMUI). */
    public static boolean isSystemEMEI() {
        // Compares the manufacturer without regard to case.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static int dimen(Context context, String name) {
        // getIdentifier returns 0 for an unknown name, so the id > 0 test gives 0 instead of a
        // failed resource lookup.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static DisplayMetrics windowMetrics(Context context) {
        // An activity's display metrics describe its window; any other context falls back to the
        // resource metrics.
        if (context instanceof Activity) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            return dm;
        }
        return context.getResources().getDisplayMetrics();
    }

    private static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            // Without a WindowManager this falls back to the resource metrics.
            return context.getResources().getDisplayMetrics();
        }
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }
}
