// Stand-in for the carrier one-key-login SDK (com.ct.auth): JSON and exception text helpers.
package com.ct.auth.accesscode;

import org.json.JSONObject;

class JsonUtil {

    static String describe(Exception e) {
        return e == null ? "" : e.getClass().getSimpleName() + ": " + e.getMessage();
    }

    static String getString(JSONObject object, String key) {
        return object == null ? "" : object.optString(key, "");
    }

    static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
