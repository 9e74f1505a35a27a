/*
 * Applies the same URL routing as the platform-WebView client, but for the WebView and
 * WebViewClient of the SDK imported here. gallelia-scheme URLs are analyzed in-app through
 * LinkAnalyzeVM. Schemes listed by UrlConfig.getPayApps() are opened by another app via
 * ACTION_VIEW, and all other URLs get the SDK's default handling. The chainable setListener
 * attaches an optional WebResourceCallback that hears of loaded resources and of each scheme URL
 * consumed here.
 */
package cn.gallelia.android.web.client;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.gallelia.android.link.UrlConfig;
import cn.gallelia.android.link.viewmodel.LinkAnalyzeVM;
import cn.gallelia.android.web.callback.WebResourceCallback;
import cn.gallelia.framework.constants.LinkAnalysisType;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebViewClient extends WebViewClient {
    private Activity activity;
    private WebResourceCallback listener;
    public X5WebViewClient(Activity activity) {
        this.activity = activity;
    }
    public X5WebViewClient setListener(WebResourceCallback listener) {
        this.listener = listener;
        return this;
    }
    /**
     * Default handling runs first; the listener, when set, then receives the resource URL.
     */
    @Override public void onLoadResource(WebView webView, final String url) {
        super.onLoadResource(webView, url);
        if (listener != null) {
            listener.onLoadResource(url);
        }
    }
    /**
     * Returning true tells the web view not to load the URL itself. An empty or null url skips
     * both branches and goes straight to the default result.
     */
    @Override public boolean shouldOverrideUrlLoading(WebView webView, final String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // in-app links are analyzed here; listed external schemes are opened by other apps
            if ("gallelia".equals(scheme)) {
                LinkAnalyzeVM.schemeAnalyze(activity, url, LinkAnalysisType.WEB);
                if (listener != null) {
                    listener.onSchemeUrl(url);
                }
                return true;
            } else if (UrlConfig.getPayApps().contains(scheme)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // If no app can open the pay URL, startActivity throws; the error is printed and
                // the method falls back to the default result instead of returning true.
                try {
                    activity.startActivity(intent);
                    if (listener != null) {
                        listener.onSchemeUrl(url);
                    }
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
