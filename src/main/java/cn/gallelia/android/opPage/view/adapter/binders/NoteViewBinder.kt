/*
 * Binds a slide entry as a note section: a title, an optional more link and a two-column grid of
 * note cards in a nested RecyclerView. The slide's isPlanB flag picks between
 * DiscoveryNoteAdapterProB and NoteCardAdapter. If the nested list already holds the matching
 * adapter, only its data is swapped. Otherwise a new adapter is installed, and the spacing
 * decoration and margins are changed. The context taken in onCreateViewHolder serves every later
 * bind, so a holder must be created before the first bind.
 */
package cn.gallelia.android.opPage.view.adapter.binders

import android.app.Activity
import android.content.Context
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
import cn.gallelia.android.opPage.utils.GridSpacingDecoration
import cn.gallelia.android.opPage.view.adapter.DiscoveryNoteAdapterProB
import cn.gallelia.android.opPage.view.adapter.NoteCardAdapter
import cn.gallelia.android.opPage.view.listener.NewsLinkClickListener
import cn.gallelia.common.utils.recyclerview.GridLayoutManagerWithoutScroll
import cn.gallelia.utils.PhoneUtils

import me.drakeet.multitype.ItemViewBinder

class NoteViewBinder : ItemViewBinder<SlideBean, NoteViewBinder.NoteViewHolder>() {

    /**
     * Set from the parent in onCreateViewHolder and null until then. Binding dereferences it and
     * casts it to Activity.
     */
    private var context: Context? = null
    /**
     * Lazy, so it is computed only after context is set: 20dp in pixels, used as the side margins
     * in plan A.
     */
    private val margin by lazy { PhoneUtils.dip2px(context, 20f) }
    /**
     * Uses the application context because it is computed when the binder is constructed, before
     * any parent context is known.
     */
    private val margin2 = PhoneUtils.dip2px(BwApplication.getAppContext(), 10f)

    override fun onBindViewHolder(holder: NoteViewHolder, slideBean: SlideBean) {
        val itemView = holder.itemView
        val cardRecyclerView = itemView.findViewById<RecyclerView>(R.id.bw_rcy)
        // A new two-column vertical grid manager is set on every bind.
        cardRecyclerView.layoutManager = GridLayoutManagerWithoutScroll(context, 2, GridLayoutManager.VERTICAL, false)
        val mTvTitle = itemView.findViewById<TextView>(R.id.title)
        mTvTitle.text = slideBean.title
        val mTvMore = itemView.findViewById<TextView>(R.id.tv_more)
        val link = slideBean.link
        if (!TextUtils.isEmpty(link)) {
            mTvMore.visibility = View.VISIBLE
            val opBean = OpBean()
            opBean.link = link
            opBean.statisticTitle = slideBean.title
            // The more link's bean carries index -1 and the slide title as its statisticTitle.
            opBean.index = -1
            mTvMore.setTag(R.id.bw_item_tag, opBean)
            mTvMore.setOnClickListener(NewsLinkClickListener(context as Activity))
        } else {
            mTvMore.visibility = View.GONE
        }

        // The current adapter shows which mode the recycled view was last bound in. A matching
        // adapter type only gets new items; any other adapter, or none, is replaced.
        val cardAdapter = cardRecyclerView.adapter
        val layoutParams = cardRecyclerView.layoutParams as LinearLayout.LayoutParams
        if (slideBean.isPlanB) { //PlanB的情况下，设置最下面的divider不显示，其他复用planA
            //设置最下面的divider不显示
            if (cardAdapter is DiscoveryNoteAdapterProB) {
                cardAdapter.replaceItems(slideBean.opBeans)
            } else {
                cardRecyclerView.adapter = DiscoveryNoteAdapterProB(context!!, slideBean.opBeans)
                // Walks from the last index down, so each removal leaves the indexes still to
                // visit unchanged; this drops the plan A spacing decoration.
                for (i in cardRecyclerView.itemDecorationCount - 1 downTo 0) if (cardRecyclerView.getItemDecorationAt(i) is GridSpacingDecoration) cardRecyclerView.removeItemDecorationAt(i)
                val mlayoutParams = cardRecyclerView.layoutParams as LinearLayout.LayoutParams
                // The ProB layout uses 10dp sides, a 20dp top and no bottom margin.
                mlayoutParams.setMargins(PhoneUtils.dip2px(context, 10f), PhoneUtils.dip2px(context, 20f),
                        PhoneUtils.dip2px(context, 10f), 0)
            }
            itemView.findViewById<View>(R.id.divider).visibility = View.GONE
        } else {
            // Plan A sets 20dp side margins on every bind.
            layoutParams.leftMargin = margin
            layoutParams.rightMargin = margin
            if (cardAdapter is NoteCardAdapter) {
                cardAdapter.setData(slideBean.opBeans)
            } else {
                val notePadding = PhoneUtils.dip2px(context, 10f)
                // The decoration is added only when a NoteCardAdapter is installed, and the ProB
                // branch removes it, so this code never stacks more than one.
                cardRecyclerView.addItemDecoration(GridSpacingDecoration(notePadding, 2))
                cardRecyclerView.adapter = NoteCardAdapter(context!!, slideBean.opBeans)

            }
            itemView.findViewById<View>(R.id.divider).visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): NoteViewHolder {
        context = parent.context
        val itemView = inflater.inflate(R.layout.bw_item_discovery_note, parent, false)
        return NoteViewHolder(itemView)
    }


    /**
     * Has no fields, so every bind looks its views up again.
     */
    inner class NoteViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
