// Stand-in for the Bugtags bug reporter and remote config: no service here; reporting calls are accepted and the remote config is empty (no string, 0).
package com.bugtags.library;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

public final class Bugtags {

    private static final RemoteConfig REMOTE_CONFIG = new RemoteConfig();

    private Bugtags() {
    }

    public static void start(String appKey, Application application, int invocationEvent, BugtagsOptions options) {
    }

    public static void setUserData(String key, String value) {
    }

    public static void sync(boolean sync) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }

    public static RemoteConfig remoteConfig() {
        return REMOTE_CONFIG;
    }

    /** The remote config: nothing was ever fetched. */
    public static final class RemoteConfig {

        public String getString(String key) {
            return null;
        }

        public int getInteger(String key) {
            return 0;
        }
    }
}
