/*
 * Binds a SlideBean into a mall section with a title, a subtitle, an optional "more" link and a
 * two-column product grid. The column width is worked out once, when the binder is built, from the
 * smaller screen side. The grid adapter is created on a holder's first bind, and later binds reuse
 * it by swapping its items. The "more" view and the grid items share one NewsLinkClickListener per
 * bind, and every bind reports a mall exposure.
 */
package cn.gallelia.android.opPage.view.adapter.binders

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.gallelia.android.R
import cn.gallelia.android.application.BwApplication
import cn.gallelia.android.constant.AppStatistics
import cn.gallelia.android.model.bean.OpBean
import cn.gallelia.android.model.bean.SlideBean
import cn.gallelia.android.opPage.view.adapter.MallSlideAdapter
import cn.gallelia.android.opPage.view.listener.NewsLinkClickListener
import cn.gallelia.common.utils.recyclerview.GridLayoutManagerWithoutScroll
import cn.gallelia.utils.PhoneUtils
import me.drakeet.multitype.ItemViewBinder

class MallBinder : ItemViewBinder<SlideBean, MallBinder.MallViewHolder>() {
    /**
     * The smaller window side minus 20dp of margin on each side. For example, a 1080 px side with
     * 20dp = 60 px gives 1080 - 120 = 960.
     */
    private var contentWidth = Math.min(PhoneUtils.getWindowHight(BwApplication.getAppContext()), PhoneUtils.getWindowWidth(BwApplication.getAppContext())) - PhoneUtils.dip2px(BwApplication.getAppContext(), 20f) * 2
    /**
     * Takes off a 15dp gap between the two columns and halves the rest. With 15dp = 45 px: (960 -
     * 45) / 2 = 457.5, truncated to 457.
     */
    private var columnWidth = ((contentWidth - PhoneUtils.dip2px(BwApplication.getAppContext(), 15f)) / 2f).toInt()

    override fun onBindViewHolder(holder: MallViewHolder, slideBean: SlideBean) {
        val contentView = holder.itemView
        val context = contentView.context
        val slideClickListener = NewsLinkClickListener(context as Activity?)

        // A null title or subtitle becomes "" so recycled rows are cleared.
        contentView.findViewById<TextView>(R.id.tv_title).text = slideBean.title ?: ""
        contentView.findViewById<TextView>(R.id.tv_subtitle).text = slideBean.subTitle ?: ""

        val moreView = contentView.findViewById<TextView>(R.id.bw_item_discover_slidecols_more)

        val link = slideBean.link
        if (!TextUtils.isEmpty(link)) {
            moreView.setVisibility(View.VISIBLE)

            val opBean = OpBean()
            opBean.link = link
            opBean.statisticTitle = slideBean.title
            opBean.index = -1
            moreView.setTag(R.id.bw_item_tag, opBean)
            moreView.setOnClickListener(slideClickListener)
        } else {
            moreView.visibility = View.GONE
        }

        val recyclerView = contentView.findViewById<RecyclerView>(R.id.bw_rcy)
        // A fresh two-span vertical grid manager is set on every bind.
        recyclerView.layoutManager = GridLayoutManagerWithoutScroll(context, 2, RecyclerView.VERTICAL, false)

        // The adapter is kept with the RecyclerView, so only a holder's first bind creates one.
        val mallAdapter = recyclerView.adapter
        if (mallAdapter == null) {
            // ArrayList copies opBeans, so later changes to the bean's list do not reach the
            // adapter. The click listener is set only here, so later binds keep this first
            // listener.
            val gridSlideAdapter = MallSlideAdapter(ArrayList(slideBean.opBeans), context, columnWidth)
            gridSlideAdapter.setOnItemClickListener(slideClickListener)
            recyclerView.adapter = gridSlideAdapter
        } else if (mallAdapter is MallSlideAdapter) {
            // Reuses the existing adapter with the new bean's items. A non-MallSlideAdapter
            // adapter is left untouched.
            mallAdapter.replaceItems(slideBean.opBeans)
        }
        AppStatistics.exposeHomeMallElement()
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MallViewHolder {
        val itemView = inflater.inflate(R.layout.bw_item_discovery_mall, parent, false)
        return MallViewHolder(itemView)
    }

    inner class MallViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
