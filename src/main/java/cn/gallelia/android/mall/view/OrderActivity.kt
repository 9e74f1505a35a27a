/*
 * Shows an order list as two swipeable pages tied to a TabLayout. The adapter supplies a
 * YouZanFragment on the order-list URL for page 0 and a BwWebViewFragment on the my-orders URL for
 * page 1. Each tab is then given a custom view that shows the tab's title. The adapter remembers
 * the fragment last passed to setPrimaryItem. onBackPressed lets that fragment handle back first
 * and closes the screen only when the fragment returns false.
 */
package cn.gallelia.android.mall.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.net.ApiConfig
import cn.gallelia.android.R
import cn.gallelia.common.view.viewpager.StationaryViewPager
import cn.gallelia.framework.ui.base.BaseActivity
import com.google.android.material.tabs.TabLayout

/**
 * 订单列表
 */
class OrderActivity : BaseActivity() {
    override fun getLayout(): Int = R.layout.activity_order

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ivBack = findViewById<ImageView>(R.id.ivback)
        ivBack.setOnClickListener { v: View? -> finish() }
        val viewPager = findViewById<StationaryViewPager>(R.id.viewPager)
        viewPager.adapter = OrderPagerAdapter(supportFragmentManager)
        val tab = findViewById<TabLayout>(R.id.tab)
        // The tabs only exist after setupWithViewPager has built them from the adapter's page
        // titles, so the loop below must run after this call.
        tab.setupWithViewPager(findViewById(R.id.viewPager))
        val tabLayout = findViewById<TabLayout>(R.id.tab)
        for (i in 0 until tabLayout.tabCount) {
            // A null tab is skipped and keeps its default look.
            val tabAt = findViewById<TabLayout>(R.id.tab).getTabAt(i) ?: continue
            val view = android.view.View.inflate(this, R.layout.layout_order_tab, null)
            val tvTab = view.findViewById<TextView>(R.id.tvTab)
            // The tab's text, taken from getPageTitle, is copied into the custom layout because
            // setting customView replaces the default title view.
            tvTab.text = tabAt.text
            tabAt.customView = view
        }
    }

    class OrderPagerAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager, FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
        private var mCurrentFragment: Fragment? = null

        override fun getItem(i: Int): Fragment {
            return when (i) {
                0 -> YouZanFragment.newInstance(ApiConfig.orderListUrl, false)
                else -> {
                    val url = ApiConfig.myOrderUrl
                    BwWebViewFragment.newInstance(url)
                }
            }
        }

        /**
         * The pager calls this with the page now shown, so currentFragment follows the selected
         * tab and onBackPressed can use it.
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, instance: Any) {
            mCurrentFragment = instance as Fragment
            super.setPrimaryItem(container, position, instance)
        }

        val currentFragment: Fragment?
            get() = mCurrentFragment

        override fun getCount(): Int {
            return 2
        }

        /**
         * Position 0 is titled "商城" and every other position, here only 1, is titled "其他".
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return if (position == 0) "商城" else "其他"
        }
    }

    override fun onBackPressed() {
        val viewPager = findViewById<StationaryViewPager>(R.id.viewPager)
        // If the adapter is not an OrderPagerAdapter, or no page has been made primary yet,
        // fragment is null and the last branch closes the screen.
        val fragment = (viewPager.adapter as? OrderPagerAdapter)?.currentFragment
        if (fragment is BwWebViewFragment) {
            if (!fragment.onBackPressed()) {
                super.onBackPressed()
            }
        } else if (fragment is YouZanFragment) {
            if (!fragment.onBackPressed()) {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }
}
