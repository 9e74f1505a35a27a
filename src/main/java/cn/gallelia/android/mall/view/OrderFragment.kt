/*
 * Hosts one web page in a fragment, using either the X5 engine or the platform WebView depending
 * on a global flag, and links that page to the app's login, lifecycle and payment events.
 * newInstance stores the address in arguments. onCreateView builds the view and registers with
 * EventBus, and onViewCreated then syncs the user token into cookies before loading the rebuilt
 * address. Lifecycle callbacks pass pause, resume and teardown to both the view and JsBridge.
 * EventBus messages relay WeChat bind and pay results to the page, and pay results also go out
 * over the Flutter message channel.
 */
package cn.gallelia.android.mall.view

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
import cn.gallelia.android.config.BlockedLinks
import cn.gallelia.android.flutter.GalleliaMessageHandler
import cn.gallelia.android.web.callback.WebResourceCallback
import cn.gallelia.android.web.client.NativeWebViewClient
import cn.gallelia.android.web.client.X5WebViewClient
import cn.gallelia.android.jsbridge.JsBridge
import cn.gallelia.android.user.AppUserInfo
import cn.gallelia.common.view.web.AdvancedWebView
import cn.gallelia.common.view.web.CookieUtils
import cn.gallelia.common.view.web.proxy.WebChromeClientProxy
import cn.gallelia.common.view.web.proxy.WebViewProxy
import cn.gallelia.common.view.web.x5.X5AdvancedWebView
import cn.gallelia.framework.utils.ClientInfo
import cn.gallelia.utils.StringUtils
import cn.gallelia.utils.net.NetUtils

import cn.dortatro.utils.log.Logger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class OrderFragment : Fragment() {
    /**
     * Set by createWebView and cleared in onDestroy. Later uses check for null, except the load in
     * onViewCreated, which relies on onCreateView having run first.
     */
    private var webView: WebViewProxy? = null
    /**
     * The address actually loaded. It stays empty until onViewCreated fills it, and it is compared
     * with each scheme link the clients report.
     */
    private var currentUrl = ""
    /**
     * Shared by whichever client createWebView installs. Resource loads are ignored.
     */
    private val linkListener: WebResourceCallback = object : WebResourceCallback {
        override fun onSchemeUrl(newLink: String?) {
            // A link equal to the loaded address is not treated as leaving the page.
            if (currentUrl == newLink) {
                return
            }
            val arrays = BlockedLinks.LINKS
            var had = false
            // Checks the loaded address, not the new link, against every blocked entry. Any match
            // closes the hosting activity.
            for (s in arrays) {
                if (currentUrl.contains(s)) {
                    had = true
                }
            }
            if (had) {
                activity?.finish()
            }
        }

        override fun onLoadResource(url: String?) {
        }
    }

    /**
     * Rebuilds the address from its scheme, authority, path, query and fragment. Empty parameter
     * names are dropped, and a _ts millisecond stamp is appended when the device is online. For a
     * query of a=1&a=2&b=3 while online, the result has a=1&b=3&_ts=<now>, because the key set
     * holds each name once and getQueryParameter returns only the first value.
     */
    private fun buildUrl(url: String?): String {
        // An empty or null input returns an empty string, which is then loaded as it is.
        if (StringUtils.isEmpty(url)) {
            return ""
        }
        val oldUri = Uri.parse(url)
        val builder = Uri.Builder()
        builder.scheme(oldUri.scheme).encodedAuthority(oldUri.encodedAuthority).path(oldUri.path)
        val parameterKeys: Set<String> = oldUri.queryParameterNames
        for (key in parameterKeys) {
            if (TextUtils.isEmpty(key)) {
                continue
            }
            builder.appendQueryParameter(key, oldUri.getQueryParameter(key))
        }
        if (NetUtils.isNetworkConnected(context)) {
            builder.appendQueryParameter("_ts", System.currentTimeMillis().toString())
        }
        return builder.encodedFragment(oldUri.fragment).build().toString()
    }

    private fun goBackInWebView(): Boolean {
        // Returning true tells the caller that page history consumed the back press.
        webView?.run {
            if (canGoBack()) {
                goBack()
                return true
            }
        }
        return false
    }

    private fun createWebView(): View {
        // The engine flag is read again for each client below, so the view and its clients match
        // only while the flag stays unchanged.
        val internalWebView: ViewGroup = if (useX5()) {
            X5AdvancedWebView(context)
        } else {
            AdvancedWebView(context)
        }
        webView = WebViewProxy(internalWebView)
        webView?.run {
            // Exposes JsBridge to page scripts under the name android_native.
            addJavascriptInterface(JsBridge(activity, this), "android_native")
            // Keeps the engine's own agent and appends the app's agent suffix after a space.
            userAgentString = "$userAgentString ${ClientInfo.userAgentSuffix()}"
            val client = if (useX5()) {
                val tmp = X5WebViewClient(activity)
                tmp.setListener(linkListener)
                tmp
            } else {
                val tmp = NativeWebViewClient(activity)
                tmp.setListener(linkListener)
                tmp
            }
            setWebViewClient(client)
            val client2 = if (useX5()) {
                val tmp = X5WebViewClient(activity)
                tmp.setListener(linkListener)
                tmp
            } else {
                val tmp = NativeWebViewClient(activity)
                tmp.setListener(linkListener)
                tmp
            }
            setWebViewClient(client2)
            // Wraps an alert handler for the chosen engine that confirms every alert at once.
            val client3 = if (useX5()) {
                WebChromeClientProxy(X5JsAlertConfirmClient())
            } else {
                WebChromeClientProxy(SystemJsAlertConfirmClient())
            }
            setWebChromeClient(client3)
        }
        return internalWebView
    }

    private fun useX5(): Boolean {
        return BwApplication.x5Enabled
    }

    /**
     * The token may be null. It is passed to the engine-specific cookie sync before any page
     * loads.
     */
    private fun syncCookies() {
        val token: String? = AppUserInfo.getInstance().token
        if (useX5()) {
            CookieUtils.syncX5Cookie(context, token)
        } else {
            CookieUtils.syncCookie(context, token)
        }
    }

    /**
     * Lets the host activity route back presses here. A false result means the page has no history
     * left.
     */
    fun onBackPressed(): Boolean {
        return goBackInWebView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Paired with the unregister in onDestroyView, so events are received only while the view
        // exists.
        EventBus.getDefault().register(this)
        val rootView: View = inflater.inflate(R.layout.fragment_webview, container, false)
        val webViewContainer = rootView.findViewById<FrameLayout>(R.id.webViewContainer)
        val webView = createWebView()
        webViewContainer.addView(webView)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // JsBridge is told first. The page is then blanked and detached from both clients before
        // the engine itself is destroyed.
        if (webView != null) {
            JsBridge.notifyViewDealloc(webView)
            webView?.run {
                loadUrl("about:blank")
                stopLoading()
                setWebChromeClient(null)
                setWebViewClient(null)
                onDestroy()
            }
            webView = null
        }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // The page is told it is going to the background before its timers pause.
        webView?.run {
            JsBridge.notifyViewBackground(this)
            onPause()
            pauseTimers()
        }
    }

    override fun onResume() {
        super.onResume()
        // Timers resume before JsBridge is told, the reverse of the order in onPause.
        if (webView != null) {
            webView?.run {
                onResume()
                resumeTimers()
            }
            JsBridge.notifyViewForeground(webView)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cookies are written before the first load so the request carries the current token.
        syncCookies()
        currentUrl = buildUrl(arguments?.getString(KEY_URL))
        // Not null here, because onCreateView has already called createWebView.
        webView!!.loadUrl(currentUrl)
    }

    @Subscribe
    fun onWXBindCallback(message: Message) {
        // Only messages with what 2024 are forwarded, with arg1 as the result code.
        if (message.what == 2024) {
            JsBridge.notifyLinkWechat(webView, message.arg1)
        }
    }

    @Subscribe
    fun onWXPayCallback(message: Message) {
        Logger.log("BwBaseToolBarActivity", message.toString())
        // Only what 2018 is handled. An arg1 of 0 is sent to Flutter as result true, and any other
        // value as false.
        if (message.what == 2018) {
            JsBridge.notifyWechatPay(webView, message.arg1)
            // 推送给flutter
            val map = HashMap<String, Any>()
            map["type"] = "pay"
            map["result"] = message.arg1 == 0
            GalleliaMessageHandler.messageChannel.send(map)
        }
    }

    companion object {
        private const val KEY_URL = "key_url"

        /**
         * The address is passed through arguments so it survives re-creation of the fragment.
         */
        fun newInstance(url: String) = OrderFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_URL, url)
            }
        }
    }
}
