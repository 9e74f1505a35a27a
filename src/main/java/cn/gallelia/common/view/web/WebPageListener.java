/*
 * X5AdvancedWebView calls these after any WebViewClient set on it. For downloads it passes a file
 * name guessed from the url, content disposition and mime type.
 */
package cn.gallelia.common.view.web;

import android.graphics.Bitmap;

/**
 * 网页加载过程的回调（系统内核和X5内核相同）
 */
public interface WebPageListener {

    void onPageStarted(String url, Bitmap favicon);

    void onPageFinished(String url);

    void onPageError(int errorCode, String description, String failingUrl);

    void onLoadResource(String url);

    /**
     * 页面请求打开外部链接（非http/https）
     */
    void onExternalPageRequest(String url);

    void onDownloadRequested(String url, String suggestedFilename, String mimeType, String contentDisposition, long contentLength);
}
