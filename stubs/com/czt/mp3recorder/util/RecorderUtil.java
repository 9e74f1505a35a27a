// Stand-in for mp3recorder's RecorderUtil: the remote-config probe and the record-audio permission gate before a recording starts.
package com.czt.mp3recorder.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Recorder switches and the record-audio permission check.
 */
public class RecorderUtil {

    private static final int REQUEST_RECORD_AUDIO = 0x7101;

    /**
     * Whether the app's remote config, which switches silence detection, is present.
     */
    public static boolean isRemoteConfigAvailable() {
        try {
            Class.forName("cn.gallelia.framework.constants.RemoteConfig");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Runs the action when recording is allowed. Otherwise the permission is asked for (when the
     * context is an activity) and the action is dropped; the user starts it again once allowed.
     */
    public static void checkAndRun(Context context, Runnable action) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            action.run();
        } else if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
        }
    }
}
