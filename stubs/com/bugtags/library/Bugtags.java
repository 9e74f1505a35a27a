// Stand-in for the Bugtags bug reporter and remote config: reporting calls are accepted; the remote config holds the values set for the app, fetched from the backend stand-in (remote_config at the app's API base, ApiConfig) once started and on sync.
package com.bugtags.library;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import app.net.ApiConfig;

public final class Bugtags {

    private static final RemoteConfig REMOTE_CONFIG = new RemoteConfig();
    private static volatile JSONObject values = new JSONObject();
    /** Started and not fetched yet: as the SDK keeps trying in the background, each read tries again until the service answers. */
    private static volatile boolean pending;

    private Bugtags() {
    }

    public static void start(String appKey, Application application, int invocationEvent, BugtagsOptions options) {
        pending = true;
    }

    public static void setUserData(String key, String value) {
    }

    public static void sync(boolean sync) {
        fetch();
    }

    /** Fetches the values set for the app; they stay as they were when the service can't be reached. */
    private static void fetch() {
        try (InputStream in = new URL(ApiConfig.apiBaseUrl + "remote_config").openStream()) {
            values = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("data");
            pending = false;
        } catch (Exception e) {
            // no service reached: the values stay
        }
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }

    public static RemoteConfig remoteConfig() {
        if (pending) {
            fetch();
        }
        return REMOTE_CONFIG;
    }

    /** The remote config: the last fetched values (no string, 0 for a key not set). */
    public static final class RemoteConfig {

        public String getString(String key) {
            return values.optString(key, null);
        }

        public int getInteger(String key) {
            return values.optInt(key);
        }
    }
}
