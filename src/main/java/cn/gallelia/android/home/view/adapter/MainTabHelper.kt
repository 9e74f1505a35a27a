/*
 * Builds the four custom-view tabs of the main screen's TabLayout. getTabTitle and getTabIcon map
 * positions 0 to 3 to a string resource and a drawable, and setupTabs uses both lookups to fill
 * one inflated view per position. Tabs are appended in loop order, so a tab's index equals the
 * position used for its title and icon. Position 2 gets a different title colour and its own click
 * handler that calls onLearnClick.
 */
package cn.gallelia.android.home.view.adapter

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.gallelia.android.R
import cn.gallelia.framework.ui.base.FrameworkApplication
import com.google.android.material.tabs.TabLayout

/**
 * 主界面tab帮助类，封装tab页的view细节
 */
class MainTabHelper {

    companion object {

        @JvmStatic
        fun getTabTitle(position: Int): CharSequence {
            // Each call reads the string from the application instance's resources; positions
            // outside 0 to 3 give an empty title.
            return when (position) {
                0 -> FrameworkApplication.getInstance().resources.getString(R.string.bw_enlightenment)
                1 -> FrameworkApplication.getInstance().resources.getString(R.string.bw_mall)
                2 -> FrameworkApplication.getInstance().resources.getString(R.string.bw_learn)
                3 -> FrameworkApplication.getInstance().resources.getString(R.string.bw_me)
                else -> {
                    ""
                }
            }
        }

        @JvmStatic
        fun getTabIcon(position: Int): Int {
            // Positions outside 0 to 3 return 0 instead of a drawable id.
            return when (position) {
                0 -> {
                    R.drawable.ic_main_tab_active
                }
                1 -> {
                    R.drawable.ic_main_tab_mall
                }
                2 -> {
                    R.drawable.ic_main_tab_less
                }
                3 -> {
                    R.drawable.ic_main_tab_me
                }
                else -> {
                    0
                }
            }
        }

        @JvmStatic
        fun setupTabs(activity: Activity, tabLayout: TabLayout, onLearnClick: () -> Unit) {
            var tab: TabLayout.Tab
            // The fixed count of 4 must stay in step with the two position tables above.
            for (position in 0 until 4) {
                // With a null root, the layout_* attributes on the layout's root are not applied
                // at inflation.
                val view = activity.layoutInflater.inflate(R.layout.tab_main, null)
                view.findViewById<ImageView>(R.id.icon)
                    .setImageResource(getTabIcon(position))
                val title = view.findViewById<TextView>(R.id.title)
                title.text = getTabTitle(position)
                // 学习tab：点击交由外部处理
                if (position == 2) {
                    // With a click listener on the custom view, the view handles taps itself, so
                    // the learn tab runs onLearnClick.
                    view.setOnClickListener(TabClickListener(activity, onLearnClick, tabLayout))
                    // Only the learn tab's title gets this fixed colour.
                    view.findViewById<TextView>(R.id.title).setTextColor(Color.parseColor("#88333333"))
                    tabLayout.addTab(tabLayout.newTab().setCustomView(view))
                } else {
                    tab = tabLayout.newTab()
                    tab.customView = view
                    tabLayout.addTab(tab)
                }
            }
        }

        private class TabClickListener internal constructor(
            private val activity: Activity,
            private val onLearnClick: () -> Unit,
            private val tabLayout: TabLayout
        ) : View.OnClickListener {
            override fun onClick(view: View) {
                onLearnClick.invoke()
            }
        }
    }
}
