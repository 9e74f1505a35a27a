/*
 * Shows a course list in a RecyclerView, filled from CourseInspectorViewModel, and turns a tap on
 * a course into a mini-program share. setUpView registers one binder for block headers and one for
 * course items on a MultiTypeAdapter. setUpData then observes the view model's item list and asks
 * it to load. The observer casts the RecyclerView's adapter, so it relies on setUpView having
 * installed that adapter first. Both binders inflate the same row layout and differ only in
 * indent, text color and click handling.
 */
package cn.gallelia.android.user.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.gallelia.android.R
import cn.gallelia.android.base.BwBaseToolBarActivity
import cn.gallelia.android.databinding.BwAcCourseInspectorBinding
import cn.gallelia.android.model.bean.CourseInspectorBean
import cn.gallelia.android.user.AppUserInfo
import cn.gallelia.android.user.viewmodel.CourseInspectorViewModel
import cn.gallelia.share.ShareHandlerActivity
import cn.gallelia.share.bean.ShareEntity

import app.net.ApiConfig

import kotlinx.android.synthetic.main.bw_ac_course_inspector.*
import kotlinx.android.synthetic.main.bw_item_course_inspector_list.view.*

import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class CourseInspectorActivity : BwBaseToolBarActivity<BwAcCourseInspectorBinding>() {
    /**
     * Fetched lazily on first use and scoped to this activity through ViewModelProviders, so the
     * loaded list survives configuration changes.
     */
    private val mCourseInspectorVM: CourseInspectorViewModel by lazy {
        ViewModelProviders.of(this).get(CourseInspectorViewModel::class.java)
    }

    override fun setUpData(savedInstanceState: Bundle?) {
        super.setUpData(savedInstanceState)
        setTitle("督学课程")
        // Each emission replaces the adapter's whole item list and redraws every row; no diffing
        // is done.
        mCourseInspectorVM.itemsLiveData.observe(this, Observer { items ->
            recyclerView.adapter.let {
                (it as MultiTypeAdapter).apply {
                    this.items = items
                    notifyDataSetChanged()
                }
            }
        })

        // The load is requested only after the observer is attached, so its result reaches the
        // list through the observer above.
        mCourseInspectorVM.loadCourseTree()
    }

    override fun setUpView(@LayoutRes layoutID: Int) {
        super.setUpView(layoutID)
        val adapter = MultiTypeAdapter()
        // Each bean class is mapped to its binder, so the mixed list of blocks and items is routed
        // per element type.
        adapter.register(CourseInspectorBean.Block::class.java, BlockViewBinder())
        adapter.register(CourseInspectorBean.Item::class.java, CourseItemViewBinder(this))
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    override fun getContentViewLayoutID(): Int = R.layout.bw_ac_course_inspector

    internal class BlockViewBinder : ItemViewBinder<CourseInspectorBean.Block, BlockViewBinder.BlockViewHolder>() {
        override fun onBindViewHolder(holder: BlockViewHolder, item: CourseInspectorBean.Block) {
            holder.view.title.apply {
                text = item.title
                setTextColor(Color.parseColor("#666666"))
            }
        }

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BlockViewHolder {
            return BlockViewHolder(inflater.inflate(R.layout.bw_item_course_inspector_list, parent, false))
        }

        inner class BlockViewHolder(val view: View) : RecyclerView.ViewHolder(view)
    }

    internal class CourseItemViewBinder(private val activity: Activity)
        : ItemViewBinder<CourseInspectorBean.Item, CourseItemViewBinder.ItemViewHolder>() {

        /**
         * Builds the share link and opens the share screen. An item without a "miniID" ext entry
         * is skipped silently, and any exception is printed and swallowed, so a tap never crashes
         * the list.
         */
        private fun shareItem(item: CourseInspectorBean.Item) {
            try {
                var link = item.link
                // Substitute the current user's id into the link template
                if (link.contains("{{user_id}}")) {
                    // Falls back to 0 when no user is stored locally. For example, a link ending
                    // "uid={{user_id}}" becomes "uid=42" for user 42 and "uid=0" with no user.
                    var userId = AppUserInfo.getInstance().userFromLocal?.let { user ->
                        if (user.id != 0) user.id else 0
                    } ?: 0
                    link = link.replace("{{user_id}}", userId.toString())
                }
                val miniExt = item.ext.find { it.key == "miniID" } ?: return
                val miniId = miniExt.value
                ShareHandlerActivity.start(activity, ShareEntity.Builder().apply {
                    setTitle(item.title)
                    setContent(item.content)
                    setWebUrl(link)
                    setUrl(link)
                    setSource("督学")
                    setImageUrl(item.imgURL)
                    // The mini-program type code depends on whether the production API is active.
                    setMiniProgramType(if (ApiConfig.isProductionApi()) 0 else 2)
                    setMiniId(miniId)
                    setType("mini_program")
                }.build(), 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        override fun onBindViewHolder(holder: ItemViewHolder, item: CourseInspectorBean.Item) {
            holder.view.title.apply {
                // Two leading spaces indent course items under their block headers, which share
                // the same row layout.
                text = "  " + item.title
                setTextColor(Color.parseColor("#000000"))
            }

            // The listener is replaced on every bind, so a recycled row always shares the item it
            // currently shows.
            holder.view.item.setOnClickListener { shareItem(item) }
        }

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemViewHolder =
            ItemViewHolder(inflater.inflate(R.layout.bw_item_course_inspector_list, parent, false))

        inner class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view)
    }

    companion object {
        /**
         * Starts the screen with no extras; the list comes entirely from the view model.
         */
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, CourseInspectorActivity::class.java)
            context.startActivity(intent)
        }
    }
}
