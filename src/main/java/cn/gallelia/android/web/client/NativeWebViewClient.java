/*
 * Routes navigation in a platform WebView. URLs with the gallelia scheme go to LinkAnalyzeVM
 * inside the app, and URLs whose scheme is in UrlConfig's pay-app list go to another app through
 * an ACTION_VIEW intent. Everything else gets the default WebViewClient handling. An optional
 * WebResourceCallback, set through the chainable setListener, hears of each loaded resource and of
 * each scheme URL this client handled itself.
 */
package cn.gallelia.android.web.client;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.gallelia.android.link.UrlConfig;
import cn.gallelia.android.link.viewmodel.LinkAnalyzeVM;
import cn.gallelia.android.web.callback.WebResourceCallback;
import cn.gallelia.framework.constants.LinkAnalysisType;

public class NativeWebViewClient extends WebViewClient {
    /**
     * Context that both the in-app link analysis and the external intents are started from.
     */
    private Activity activity;
    private WebResourceCallback listener;
    public NativeWebViewClient(Activity activity) {
        this.activity = activity;
    }
    public NativeWebViewClient setListener(WebResourceCallback listener) {
        this.listener = listener;
        return this;
    }
    /**
     * The resource URL is forwarded only after the default handling has run; with no listener set,
     * nothing more happens.
     */
    @Override public void onLoadResource(WebView view, final String url) {
        super.onLoadResource(view, url);
        if (listener != null) {
            listener.onLoadResource(url);
        }
    }
    /**
     * For example, a gallelia URL is always consumed and returns true. A pay-app URL returns true
     * only when startActivity succeeds; if it throws, the error is printed and control falls to
     * the default result.
     */
    @Override public boolean shouldOverrideUrlLoading(WebView view, final String url) {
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
        return super.shouldOverrideUrlLoading(view, url);
    }
}
