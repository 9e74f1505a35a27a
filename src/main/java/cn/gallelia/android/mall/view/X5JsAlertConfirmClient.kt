package cn.gallelia.android.mall.view

import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

/**
 * 自动确认页面的 alert 弹窗
 */
class X5JsAlertConfirmClient : WebChromeClient() {
    /**
     * Confirming first lets the page's alert() return without user action. Returning true marks the
     * alert as handled.
     */
    override fun onJsAlert(webView: WebView, url: String, message: String, jsResult: JsResult): Boolean {
        jsResult.confirm()
        return true
    }
}
