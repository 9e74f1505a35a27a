/*
 * A WebViewActivity that loads ApiConfig.FAQ_URL and shows "我的反馈" as the toolbar's right text,
 * which opens FeedBackListActivity. onClick handles only the toolbar right view and passes every
 * other click to the parent. launch stores the address under "WEB_PARAM_URL", the same key the
 * about screen uses.
 */
package cn.gallelia.android.home.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.gallelia.android.R
import app.net.ApiConfig

/**
 * @Description: 反馈网页，右上角进入我的反馈列表
 *
 */
class FeedbackMainActivity : WebViewActivity() {

    override fun onClick(v: View?) {
        if (v!!.id == R.id.toolbar_tv_right) {
            FeedBackListActivity.launch(this)
        } else {
            super.onClick(v)
        }
    }

    override fun getRightText(): String = "我的反馈"

    /**
     * Sends the right text tap through onClick with the toolbar view, so it takes the
     * FeedBackListActivity branch.
     */
    override fun setRightTvClick() = onClick(findViewById(R.id.toolbar_tv_right))

    override fun setUpView(resId: Int) {
        super.setUpView(resId)
        title = resources.getString(R.string.bw_feedback)
        // A SimpleWebViewClient built on this activity and the proxy is installed after the
        // parent's view setup.
        webViewProxy.setListener(this, SimpleWebViewClient(this, webViewProxy))
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object navigator {
        fun launch(context: Context) {
            val bundle = Bundle()
            bundle.putString("WEB_PARAM_URL", ApiConfig.FAQ_URL);
            context.startActivity(Intent(context, FeedbackMainActivity::class.java).putExtras(bundle))
        }
    }
}
