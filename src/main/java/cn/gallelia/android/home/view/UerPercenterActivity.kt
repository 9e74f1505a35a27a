/*
 * Shows a static page whose link handlers each open WebViewActivity on a fixed URL passed under
 * the WEB_PARAM_URL key through RouterUtils.startActivityRight, while onback just finishes. Every
 * handler is public and takes one View, the signature Android requires for a method named in a
 * layout's android:onClick.
 */
package cn.gallelia.android.home.view

import android.os.Bundle
import android.view.View
import cn.gallelia.android.R
import cn.gallelia.framework.ui.base.BaseActivity
import cn.gallelia.utils.RouterUtils

class UerPercenterActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayout() = R.layout.bw_ac_userper_center

    fun onback(v: View) {
        finish()
    }

    fun openPrivate(v: View) {
        val bundle = Bundle()
        // Each of the five link handlers builds a fresh Bundle carrying only this key with its own
        // URL.
        bundle.putString("WEB_PARAM_URL", "http://www.company.example/privacy.html")
        RouterUtils.startActivityRight(this, WebViewActivity::class.java, bundle)
    }

    fun openRegu(v: View) {
        val bundle = Bundle()
        bundle.putString("WEB_PARAM_URL", "http://www.company.example/service.html")
        RouterUtils.startActivityRight(this, WebViewActivity::class.java, bundle)
    }

    fun perinfolis(v: View) {
        val bundle = Bundle()
        // The three article handlers differ only in the articleId query parameter.
        bundle.putString("WEB_PARAM_URL", "https://m.company.example/#/articleDetail?articleId=897")
        RouterUtils.startActivityRight(this, WebViewActivity::class.java, bundle)
    }

    fun sdklist(v: View) {
        val bundle = Bundle()
        bundle.putString("WEB_PARAM_URL", "https://m.company.example/#/articleDetail?articleId=896")
        RouterUtils.startActivityRight(this, WebViewActivity::class.java, bundle)
    }

    fun sdksharelist(v:View) {
        val bundle = Bundle()
        bundle.putString("WEB_PARAM_URL", "https://m.company.example/#/articleDetail?articleId=898")
        RouterUtils.startActivityRight(this, WebViewActivity::class.java, bundle)
    }
}
