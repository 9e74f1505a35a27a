/*
 * Static helpers that read a package's version through PackageManager, return Build fields, open a
 * store app on this app's listing, hand an APK to the system installer and find the current
 * process name. The version-code lookup also serves as an install check, because a missing package
 * yields -1, which isQQDownloaderInstall tests for. isMainProcess builds on getProcessName by
 * matching the current pid's process name against the package name.
 */
package cn.gallelia.utils.apk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

import cn.gallelia.utils.PhoneUtils;

/** App and device info, APK install. */
public class AppUtils {
    /**
     * Package name of the store app, used both to test whether it is installed and to pin the
     * store intent to it.
     */
    private static final String QQ_DOWNLOADER = "com.tencent.android.qqdownloader";

    public static int getAppVersionCode(Context context) {
        return getAppVersionCode(context, context.getPackageName());
    }

    /** The version code of package {@code pkg}, -1 when it isn't installed. */
    public static int getAppVersionCode(Context context, String pkg) {
        try {
            // Flags 0 asks for the bare PackageInfo; NameNotFoundException, thrown when the
            // package is absent, becomes -1 so callers can compare against it.
            return context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getBuildVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getBuildModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** {@code format} filled with version name, system version, device model and device id. */
    public static String getXStaticParam(Context context, String format) {
        // The four values fill the format's specifiers in order, e.g. "v%s;os%s;%s;%s" with
        // version "2.1" and release "10" starts "v2.1;os10;"; String.format ignores extra
        // arguments when the format has fewer specifiers.
        return String.format(format, getAppVersionName(context), Build.VERSION.RELEASE, Build.MODEL, PhoneUtils.id(context));
    }

    public static boolean isQQDownloaderInstall(Context context) {
        return getAppVersionCode(context, QQ_DOWNLOADER) != -1;
    }

    /** Opens this app's page in the QQ Downloader store. */
    public static void installByQQDownloader(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        // Pinning the intent to the store package keeps other market handlers from taking it; when
        // that store is absent, the catch below swallows the ActivityNotFoundException.
        intent.setPackage(QQ_DOWNLOADER);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Starts the system installer on the APK at {@code apkPath} (shared through the FileProvider {@code authority}). */
    public static void installApp(Context context, String apkPath, String authority) {
        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a context that is not an activity start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From Android N a file URI can't be handed to another app, so a FileProvider content URI
        // is used with a read grant for the installer; older versions take the plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, authority, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static boolean isMainProcess(Context context) {
        // The main process is named after the package, so other processes of the app, and a null
        // name from getProcessName, give false.
        return context.getPackageName().equals(getProcessName(context, android.os.Process.myPid()));
    }

    /** The name of process {@code pid} of this app, null when unknown. */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null ActivityManager or a null process list falls through to null, as does a pid found
        // in no entry.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
