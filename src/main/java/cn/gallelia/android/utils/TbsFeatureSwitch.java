/*
 * Writes an int switch value into a per-process SharedPreferences file whose name is derived from
 * the current process name. Any exception during lookup or writing is printed and swallowed, so
 * callers get no signal of failure.
 */
package cn.gallelia.android.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

public class TbsFeatureSwitch {
    /**
     * @param switchSate 保存开关设置
     */
    public static void saveImageScanSwitch(Context context, int switchSate) {
        try {
            final String KEY_IMAGE_SCAN_SWITCH = "key_tbs_general_feature_switch_click_image_scan";
            // 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
            int tbs_public_settings_flag = 0;
            String prefix = "";
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Scans running processes for this pid; if none matches, prefix stays empty and the
            // file becomes "_tbs_public_settings".
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    prefix = appProcess.processName;
                }
            }
            // Colons are replaced so a process such as "app:remote" maps to the file
            // "app_remote_tbs_public_settings".
            String prefName = prefix.replace(":", "_") + "_tbs_public_settings";
            SharedPreferences tbsSharedPreferences = context.getSharedPreferences(prefName, tbs_public_settings_flag);
            SharedPreferences.Editor editor = tbsSharedPreferences.edit();
            editor.putInt(KEY_IMAGE_SCAN_SWITCH, switchSate);
            // commit writes synchronously on the calling thread; its boolean result is not
            // checked.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
