/*
 * Hosts one YouZanFragment opened on the "url" extra that start puts into the intent. The fragment
 * goes into R.id.placeholder, and its title callbacks set the toolbar title. Back presses go to
 * the fragment first, and the activity closes only when the fragment returns false.
 */
package cn.gallelia.android.mall.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import cn.gallelia.android.R
import cn.gallelia.framework.ui.base.BaseActivity

/**
 * 承载 YouZanFragment 的页面，标题随网页标题更新
 */
class YouZanActivity : BaseActivity() {
    private var fragment: YouZanFragment? = null
    override fun getLayout(): Int = R.layout.activity_placeholder

    override fun onCreate(arg: Bundle?) {
        super.onCreate(arg)
        findViewById<Toolbar>(R.id.toolbar)
            .setNavigationOnClickListener { v: View? -> finish() }
        // When the activity is opened without start, the extra is missing and null is passed to
        // the fragment unchanged.
        fragment = YouZanFragment.newInstance(intent.getStringExtra("url"), false)
        fragment?.setTitleListener(object : YouZanFragment.TitleListener {
            override fun onTitleChanged(title: String?) {
                val toolbar = findViewById<Toolbar>(R.id.toolbar)
                toolbar.title = title
            }
        })
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // commitAllowingStateLoss lets the transaction go through even if the activity state was
        // already saved, at the risk of losing it on restore.
        transaction.replace(R.id.placeholder, fragment!!).commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        // The default back handling runs only when a fragment exists and does not consume the
        // press; if fragment is null, back does nothing.
        if (fragment != null && !fragment!!.onBackPressed()) {
            super.onBackPressed()
        }
    }

    companion object {
        /**
         * 启动YouZanActivity
         *
         * @param context context, 不能为null
         * @param url 启动地址
         */
        @JvmStatic
        fun start(context: Context, url: String?) {
            val intent = Intent()
            intent.putExtra("url", url)
            context.startActivity(intent.setClass(context, YouZanActivity::class.java))
        }
    }
}
