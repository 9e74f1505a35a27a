/*
 * Hosts a web page inside a fragment, choosing the X5 or system WebView from
 * BwApplication.x5Enabled and wrapping it in a WebViewProxy that the other methods go through.
 * onCreateView builds the view and registers with EventBus. onResume syncs the user token into
 * cookies and loads the key_url page once per pageLoaded cycle. onPause and onDestroyView pause or
 * tear down the WebView. Navigations the base clients leave unhandled open in a separate
 * WebViewActivity, and WeChat bind and pay results from EventBus are forwarded to the page through
 * JsBridge.
 */
package cn.gallelia.android.mall.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import cn.gallelia.android.R
import cn.gallelia.android.application.BwApplication
import cn.gallelia.android.flutter.GalleliaMessageHandler
import cn.gallelia.android.home.view.WebViewActivity
import cn.gallelia.android.jsbridge.JsBridge
import cn.gallelia.android.user.AppUserInfo
import cn.gallelia.android.web.client.NativeWebViewClient
import cn.gallelia.android.web.client.X5WebViewClient as X5NativeWebViewClient
import cn.gallelia.common.view.web.AdvancedWebView
import cn.gallelia.common.view.web.CookieUtils
import cn.gallelia.common.view.web.proxy.WebChromeClientProxy
import cn.gallelia.common.view.web.proxy.WebViewProxy
import cn.gallelia.common.view.web.x5.X5AdvancedWebView
import cn.gallelia.framework.utils.ClientInfo
import cn.gallelia.utils.StringUtils
import cn.gallelia.utils.net.NetUtils
import com.tencent.smtt.sdk.WebView
import app.net.ApiConfig as Api
import cn.dortatro.utils.log.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class BwWebViewFragment : Fragment() {

    companion object {
        /**
         * Always creates a plain BwWebViewFragment, never a subclass. The url is read back from
         * key_url in loadInitialUrl.
         */
        fun newInstance(url: String): BwWebViewFragment {
            val bundle = Bundle()
            bundle.putString("key_url", url)
            val fragment = BwWebViewFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var webViewProxy: WebViewProxy? = null
    /**
     * Prevents a second load. It is set when a load starts and cleared by markNotLoaded, including
     * from onDestroyView.
     */
    private var pageLoaded: Boolean = false
    private var currentUrl: String = ""

    open fun getLayoutResId(): Int {
        return R.layout.fragment_webview
    }

    // Rebuilds the url and, when online, appends a timestamp so the page is not served from cache
    private fun normalizeUrl(originUrl: String?): String {
        if (StringUtils.isEmpty(originUrl)) {
            return ""
        }
        val uri = Uri.parse(originUrl)
        val bu = Uri.Builder()
        bu.scheme(uri.scheme).encodedAuthority(uri.encodedAuthority).path(uri.path)
        // queryParameterNames is a set and getQueryParameter returns the first value, so a
        // repeated key keeps only its first value. Keys with an empty name are dropped.
        uri.queryParameterNames.forEach {
            if (TextUtils.isEmpty(it)) {
                return@forEach
            }
            bu.appendQueryParameter(it, uri.getQueryParameter(it))
        }
        if (NetUtils.isNetworkConnected(context)) {
            bu.appendQueryParameter("_ts", System.currentTimeMillis().toString())
        }
        bu.encodedFragment(uri.fragment)
        return bu.build().toString()
    }

    private fun tryGoBack(): Boolean {
        val webView = webViewProxy
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    private fun createWebView(): View {
        val webView = if (useX5()) X5AdvancedWebView(context) else AdvancedWebView(context)
        val proxy = WebViewProxy(webView)
        webViewProxy = proxy
        // Page scripts reach native code through the android_native object, which is backed by
        // JsBridge.
        proxy.addJavascriptInterface(JsBridge(activity, proxy), "android_native")

        // The client suffix is appended to the engine's default agent rather than replacing it.
        proxy.userAgentString = proxy.userAgentString + " " + ClientInfo.userAgentSuffix()
        proxy.setWebViewClient(if (useX5()) X5WebViewClient(activity) else SystemWebViewClient(activity))
        val clientProxyWrapper = if (useX5()) WebChromeClientProxy(X5ChromeClient()) else WebChromeClientProxy(SystemChromeClient())
        proxy.setWebChromeClient(clientProxyWrapper)
        return webView
    }

    private fun useX5(): Boolean {
        return BwApplication.x5Enabled
    }

    private inner class SystemWebViewClient(activity: Activity?) : NativeWebViewClient(activity) {
        override fun shouldOverrideUrlLoading(view: android.webkit.WebView?, url: String?): Boolean {
            var handled = super.shouldOverrideUrlLoading(view, url)
            if (!handled) {
                val renewUrl = Api.RENEW_URL
                // Any other url the base client leaves unhandled opens in a new WebViewActivity.
                // Only RENEW_URL navigates inside this view.
                if (renewUrl != url) {
                    openWebViewActivity(url)
                    handled = true
                }
            }
            return handled
        }
    }

    private inner class X5WebViewClient(activity: Activity?) : X5NativeWebViewClient(activity) {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            var handled = super.shouldOverrideUrlLoading(view, url)
            if (!handled) {
                val renewUrl = Api.RENEW_URL
                if (renewUrl != url) {
                    openWebViewActivity(url)
                    handled = true
                }
            }
            return handled
        }
    }

    private fun openWebViewActivity(url: String?) {
        // A null url starts nothing.
        if (null != url) {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putString("WEB_PARAM_URL", url)
            intent.putExtras(bundle)
            // When the fragment has no activity, no screen is started.
            activity?.let {
                intent.setClass(it, WebViewActivity::class.java)
                it.startActivity(intent)
            }
        }
    }

    protected fun loadInitialUrl() {
        // Returns early unless the fragment is resumed, the WebView exists and no load has started
        // since the last markNotLoaded. A subclass call made while paused therefore waits for
        // onResume.
        if (!isResumed || pageLoaded || webViewProxy == null) {
            return
        }
        pageLoaded = true
        // Cookies are synced before loadUrl so the first request already carries the user token.
        syncCookies()
        // The url is normalized again on every load, so each reload gets a fresh _ts value.
        currentUrl = normalizeUrl(arguments?.getString("key_url"))
        webViewProxy?.loadUrl(currentUrl)
    }

    protected fun markNotLoaded() {
        pageLoaded = false
    }

    protected fun syncCookies() {
        if (useX5()) {
            CookieUtils.syncX5Cookie(context, AppUserInfo.getInstance().token)
        } else {
            CookieUtils.syncCookie(context, AppUserInfo.getInstance().token)
        }
    }

    /**
     * Returns true when the press was used to go back in web history. False leaves the back press
     * to the host.
     */
    fun onBackPressed(): Boolean {
        if (tryGoBack()) {
            return true
        }
        return false
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Paired with unregister in onDestroyView, so events reach the fragment only while its
        // view exists.
        EventBus.getDefault().register(this)
        val view = inflater.inflate(getLayoutResId(), container, false)
        view.findViewById<FrameLayout>(R.id.webViewContainer).addView(createWebView())
        return view
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        webViewProxy?.run {
            JsBridge.notifyViewDealloc(this)
            // Teardown order is: blank the page, stop loading, drop both clients so no callbacks
            // reach this fragment, then destroy. Clearing the field turns later proxy calls into
            // no-ops.
            loadUrl("about:blank")
            stopLoading()
            setWebChromeClient(null)
            setWebViewClient(null)
            onDestroy()
            webViewProxy = null
        }
        // A recreated view must load its page again on the next onResume.
        markNotLoaded()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        webViewProxy?.run {
            JsBridge.notifyViewBackground(this)
            onPause()
            pauseTimers()
        }
    }

    override fun onResume() {
        super.onResume()
        // The first load happens here rather than in onCreateView, so isResumed is true when
        // loadInitialUrl checks it.
        loadInitialUrl()
        webViewProxy?.run {
            onResume()
            resumeTimers()
            JsBridge.notifyViewForeground(this)
        }
    }

    class X5ChromeClient : com.tencent.smtt.sdk.WebChromeClient() {
        override fun onJsAlert(view: com.tencent.smtt.sdk.WebView, url: String, message: String, result: com.tencent.smtt.export.external.interfaces.JsResult): Boolean {
            // The alert is confirmed at once and true is returned, so no dialog is shown and the
            // page script continues.
            result.confirm()
            return true
        }
    }

    class SystemChromeClient : android.webkit.WebChromeClient() {
        override fun onJsAlert(view: android.webkit.WebView, url: String, message: String, result: android.webkit.JsResult): Boolean {
            // Same handling as the X5 client, for the system WebView.
            result.confirm()
            return true
        }
    }

    /**
     * Both subscribers take Message, so EventBus hands every posted Message to each of them. The
     * what value decides which one acts.
     */
    @Subscribe
    fun onWXBindCallback(message: Message) {
        if (message.what == 2024) {
            JsBridge.notifyLinkWechat(webViewProxy, message.arg1)
        }
    }

    @Subscribe
    fun onWXPayCallback(message: Message) {
        Logger.log("BwBaseToolBarActivity", "$message")
        if (message.what == 2018) {
            JsBridge.notifyWechatPay(webViewProxy, message.arg1)
            val map: MutableMap<String, Any> = HashMap()
            map["type"] = "pay"
            // The result is true only when arg1 is 0. It is sent to GalleliaMessageHandler's
            // channel in addition to the JsBridge notice.
            map["result"] = message.arg1 == 0
            GalleliaMessageHandler.messageChannel.send(map)
        }
    }
}
