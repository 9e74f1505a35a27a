/*
 * Web page listener that keeps WebPageListenerImpl's other handling but overrides page-finished
 * with an empty body, without calling super.
 */
package cn.gallelia.android.home.view

import cn.gallelia.android.web.client.WebPageListenerImpl
import cn.gallelia.common.view.web.proxy.WebViewProxy

/**
 * 默认处理
 */
class SimpleWebViewClient(activity: WebViewActivity, webViewProxy: WebViewProxy) : WebPageListenerImpl(activity, webViewProxy) {
    override fun onPageFinished(url: String?) {
    }
}
