/*
 * Bridges web page events to a NewsDetailActivity. Links the page asks to open externally are
 * loaded back into the same WebViewProxy. A load error puts the activity in its error state, and a
 * finished load shows its content view. Page-start, download and resource events are ignored.
 */
package cn.gallelia.android.opPage.view.listener;

import android.graphics.Bitmap;

import cn.gallelia.android.opPage.view.NewsDetailActivity;
import cn.gallelia.common.view.web.WebPageListener;
import cn.gallelia.common.view.web.proxy.WebViewProxy;

public class NewsDetailWebListener implements WebPageListener {

    private NewsDetailActivity activity;
    private WebViewProxy webView;

    public NewsDetailWebListener(NewsDetailActivity activity, WebViewProxy webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onExternalPageRequest(String url) {
        // Loads every external request in this web view, so navigation stays on the news screen.
        webView.loadUrl(url);
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        // The activity reference can be null if the listener was built with one. showError gets an
        // empty message, so any error text comes from the activity itself.
        if (activity !=null ) {
            activity.showError("");
        }
    }

    @Override
    public void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

    }

    @Override
    public void onPageFinished(String url) {
        if (activity !=null ){
            activity.showContentView();
        }
    }

    @Override
    public void onLoadResource(String url) {

    }
}
