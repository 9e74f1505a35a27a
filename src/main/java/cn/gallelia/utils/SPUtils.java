/*
 * Wraps one private preferences file. Every get reads it through the application context, and
 * every put opens an editor, stores one value and saves it through save. Lists are stored as a
 * single JSON array string under one key and read back into a new list.
 */
package cn.gallelia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** get/put on the app's "config" preferences. The last boolean of a put: true = commit at once, false = apply. */
public class SPUtils {
    private static final String NAME = "config";

    public static SharedPreferences getSharedPreference(Context context, String name) {
        // the application context is null while the application itself is being attached
        Context app = context.getApplicationContext();
        // Falling back to the given context keeps the call working during that attach; both
        // contexts open the same private file.
        return (app != null ? app : context).getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences sp(Context context) {
        return getSharedPreference(context, NAME);
    }

    /**
     * Each getter returns defValue when the key is absent.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value, false);
    }

    public static void putBoolean(Context context, String key, boolean value, boolean commit) {
        // commit writes to disk before returning; apply updates memory at once and writes in the
        // background.
        save(sp(context).edit().putBoolean(key, value), commit);
    }

    public static void putInt(Context context, String key, int value) {
        // putInt, putLong and remove always use apply.
        save(sp(context).edit().putInt(key, value), false);
    }

    public static void putLong(Context context, String key, long value) {
        save(sp(context).edit().putLong(key, value), false);
    }

    public static void putString(Context context, String key, String value) {
        putString(context, key, value, false);
    }

    public static void putString(Context context, String key, String value, boolean commit) {
        save(sp(context).edit().putString(key, value), commit);
    }

    public static void remove(Context context, String key) {
        save(sp(context).edit().remove(key), false);
    }

    /** The stored list in its order; an empty list when none is stored. */
    public static List<String> getStrListValue(Context context, String key) {
        List<String> list = new ArrayList<>();
        // An absent key returns the null default, which gives the empty list.
        String json = getString(context, key, null);
        if (json == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            // A value that isn't a JSON array empties the list, so a partly read list is never
            // returned.
            list.clear();
        }
        return list;
    }

    public static void putStrListValue(Context context, String key, List<String> values) {
        // For ["a", "b"] this stores the text ["a","b"], saved with apply.
        putString(context, key, new JSONArray(values).toString());
    }

    private static void save(SharedPreferences.Editor editor, boolean commit) {
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
