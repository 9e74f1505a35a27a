package cn.gallelia.android.mall.view

import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * 自动确认页面的 alert 弹窗
 */
class SystemJsAlertConfirmClient : WebChromeClient() {
    /**
     * Confirming first lets the page's alert() return without user action. Returning true marks the
     * alert as handled.
     */
    override fun onJsAlert(webView: WebView, url: String, message: String, jsResult: JsResult): Boolean {
        jsResult.confirm()
        return true
    }
}
