/*
 * An X5 WebView that enables JavaScript and DOM storage, installs its own ListenerClient as the
 * engine's real client, and turns download requests into WebPageListener calls. setWebViewClient
 * is overridden so that it only stores the caller's client. For each page event ListenerClient
 * handles, it calls that stored client first and the listener second, so both see the event.
 */
package cn.gallelia.common.view.web.x5;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.URLUtil;

import cn.gallelia.common.view.web.WebPageListener;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * X5内核的WebView：页面加载事件交给WebPageListener，其余交给设置的WebViewClient
 */
public class X5AdvancedWebView extends WebView {
    private WebPageListener listener;
    private WebViewClient customClient;

    public X5AdvancedWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // super is needed because the override only stores the client; calling it here would leave
        // the engine without the listening client.
        super.setWebViewClient(new ListenerClient());
        setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            if (listener != null) {
                listener.onDownloadRequested(url, URLUtil.guessFileName(url, contentDisposition, mimeType), mimeType,
                        contentDisposition, contentLength);
            }
        });
    }

    public void setListener(Activity activity, WebPageListener listener) {
        this.listener = listener;
    }

    /**
     * The client is kept and called from the listening client; null removes it.
     */
    @Override
    public void setWebViewClient(WebViewClient client) {
        this.customClient = client;
    }

    private class ListenerClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (customClient != null) {
                customClient.onPageStarted(view, url, favicon);
            }
            if (listener != null) {
                listener.onPageStarted(url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (customClient != null) {
                customClient.onPageFinished(view, url);
            }
            if (listener != null) {
                listener.onPageFinished(url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (customClient != null) {
                customClient.onReceivedError(view, errorCode, description, failingUrl);
            }
            if (listener != null) {
                listener.onPageError(errorCode, description, failingUrl);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            if (customClient != null) {
                customClient.onLoadResource(view, url);
            }
            if (listener != null) {
                listener.onLoadResource(url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The stored client decides first; when it returns true, the listener is not asked and
            // the view does not load the url.
            if (customClient != null && customClient.shouldOverrideUrlLoading(view, url)) {
                return true;
            }
            // A scheme other than http, https or about, such as tel:, is handed to the listener
            // and not loaded. Without a listener, false is returned and the view loads the url
            // itself.
            if (url != null && !URLUtil.isNetworkUrl(url) && !URLUtil.isAboutUrl(url) && listener != null) {
                listener.onExternalPageRequest(url);
                return true;
            }
            return false;
        }
    }
}
