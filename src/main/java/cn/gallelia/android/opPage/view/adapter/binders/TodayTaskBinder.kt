/*
 * Binds a SlideBean into a card that shows one of four layouts: a finished state, two single-trial
 * variants chosen by isPlanB, or a main-course pager. onBindViewHolder first picks the visible
 * layout from isFinish, isSingleTrialLesson and isPlanB. It then fills only the layout left
 * visible by checking each layout's visibility. Every clickable view gets an OpBean stored under
 * the bw_item_tag key and a NewsLinkClickListener. In the main-course path, UnitPagerAdapter
 * renders one page per non-trial OpBean, and PageSelectListener keeps the start button's tag on
 * the selected page's bean.
 */
package cn.gallelia.android.opPage.view.adapter.binders

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.gallelia.android.R
import cn.gallelia.android.constant.AppStatistics
import cn.gallelia.android.model.bean.OpBean
import cn.gallelia.android.model.bean.SlideBean
import cn.gallelia.android.opPage.view.adapter.QuickCourseAdapter
import cn.gallelia.android.opPage.view.listener.NewsLinkClickListener
import cn.gallelia.android.user.AppUserInfo
import cn.gallelia.android.utils.GlideHelper
import cn.gallelia.common.view.photoview.HackyViewPager
import cn.gallelia.view.LyricPagerAdapter
import com.bumptech.glide.request.RequestOptions
import com.google.android.flexbox.FlexboxLayoutManager
import me.drakeet.multitype.ItemViewBinder

class TodayTaskBinder : ItemViewBinder<SlideBean, TodayTaskBinder.ViewHolder>() {
    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = layoutInflater.inflate(R.layout.bw_item_discovery_today_task, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: SlideBean) {
        val itemView = holder.itemView
        val datas = item.opBeans
        // With no beans the method returns before touching any view, so a recycled holder keeps
        // what its previous bind set.
        if (datas.isNullOrEmpty()) {
            return
        }

        val clickListener = NewsLinkClickListener(itemView.context as Activity)
        if (!TextUtils.isEmpty(item.link)) {
            // The header link has no OpBean of its own, so one is built here: statisticTitle
            // copies the TextView's current text, and index -1 sets it apart from list entries.
            val bean = OpBean()
            bean.link = item.link
            bean.statisticTitle = itemView.findViewById<TextView>(R.id.tvMyCourse).text.toString()
            bean.index = -1
            itemView.findViewById<TextView>(R.id.tvMyCourse).setTag(R.id.bw_item_tag, bean)
            itemView.findViewById<TextView>(R.id.tvMyCourse).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvMyCourse).setOnClickListener(clickListener)
        } else {
            itemView.findViewById<TextView>(R.id.tvMyCourse).visibility = View.GONE
            // Clearing the listener stops a recycled view from keeping a click handler tied to an
            // earlier item's link.
            itemView.findViewById<TextView>(R.id.tvMyCourse).setOnClickListener(null)
        }

        if (item.title.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_title).text = item.title
        }

        itemView.findViewById<TextView>(R.id.tv_subtitle).text = if (item.subTitle.isNullOrEmpty()) "" else item.subTitle

        val opItems = item.opBeans
        val isTASingle = isSingleTrialLesson(opItems)
        //  进入已完成阶段
        if (item.isFinish) {
            // Exactly one of the four layouts ends up VISIBLE, and isFinish is checked first, so a
            // finished single trial still shows the finish layout.
            itemView.findViewById<View>(R.id.simple_a_layout).visibility = View.GONE
            itemView.findViewById<View>(R.id.simple_b_layout).visibility = View.GONE
            itemView.findViewById<View>(R.id.main_course_layout).visibility = View.GONE
            itemView.findViewById<View>(R.id.course_finish_layout).visibility = View.VISIBLE
        } else if (isTASingle) { // 单节试听课
            if (item.isPlanB) { // B
                itemView.findViewById<View>(R.id.simple_a_layout).visibility = View.GONE
                itemView.findViewById<View>(R.id.simple_b_layout).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.main_course_layout).visibility = View.GONE
                itemView.findViewById<View>(R.id.course_finish_layout).visibility = View.GONE
            } else { // A
                itemView.findViewById<View>(R.id.simple_a_layout).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.simple_b_layout).visibility = View.GONE
                itemView.findViewById<View>(R.id.main_course_layout).visibility = View.GONE
                itemView.findViewById<View>(R.id.course_finish_layout).visibility = View.GONE
            }
        } else { // 正常课程
            itemView.findViewById<View>(R.id.simple_a_layout).visibility = View.GONE
            itemView.findViewById<View>(R.id.simple_b_layout).visibility = View.GONE
            itemView.findViewById<View>(R.id.main_course_layout).visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.course_finish_layout).visibility = View.GONE
        }

        // simple A
        if (itemView.findViewById<View>(R.id.simple_a_layout).visibility == View.VISIBLE &&
                itemView.context is Activity) {
            // The blocks from here on test the visibility set just above, so layout selection must
            // run before them, and each block fills only its own layout.
            val opBean = item.opBeans.firstOrNull()
            if (opBean != null) {
                itemView.findViewById<ImageView>(R.id.simple_img).setTag(R.id.bw_item_tag, opBean)
                itemView.findViewById<ImageView>(R.id.simple_img).setOnClickListener(NewsLinkClickListener(itemView.context as Activity))
                // The circle-cropped image shows the default mipmap both while loading and when
                // the load fails.
                GlideHelper.with(holder.itemView.context).load(opBean.imgURL).apply(RequestOptions().circleCrop()).placeholder(R.mipmap.ic_today_task_default).error(R.mipmap.ic_today_task_default).into(itemView.findViewById<ImageView>(R.id.simple_img))
                // Exposure is reported with the bean's link each time this bind runs with this
                // layout visible.
                AppStatistics.exposeHomeElement(opBean.link)
            }
        }
        // simple B
        if (itemView.findViewById<View>(R.id.simple_b_layout).visibility == View.VISIBLE &&
                itemView.context is Activity) {
            val opBean = item.opBeans.firstOrNull()
            if (opBean != null) {
                itemView.findViewById<ImageView>(R.id.simple_btn).setTag(R.id.bw_item_tag, opBean)
                itemView.findViewById<ImageView>(R.id.simple_btn).setOnClickListener(NewsLinkClickListener(itemView.context as Activity))
                AppStatistics.exposeHomeElement(opBean.link)
            }
        }

        // finish
        if (itemView.findViewById<View>(R.id.course_finish_layout).visibility == View.VISIBLE &&
                itemView.context is Activity) {
            // A single trial uses its only bean; otherwise the last bean drives the finish click,
            // e.g. beans [A, B, C] tag C.
            val opBean = if (isTASingle) item.opBeans.firstOrNull() else item.opBeans.lastOrNull()
            if (opBean != null) {
                itemView.findViewById<View>(R.id.course_finish_layout).setTag(R.id.bw_item_tag, opBean)    // bind skip model
                itemView.findViewById<View>(R.id.course_finish_layout).setOnClickListener(NewsLinkClickListener(itemView.context as Activity))
            }
        }

        // main course
        if (itemView.findViewById<View>(R.id.main_course_layout).visibility == View.VISIBLE) {

            // Drops beans whose last taskType ext entry is "试听课". Beans with no ext or no taskType
            // key give a null type and are kept, e.g. [上课, 试听课, 复习] leaves two pages.
            val realItems = item.opBeans.filter {
                val taskType = it?.ext?.lastOrNull { map ->
                    map.key == "taskType"
                }?.value
                taskType != "试听课"
            }
            val pageAdapter = UnitPagerAdapter(realItems)
            itemView.findViewById<HackyViewPager>(R.id.pager).adapter = pageAdapter
            // Removing earlier listeners before adding this one keeps rebinding from stacking
            // listeners that point at old lists.
            itemView.findViewById<HackyViewPager>(R.id.pager).clearOnPageChangeListeners()
            itemView.findViewById<HackyViewPager>(R.id.pager).addOnPageChangeListener(PageSelectListener(itemView, realItems))

            itemView.findViewById<TextView>(R.id.currentUnit).visibility = View.VISIBLE
            // findUnitName reads the "unitName" key from the filtered list, while the pages
            // themselves show "lessonName".
            itemView.findViewById<TextView>(R.id.currentUnit).text = String.format(itemView.context.getString(R.string.course_current_unit), findUnitName(realItems))
            // When every bean was filtered out, tvStart gets no tag here, yet its click listener
            // is still set.
            if (realItems.isNotEmpty()) {
                itemView.findViewById<TextView>(R.id.tvStart).setTag(R.id.bw_item_tag, realItems[0])
            }
            itemView.findViewById<TextView>(R.id.tvStart).setOnClickListener(clickListener)
        }

        // This runs for every layout and creates a fresh layout manager and adapter on each bind.
        itemView.findViewById<RecyclerView>(R.id.quickCourses).layoutManager = FlexboxLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(R.id.quickCourses).adapter = QuickCourseAdapter()
    }

    /**
     * Keeps tvStart's tag on the bean of the page the user lands on. list must be the same list
     * given to the pager adapter so that page index and list index line up.
     */
    private class PageSelectListener(val itemView: View, val list: List<OpBean>) : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(index: Int) {
            itemView.findViewById<TextView>(R.id.tvStart).setTag(R.id.bw_item_tag, list[index])
        }
    }

    /**
     * Pager adapter over a fixed list of OpBeans, one page each, with per-page values read from
     * the bean's ext entries.
     */
    inner class UnitPagerAdapter(data: List<OpBean>) : LyricPagerAdapter<UnitViewHolder>() {
        private val items = data
        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: UnitViewHolder, position: Int) {
            val item = items[position]
            val ext = item.ext
            // Beans without ext return early, leaving that page's views as inflated or as last
            // bound.
            if (ext.isNullOrEmpty()) {
                return
            }
            var taskType = ""
            var done = ""
            var unitName = ""
            // If a key repeats, its last occurrence wins, since every match overwrites the
            // variable.
            ext.forEach {
                when (it.key) {
                    "taskType" -> taskType = it.value
                    "done" -> done = it.value
                    "lessonName" -> unitName = it.value
                }
            }
            // Any taskType other than "补课" or "复习", including an empty one, gets the lesson icon
            // picked by the user's isNewUserType flag.
            holder.itemView.findViewById<ImageView>(R.id.type).setImageResource(when (taskType) {
                "补课" -> R.mipmap.ic_today_task_missed_lesson
                "复习" -> R.mipmap.ic_today_task_review
                else -> if (AppUserInfo.getInstance().isNewUserType) {
                    R.mipmap.ic_today_task_lesson
                } else {
                    R.mipmap.ic_today_task_lesson1
                }
            })

            GlideHelper.with(holder.itemView.context).load(item.imgURL).apply(RequestOptions().circleCrop()).placeholder(R.mipmap.ic_today_task_default).error(R.mipmap.ic_today_task_default).into(holder.itemView.findViewById<ImageView>(R.id.img))

            // Only the exact string "true" shows the done flag; any other value or a missing key
            // hides it.
            if ("true" == done) {
                holder.itemView.findViewById<ImageView>(R.id.flag).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.flag).visibility = View.GONE
            }

            holder.itemView.findViewById<TextView>(R.id.lesson).text = unitName


            // bind
            if (holder.itemView.context is Activity) {
                // Each page carries its own bean, so a tap on a page uses that page's bean rather
                // than the tvStart tag.
                holder.itemView.setTag(R.id.bw_item_tag, item)    // bind skip model
                holder.itemView.setOnClickListener(NewsLinkClickListener(holder.itemView.context as Activity))
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnitViewHolder {
            return UnitViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bw_item_today_task, parent, false))
        }

    }

    inner class UnitViewHolder(itemView: View) : LyricPagerAdapter.LyricPageHolder(itemView)

    /**
     * Returns true only when the list holds exactly one bean and its last taskType entry is "试听课".
     * For example, [试听课] gives true, [上课, 试听课] returns false at the trial bean, and [上课] falls
     * through to false.
     */
    private fun isSingleTrialLesson(opBeans: List<OpBean>): Boolean {
        if (opBeans.isEmpty())
            return false
        for (bean in opBeans) {
            val taskType = bean.ext.lastOrNull {
                it.key == "taskType"
            }?.value

            if (taskType == "试听课") {
                return opBeans.size == 1
            }
        }
        return false
    }

    private fun findUnitName(opBeans: List<OpBean>): String {
        if (opBeans.isEmpty()) return ""
        // values carry over from one bean to the next
        var taskType = ""
        var unitName = ""
        // Example: beans [{unitName: U1}, {taskType: 上课}] return U1, since the first bean's
        // unitName is still held when the second bean's taskType matches.
        opBeans.forEach {
            for (ext in it.ext) {
                when (ext.key) {
                    "taskType" -> taskType = ext.value
                    "unitName" -> unitName = ext.value
                }
            }
            // The check runs after all of a bean's ext entries are read.
            if (taskType == "上课") {
                return unitName
            }
        }
        return ""
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
