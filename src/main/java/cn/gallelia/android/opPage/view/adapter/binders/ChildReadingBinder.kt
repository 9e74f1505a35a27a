/*
 * Binds a SlideBean to a titled section that holds a three-column grid of OpBean cells and an
 * optional "more" link. onCreateViewHolder stores the parent's context in a field, and
 * onBindViewHolder later casts it to Activity for click listeners and the nested adapter, so that
 * context must be an Activity. Each bind fills in the header texts. It then either swaps the data
 * of the ReadingItemAdapter already attached to a recycled row or attaches a new adapter. Cells
 * and the "more" view carry an OpBean under bw_item_tag and are given NewsLinkClickListener
 * instances.
 */
package cn.gallelia.android.opPage.view.adapter.binders

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.gallelia.android.R
import cn.gallelia.android.application.BwApplication
import cn.gallelia.android.model.bean.OpBean
import cn.gallelia.android.model.bean.SlideBean
import cn.gallelia.android.opPage.utils.GridSpacingDecoration
import cn.gallelia.android.opPage.view.listener.NewsLinkClickListener
import cn.gallelia.common.utils.recyclerview.GridLayoutManagerWithoutScroll
import cn.gallelia.image.ImageUtils2
import cn.gallelia.utils.PhoneUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import me.drakeet.multitype.ItemViewBinder

class ChildReadingBinder : ItemViewBinder<SlideBean, ChildReadingBinder.ChildReadingViewHolder>() {
    /**
     * All holders share this field. It holds the context of the last parent seen by
     * onCreateViewHolder and stays null until that first call.
     */
    private var context: Context? = null

    init {
        // The result is not kept
        PhoneUtils.dip2px(BwApplication.getAppContext(), 10f)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChildReadingViewHolder {
        context = parent.context
        val view = inflater.inflate(R.layout.bw_item_discovery_child_reading, parent, false)
        return ChildReadingViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChildReadingViewHolder, item: SlideBean) {
        holder.itemView.findViewById<RecyclerView>(R.id.bw_rcy).layoutManager = GridLayoutManagerWithoutScroll(context, 3, GridLayoutManager.VERTICAL, false)
        holder.itemView.findViewById<TextView>(R.id.title).text = item.title
        holder.itemView.findViewById<TextView>(R.id.subTitle).text = item.subTitle
        val moreView = holder.itemView.findViewById<TextView>(R.id.tv_more)
        val moreLink = item.link
        // The "more" view shows only when the slide has a link. Its OpBean copies that link, takes
        // the slide title as statisticTitle and uses index -1 because it is not one of the grid
        // cells.
        if (!TextUtils.isEmpty(moreLink)) {
            moreView.visibility = View.VISIBLE
            val moreOp = OpBean()
            moreOp.link = moreLink
            moreOp.statisticTitle = item.title
            moreOp.index = -1
            moreView.setTag(R.id.bw_item_tag, moreOp)
            moreView.setOnClickListener(NewsLinkClickListener(context as Activity))
        } else {
            moreView.visibility = View.GONE
        }
        val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.bw_rcy)
        // A recycled row keeps its adapter, so only its data is replaced. The spacing decoration
        // is added only on the branch that creates a new adapter.
        if (recyclerView.adapter is ReadingItemAdapter) {
            (recyclerView.adapter as ReadingItemAdapter).replaceItems(item.opBeans)
        } else {
            recyclerView.addItemDecoration(GridSpacingDecoration(PhoneUtils.dip2px(context, 10f), 3))
            // The list is copied so that replaceItems, which clears its own list, never empties
            // item.opBeans.
            recyclerView.adapter = ReadingItemAdapter(context as Activity, ArrayList(item.opBeans))
        }
    }

    inner class ChildReadingViewHolder(v: View) : RecyclerView.ViewHolder(v)


    private inner class ReadingItemAdapter(private val activity: Activity, private val items: MutableList<OpBean>) : RecyclerView.Adapter<ReadingItemAdapter.ReadingItemViewHolder>() {
        private val clickListener: NewsLinkClickListener = NewsLinkClickListener(activity)

        // Three square cells across the screen, minus 20dp margins on each side and two 10dp gaps
        private val itemWidth: Int
            get() {
                val context = BwApplication.getAppContext()
                // Example: with a 1080 px window, and dip2px giving 60 for 20f and 30 for 10f, the
                // width is (1080 - 120 - 60) / 3 = 300 px per cell.
                return (PhoneUtils.getWindowWidth(context) - PhoneUtils.dip2px(context, 20f) * 2 - PhoneUtils.dip2px(context, 10f) * 2) / 3
            }


        fun replaceItems(opBeans: List<OpBean>) {
            items.clear()
            items.addAll(opBeans)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: ReadingItemViewHolder, i: Int) {
            val opBean = items[i]
            holder.bindOpBean(opBean)
            holder.itemView.setTag(R.id.bw_item_tag, opBean)
            holder.itemView.setOnClickListener(clickListener)
            // findExtValue returns "" when no vip entry exists, so the badge shows only when the
            // value is exactly "1".
            holder.itemView.findViewById<ImageView>(R.id.ivVip).visibility = if (findExtValue(opBean, "vip") == "1") View.VISIBLE else View.GONE
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): ReadingItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.bw_discovery_childreading_item, parent, false)
            view.setOnClickListener(clickListener)
            return ReadingItemViewHolder(view)
        }


        inner class ReadingItemViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

            init {
                // The inflate call passed the parent, so layoutParams is already set here. Giving
                // width and height the same itemWidth makes each cell square.
                val lp = itemView.layoutParams
                lp.width = itemWidth
                lp.height = itemWidth
            }

            fun bindOpBean(opBean: OpBean) {
                // CenterCrop runs before RoundedCorners, so the 15dp corners are cut on the
                // already cropped image.
                Glide.with(rootView)
                        .load(ImageUtils2.toThumbnailUrl(opBean.imgURL))
                        .transform(CenterCrop(), RoundedCorners(PhoneUtils.dip2px(activity, 15f)))
                        .into(rootView.findViewById<ImageView>(R.id.ivCover))
            }
        }
    }

    /**
     * Takes the first ext entry whose key equals key. When nothing matches, the result is an empty
     * string.
     */
    private fun findExtValue(bean: OpBean, key: String?): String {
        return bean.ext.firstOrNull { key == it.key }?.value ?: ""
    }
}
