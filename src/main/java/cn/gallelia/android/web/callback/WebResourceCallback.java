/*
 * Callback for resources a web view loads and for app-handled scheme URLs.
 */
package cn.gallelia.android.web.callback;

public interface WebResourceCallback {
    void onLoadResource(String url);
    void onSchemeUrl(String url);
}
