/*
 * Reacts to page events for a WebViewActivity. When a page finishes, it shows the content and
 * copies the WebViewProxy's page title into the activity title. On an error, it shows the error
 * view with a blank title. External page requests are loaded in the same proxy, and start,
 * download and resource events are ignored.
 */
package cn.gallelia.android.web.client;

import android.graphics.Bitmap;

import cn.gallelia.android.home.view.WebViewActivity;
import cn.gallelia.common.view.web.WebPageListener;
import cn.gallelia.common.view.web.proxy.WebViewProxy;
import cn.gallelia.utils.StringUtils;

public class WebPageListenerImpl implements WebPageListener {
    protected WebViewActivity activity;
    protected WebViewProxy webViewProxy;
    public WebPageListenerImpl(WebViewActivity activity, WebViewProxy webViewProxy) {
        this.activity = activity;
        this.webViewProxy = webViewProxy;
    }
    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }
    @Override
    public void onPageFinished(String url) {
        if (activity != null) {
            activity.showContentView();
            String title = webViewProxy.getTitle();
            if (!StringUtils.isEmpty(title)) {
                if (title.startsWith("http")) {
                    activity.setTitle("");
                } else {
                    activity.setTitle(title);
                }
            } else {
                activity.setTitle("");
            }
        }
    }
    @Override
    public void onExternalPageRequest(String url) {
        webViewProxy.loadUrl(url);
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, String contentDisposition, long contentLength) {

    }

    /**
     * Both the error text and the title are cleared, so no stale title from an earlier page
     * remains.
     */
    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        if (activity != null) {
            activity.showError("");
            activity.setTitle("");
        }
    }
    @Override
    public void onLoadResource(String url) {
    }
}
