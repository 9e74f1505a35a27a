/*
 * Binds a SlideBean to a titled row that holds a horizontal, nested RecyclerView of nav items.
 * Each item is a quarter of the shorter screen side once a 10dp margin is taken off each side, and
 * this width is computed once per binder. A NavAdapter is built on the first bind of a view
 * holder. Later binds clear and refill that adapter's list, so the adapter and its click listener
 * are reused.
 */
package cn.gallelia.android.opPage.view.adapter.binders

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.gallelia.android.R
import cn.gallelia.android.application.BwApplication
import cn.gallelia.android.model.bean.OpBean
import cn.gallelia.android.model.bean.SlideBean
import cn.gallelia.android.opPage.view.adapter.NavAdapter
import cn.gallelia.android.opPage.view.listener.NewsLinkClickListener
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll
import cn.gallelia.utils.PhoneUtils

class SlideBinder : me.drakeet.multitype.ItemViewBinder<SlideBean, SlideBinder.SlideViewHolder>() {
    /**
     * Example: a shorter side of 1080 px with 10dp = 30 px gives (1080 - 60) / 4 = 255. The float
     * result is truncated to an Int.
     */
    private var itemWidth: Int = 0

    init {
        itemWidth = ((Math.min(PhoneUtils.getWindowHight(BwApplication.getAppContext()), PhoneUtils.getWindowWidth(
                BwApplication.getAppContext())) - PhoneUtils.dip2px(BwApplication.getAppContext(), 10f) * 2f) / 4).toInt()
    }

    override fun onBindViewHolder(holder: SlideViewHolder, slideBean: SlideBean) {
        val context = holder.itemView.context
        // The title is hidden when it is empty. The subtitle is always shown, and it is cleared
        // when empty so that text from a recycled view does not remain.
        holder.itemView.findViewById<TextView>(R.id.tv_title).visibility = if (TextUtils.isEmpty(slideBean.title)) View.GONE else View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = slideBean.title
        holder.itemView.findViewById<TextView>(R.id.tv_subtitle).text = if (TextUtils.isEmpty(slideBean.subTitle)) "" else slideBean.subTitle
        // A new layout manager is set on every bind, even when the adapter is reused.
        holder.itemView.findViewById<RecyclerView>(R.id.bw_rcy).layoutManager = LinearLayoutManagerWithoutScroll(context, LinearLayoutManager.HORIZONTAL, false)
        if (holder.itemView.findViewById<RecyclerView>(R.id.bw_rcy).adapter == null) {
            // The beans are copied into a new ArrayList, so the adapter's list is separate from
            // the SlideBean's.
            val navAdapter = NavAdapter(ArrayList(slideBean.getOpBeans()), context, R.layout.bw_item_discovery_nav, itemWidth)
            navAdapter.setOnItemClickListener(NewsLinkClickListener(context as Activity))
            holder.itemView.findViewById<RecyclerView>(R.id.bw_rcy).adapter = navAdapter
        } else if (holder.itemView.findViewById<RecyclerView>(R.id.bw_rcy).adapter != null) {
            val navAdapter = holder.itemView.findViewById<RecyclerView>(R.id.bw_rcy).adapter as NavAdapter
            // The list is changed in place and then the adapter is notified.
            val items = navAdapter.items as ArrayList<OpBean>
            items.clear()
            items.addAll(slideBean.getOpBeans())
            navAdapter.notifyDataSetChanged()
        }
    }

    /**
     * attachToRoot is false because the RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SlideViewHolder {
        val root = inflater.inflate(
                R.layout.bw_item_discovery_navs, parent, false)
        return SlideViewHolder(root)
    }

    inner class SlideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
