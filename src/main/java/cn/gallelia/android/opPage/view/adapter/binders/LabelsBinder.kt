/*
 * Binds a SlideBean into a section card with a title, a subtitle, an optional "more" entry and a
 * two-column grid of the bean's opBeans. Every bind builds a new layout manager and a new adapter
 * for the grid, but the divider decoration is added only once per RecyclerView. The "more" view
 * and the labels both get NewsLinkClickListener instances. The "more" view also carries a new
 * OpBean built from the section link as its bw_item_tag.
 */
package cn.gallelia.android.opPage.view.adapter.binders

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.gallelia.android.R
import cn.gallelia.android.application.BwApplication
import cn.gallelia.android.model.bean.OpBean
import cn.gallelia.android.model.bean.SlideBean
import cn.gallelia.android.opPage.view.adapter.DiscoveryLabelAdapter
import cn.gallelia.android.opPage.view.listener.NewsLinkClickListener
import cn.gallelia.common.widget.pull.DividerItemDecoration
import cn.gallelia.utils.PhoneUtils
import me.drakeet.multitype.ItemViewBinder

class LabelsBinder : ItemViewBinder<SlideBean, LabelsBinder.LabelsViewHolder>() {
    init {
        Math.min(PhoneUtils.getWindowHight(BwApplication.getAppContext()), PhoneUtils.getWindowWidth(BwApplication.getAppContext()))
        PhoneUtils.dip2px(BwApplication.getAppContext(), 10f)
        PhoneUtils.dip2px(BwApplication.getAppContext(), 20f)
    }

    override fun onBindViewHolder(holder: LabelsViewHolder, item: SlideBean) {

        val contentView = holder.itemView
        val context = contentView.context
        // An empty title sets GONE. A non-empty title sets the text and makes the title visible
        // again.
        if (TextUtils.isEmpty(item.title)) (contentView.findViewById(R.id.tv_title) as TextView).visibility = View.GONE else { (contentView.findViewById(R.id.tv_title) as TextView).visibility = View.VISIBLE; (contentView.findViewById(R.id.tv_title) as TextView).text = item.title }
        (contentView.findViewById(R.id.tv_subtitle) as TextView).text = if (!TextUtils.isEmpty(item.subTitle)) item.subTitle else ""
        val more = contentView.findViewById(R.id.bw_item_discover_slidecols_more) as LinearLayout

        val link = item.link
        // A null or empty link hides the "more" entry.
        if (!TextUtils.isEmpty(link)) {
            more.visibility = View.VISIBLE

            // The section link is wrapped in an OpBean so the same listener type used for grid
            // items can handle the header tap. Its index of -1 lies outside any 0-based grid
            // position.
            val opBean = OpBean()
            opBean.link = link
            opBean.statisticTitle = item.title
            opBean.index = -1
            more.setTag(R.id.bw_item_tag, opBean)
            // This cast to a non-null Activity throws if the context is not an Activity.
            more.setOnClickListener(NewsLinkClickListener(context as Activity))
        } else {
            more.visibility = View.GONE
        }

        val rcy = contentView.findViewById(R.id.bw_rcy) as RecyclerView
        // A new two-span GridLayoutManager is set on every bind.
        rcy.layoutManager = GridLayoutManager(context, 2)
        // Decorations accumulate on a RecyclerView. Without this check each rebind would add
        // another divider and widen the gaps.
        if (rcy.itemDecorationCount == 0) {
            val divider = context.resources.getDrawable(R.drawable.divider_labels_horizon)
            rcy.addItemDecoration(DividerItemDecoration(divider))
        }

        // A new adapter on every bind makes a recycled row show the new bean's labels.
        val lableAdapter = DiscoveryLabelAdapter(item.opBeans)
        lableAdapter.setOnItemClickListener(NewsLinkClickListener(context as Activity))
        rcy.adapter = lableAdapter
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LabelsViewHolder {
        val itemView = inflater.inflate(R.layout.bw_item_discovery_slidecols_labels, parent, false)
        return LabelsViewHolder(itemView)
    }

    inner class LabelsViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
