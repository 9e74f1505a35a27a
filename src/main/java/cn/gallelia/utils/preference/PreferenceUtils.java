/*
 * Lazily creates one shared wrapper over two private SharedPreferences files, one for security
 * strings and one for plain boolean, int and long settings. Reads return the caller's default when
 * a key is absent. Plain writes are applied asynchronously, and security writes can be committed
 * synchronously.
 */
package cn.gallelia.utils.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's private preferences. "Security" strings (the auth token, per-account notes) are kept
 * in their own private file, apart from the plain settings.
 */
public class PreferenceUtils {
    private static PreferenceUtils instance;
    private final SharedPreferences prefs;
    private final SharedPreferences securityPrefs;

    private PreferenceUtils(Context context) {
        prefs = context.getSharedPreferences("preference", Context.MODE_PRIVATE);
        securityPrefs = context.getSharedPreferences("security_preference", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUtils getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context stops the singleton from holding on to an activity
            // that was passed in; the passed context is the fallback when none is returned. Later
            // calls ignore their context argument.
            Context app = context.getApplicationContext();
            instance = new PreferenceUtils(app != null ? app : context);
        }
        return instance;
    }

    public String getSecurityString(String key) {
        // An absent key reads as the empty string.
        return getSecurityString(key, "");
    }

    public String getSecurityString(String key, String defValue) {
        return securityPrefs.getString(key, defValue);
    }

    public void putSecurityString(String key, String value) {
        putSecurityString(key, value, false);
    }

    /** {@code commit}: write at once instead of in the background. */
    public void putSecurityString(String key, String value, boolean commit) {
        SharedPreferences.Editor editor = securityPrefs.edit().putString(key, value);
        // commit() writes to disk on this thread, and its success result is dropped here; apply()
        // updates memory at once and writes later.
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
