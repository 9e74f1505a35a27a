/*
 * Writes the login token as an X-Auth-Token cookie on each host taken from the web, api and
 * activity base URLs of ApiConfig. The system WebView store and the X5 store are each written by
 * their own method, and either store can be wiped as a whole. Hosts are recomputed from ApiConfig
 * on every call, so a base URL changed at runtime is picked up by the next sync.
 */
package cn.gallelia.common.view.web;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.net.ApiConfig;

/**
 * 登录态写入网页cookie（系统内核和X5内核各有一套cookie）
 */
public class CookieUtils {
    private static final String TOKEN_KEY = "X-Auth-Token";

    private CookieUtils() {
    }

    /**
     * Hosts of the app's own pages that read the login token.
     */
    private static String[] hosts() {
        return new String[]{host(ApiConfig.webBaseUrl), host(ApiConfig.apiBaseUrl), host(ApiConfig.actBaseUrl)};
    }

    private static String host(String url) {
        // An empty or null url gives a null host, as does a url with no authority part; the sync
        // loops skip null hosts.
        return TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
    }

    /**
     * An empty token clears the value.
     */
    public static void syncCookie(Context context, String token) {
        android.webkit.CookieManager manager = android.webkit.CookieManager.getInstance();
        manager.setAcceptCookie(true);
        for (String host : hosts()) {
            if (host != null) {
                // A null token writes an empty value: token "abc" gives "X-Auth-Token=abc", and
                // null gives "X-Auth-Token=".
                manager.setCookie(host, TOKEN_KEY + "=" + (token == null ? "" : token));
            }
        }
        manager.flush();
    }

    public static void syncX5Cookie(Context context, String token) {
        com.tencent.smtt.sdk.CookieManager manager = com.tencent.smtt.sdk.CookieManager.getInstance();
        manager.setAcceptCookie(true);
        for (String host : hosts()) {
            if (host != null) {
                manager.setCookie(host, TOKEN_KEY + "=" + (token == null ? "" : token));
            }
        }
        manager.flush();
    }

    public static void clearCookies(Context context) {
        android.webkit.CookieManager manager = android.webkit.CookieManager.getInstance();
        // Removes every cookie in the system store, not only the token, and passes no callback to
        // wait for.
        manager.removeAllCookies(null);
        manager.flush();
    }

    public static void clearX5Cookies(Context context) {
        com.tencent.smtt.sdk.CookieManager manager = com.tencent.smtt.sdk.CookieManager.getInstance();
        manager.removeAllCookies(null);
        manager.flush();
    }
}
