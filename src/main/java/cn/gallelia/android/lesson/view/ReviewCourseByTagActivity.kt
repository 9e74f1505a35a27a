/*
 * Shows a tabbed pager of review-course lists whose tabs depend on a type read from the launch
 * bundle. getBundleExtras stores the type, title, course id and flag, and setUpView then builds
 * one ReviewCourseFragment per label, wires the tab layout to the pager and gives each tab a
 * custom title view. Selecting a tab bolds its text and unselecting clears it. Left and right
 * shadows follow whether the tab strip can still scroll: checked once when the message queue first
 * goes idle, then on each scroll callback.
 */
package cn.gallelia.android.lesson.view

import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import cn.gallelia.android.R
import cn.gallelia.android.application.BwApplication
import cn.gallelia.android.base.BwBaseToolBarActivity
import cn.gallelia.android.databinding.TabViewPagerBinding
import cn.gallelia.common.view.tabLayout.MaterialTabLayout
import cn.gallelia.utils.PhoneUtils

import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Registered as a route so it can be opened by path, acting as its own tab scroll and tab
 * selection listener.
 */
@Route(path = "/app/ReviewCourseByTagActivity")
class ReviewCourseByTagActivity : BwBaseToolBarActivity<TabViewPagerBinding>(),
        MaterialTabLayout.ScrollChangeListener, MaterialTabLayout.OnTabSelectedListener {

    /**
     * Only the value 4 yields any labels, so any other type leaves the pager with no pages and no
     * tabs.
     */
    private var reviewedType: Int = 0
    private var courseType: Boolean = false
    var titleName: String? = null
    private var mCourseId: Int = 0

    /**
     * Labels are handed to each fragment in order; the list must stay the same length as
     * getLabelNamesByType for the same type, since tab titles are indexed by tab position.
     */
    private fun getLabelByType(type: Int): List<Int> = when (type) {
        4 -> listOf(0, 1, 2)
        else -> listOf()
    }

    private fun getLabelNamesByType(type: Int) = when (type) {
        4 -> listOf("全部视频", "课程视频", "练习册视频")
        else -> listOf()
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.ac_review_course_by_tag
    }


    /**
     * A missing key leaves 0, false or null from the Bundle defaults, so an absent type gives an
     * empty pager.
     */
    override fun getBundleExtras(bundle: Bundle) {
        super.getBundleExtras(bundle)

        reviewedType = bundle.getInt(PARAM_TYPE)
        titleName = bundle.getString(PARAM_TITLE)
        mCourseId = bundle.getInt(PARAM_COURSE_ID)
        courseType = bundle.getBoolean(COURSE_TYPE)
    }

    /**
     * Each shadow is shown only while the strip can scroll further in that direction.
     */
    override fun onScroll(scrollLeft: Boolean, scrollRight: Boolean) {
        bindingView.rightShadow.visibility = if (scrollRight) View.VISIBLE else View.GONE
        bindingView.leftShadow.visibility = if (scrollLeft) View.VISIBLE else View.GONE
    }

    /**
     * The null checks stop tabs without a custom text view from being styled.
     */
    override fun onTabSelected(tab: MaterialTabLayout.Tab) {
        if (tab.mView != null && tab.mView.textView != null) {
            tab.mView.textView?.isSelected = true
            tab.mView.textView?.paint?.isFakeBoldText = true
        }
    }

    override fun onTabUnselected(tab: MaterialTabLayout.Tab) {
        if (tab.mView != null && tab.mView.textView != null) {
            tab.mView.textView?.isSelected = false
            tab.mView.textView?.paint?.isFakeBoldText = false
        }
    }

    override fun onTabReselected(tab: MaterialTabLayout.Tab) {

    }

    override fun setUpData(bundle: Bundle?) {
        // Deferred to idle so the scroll check runs after the pending work on this looper,
        // including the tabs added in setUpView.
        Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
            override fun queueIdle(): Boolean {
                // The handler removes itself first, so it runs only once even though it returns
                // true.
                Looper.myQueue().removeIdleHandler(this)
                // If the binding or tab layout is gone, it skips the shadow update.
                if (bindingView == null || bindingView.tabLayout == null) {
                    return true
                }
                val left = bindingView.tabLayout.canScrollHorizontally(-1)
                val right = bindingView.tabLayout.canScrollHorizontally(1)
                onScroll(left, right)
                return true
            }

        })
    }

    override fun setUpView(resId: Int) {
        super.setUpView(resId)
        titleName?.apply {
            setTitle(this)
        }
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        val fragemnts = mutableListOf<Fragment>()
        val labels = getLabelByType(reviewedType)
        // For type 4, this adds three fragments for labels 0, 1 and 2, each with the same course
        // id, type and flag.
        for (label in labels) {
            fragemnts.add(ReviewCourseFragment.newInstance(label, 2, mCourseId, reviewedType, courseType))
        }
        bindingView.viewPager.offscreenPageLimit = 4
        bindingView.tabLayout.setIndicatorPadding(PhoneUtils.dip2px(this, 15f))
        bindingView.tabLayout.setIndicatorIsRound(true)
        bindingView.tabLayout.addOnTabSelectedListener(this)
        // The pager is wired before its adapter is set, so the tab count used below comes from the
        // adapter set on the next lines.
        bindingView.tabLayout.setupWithViewPager(bindingView.viewPager)
        val adapter = MyViewPagerAdapter(supportFragmentManager, fragemnts)
        bindingView.viewPager.adapter = adapter
        bindingView.tabLayout.setOnScrollChangeListener(this)
        val labelNames = getLabelNamesByType(reviewedType)
        // Each tab gets the name at its own index, so more tabs than names would throw.
        for (i in 0 until bindingView.tabLayout.tabCount) {
            bindingView.tabLayout.getTabAt(i)?.customView = adapter.getTabView(labelNames, i)
        }
    }


    /**
     * Pages are the prebuilt fragments in list order, and the count is the list size.
     */
    inner class MyViewPagerAdapter(fm: FragmentManager, var fragments: List<Fragment>) : FragmentPagerAdapter(fm) {

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            super.destroyItem(container, position, obj)
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }


        /**
         * Inflates the tab layout from the application context with no parent and sets its title
         * to labelNames[position].
         */
        fun getTabView(labelNames: List<String>, position: Int): View {
            val inflater = LayoutInflater.from(BwApplication.getAppContext())
            val view = inflater.inflate(R.layout.bw_item_review_course_tab, null)
            val tv = view.findViewById<TextView>(R.id.title)
            tv.text = labelNames[position]
            return view
        }

    }

    /**
     * Bundle keys that callers must use when launching this screen.
     */
    companion object {
        const val PARAM_TYPE = "type"
        const val PARAM_TITLE = "title"
        const val PARAM_COURSE_ID = "courseId"
        const val COURSE_TYPE = "courseType"
    }
}
