/*
 * Bottom sheet holding a two-page ViewPager of DebugLogFragment instances with matching tabs. Page
 * type 0 is titled real-time statistics and page type 1 all statistics. When the sheet is
 * cancelled it asks Auxiliary to show its overlay again and then finishes the host activity.
 */
package cn.gallelia.android.utils.auxiliary.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.gallelia.android.R
import cn.gallelia.android.utils.auxiliary.Auxiliary

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout

/**
 * 调试统计日志底部弹窗，分为实时统计和所有统计两页
 */
class DebugLogDialogFragment : BottomSheetDialogFragment() {

    /**
     * Runs when the user cancels the sheet, for example by pressing back or tapping outside it. It
     * is not called when the sheet is dismissed in code.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Needs the fragment to still be attached. The overlay is restored before the activity is
        // finished.
        Auxiliary.getInstanceLazy().showOverlay(activity!!)
        activity?.finish()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fg_setting_developer_options_tab_log, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses childFragmentManager because the pages are nested inside this fragment.
        val adapter = object : FragmentPagerAdapter(childFragmentManager) {

            override fun getItem(position: Int): Fragment {
                return when (position) {
                    // The page type is set before the fragment is attached. DebugLogFragment saves
                    // it in its instance state so it survives recreation.
                    0 -> DebugLogFragment().apply {
                        setPageType(0)
                    }
                    1 -> DebugLogFragment().apply {
                        setPageType(1)
                    }
                    else -> {
                        // Never reached in practice, because getCount limits positions to 0 and 1.
                        Fragment()
                    }
                }
            }

            override fun getCount(): Int {
                return 2
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return when (position) {
                    0 -> "实时统计"
                    1 -> "所有统计"
                    else -> "其它"
                }
            }
        }
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        // The adapter must be set first, because setupWithViewPager builds one tab for each page
        // using getPageTitle.
        requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById(R.id.viewPager))
    }
}
