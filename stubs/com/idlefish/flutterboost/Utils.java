// Stand-in for flutter_boost 1.x Utils.assembleUrl: a URL with the parameters appended as its query.
package com.idlefish.flutterboost;

import android.net.Uri;

import java.util.Map;

public final class Utils {

    private Utils() {
    }

    public static String assembleUrl(String url, Map<String, Object> urlParams) {
        if (urlParams == null || urlParams.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> e : urlParams.entrySet()) {
            builder.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        return builder.build().toString();
    }
}
