/*
 * Turns a SlideBean into a titled card that holds a nested RecyclerView of the bean's OpBeans,
 * with layout and styling chosen by its itemType. onCreateViewHolder inflates the card.
 * onBindViewHolder fills the title, the subtitle and an optional "more" link, then calls
 * setupRecyclerView and, when the inner list has no adapter, createAdapter. The holder records the
 * itemType it last bound: a changed type drops the decorations and adapter so both are rebuilt,
 * and an unchanged type refills the existing SlideAdapter in place.
 */
package cn.gallelia.android.opPage.view.adapter.binders

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.gallelia.android.R
import cn.gallelia.android.application.BwApplication
import cn.gallelia.android.model.bean.OpBean
import cn.gallelia.android.model.bean.SlideBean
import cn.gallelia.android.opPage.utils.OrientationSpacingDecoration
import cn.gallelia.android.opPage.view.adapter.SlideAdapter
import cn.gallelia.android.opPage.view.listener.NewsLinkClickListener
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll
import cn.gallelia.utils.PhoneUtils
import me.drakeet.multitype.ItemViewBinder

class SlideColsBinder : ItemViewBinder<SlideBean, SlideColsBinder.SlideColsViewHolder>() {

    init {
        PhoneUtils.dip2px(BwApplication.getAppContext(), 10f)
    }

    /**
     * Maps itemType 8 to 14 onto an item layout, a corner radius, an image size and a placeholder
     * mipmap passed to setSpacing. Any other type returns null, and the inner list then stays
     * without an adapter. Each adapter is built from a new ArrayList copied from bean.opBeans, so
     * the later clear and addAll in onBindViewHolder change that copy and not the bean's own list.
     */
    private fun createAdapter(context: Context, bean: SlideBean): SlideAdapter? {
        var adapter: SlideAdapter? = null
        when (bean.itemType) {
            // 儿歌
            8 -> {
                adapter = SlideAdapter(ArrayList(bean.opBeans), context, R.layout.bw_item_discovery_childrensong)
                adapter.setCornerRadius(180)
                adapter.setSpacing(R.mipmap.bw_ic_recommend_placeholder_circle)
            }
            // BBC 视频
            9 -> {
                adapter = SlideAdapter(ArrayList(bean.opBeans), context, R.layout.bw_item_discovery_bbc_video)
                adapter.setCornerRadius(15)
                adapter.setImageSize(PhoneUtils.dip2px(context, 170f), PhoneUtils.dip2px(context, 100f))
                adapter.setSpacing(R.mipmap.bw_ic_recommend_placeholder_land)
            }
            // 绘本故事
            10 -> {
                adapter = SlideAdapter(ArrayList(bean.opBeans), context, R.layout.bw_item_discovery_picture_book)
                adapter.setCornerRadius(6)
                adapter.setImageSize(PhoneUtils.dip2px(context, 95f), PhoneUtils.dip2px(context, 130f))
                adapter.setSpacing(R.mipmap.bw_ic_recommend_placeholder_portrait)
            }
            // 文章
            11 -> {
                adapter = SlideAdapter(ArrayList(bean.opBeans), context, R.layout.bw_item_discovery_article)
                adapter.setCornerRadius(10)
                adapter.setImageSize(PhoneUtils.dip2px(context, 260f), PhoneUtils.dip2px(context, 150f))
                adapter.setSpacing(R.mipmap.bw_ic_recommend_placeholder_portrait)
            }
            // 单词
            12 -> {
                adapter = SlideAdapter(ArrayList(bean.opBeans), context, R.layout.bw_item_discovery_words)
                adapter.setCornerRadius(15)
                adapter.setImageSize(PhoneUtils.dip2px(context, 80f), PhoneUtils.dip2px(context, 80f))
                adapter.setSpacing(R.mipmap.bw_ic_recommend_placeholder_land)
            }
            // 咨询
            13 -> {
                adapter = SlideAdapter(ArrayList(bean.opBeans), context, R.layout.bw_item_discovery_consult)
                // Unlike the other types, four separate radii are passed here instead of one.
                adapter.setCornerRadii(10, 10, 0, 0)
                adapter.setImageSize(PhoneUtils.dip2px(context, 180f), PhoneUtils.dip2px(context, 94f))
                adapter.setSpacing(R.mipmap.bw_ic_recommend_placeholder_land)
            }

            // 配音
            14 -> {
                adapter = SlideAdapter(ArrayList(bean.opBeans), context, R.layout.bw_item_discovery_dubbing)
                adapter.setCornerRadius(180)
                adapter.setImageSize(PhoneUtils.dip2px(context, 100f), PhoneUtils.dip2px(context, 100f))
                adapter.setSpacing(R.mipmap.bw_ic_recommend_placeholder_land)
            }
            else -> {
            }
        }
        return adapter
    }

    /**
     * Types 10, 11 and 14 stay vertical. Types 8, 9 and 13, and any unlisted type, are horizontal.
     * For example, type 8 gets HORIZONTAL with dip2px(-14) as the decoration's second argument. A
     * new layout manager is set on every bind.
     */
    private fun setupRecyclerView(context: Context, rv: RecyclerView, bean: SlideBean) {
        var orientation = RecyclerView.VERTICAL
        // Left without an initial value; the compiler accepts this because every branch of the
        // when, else included, assigns it.
        var paddingHorizontal: Int
        when (bean.itemType) {
            8 -> {
                orientation = RecyclerView.HORIZONTAL
                paddingHorizontal = PhoneUtils.dip2px(context, -14f)
            }
            9 -> {
                orientation = RecyclerView.HORIZONTAL
                paddingHorizontal = PhoneUtils.dip2px(context, -6f)
            }
            10, 11, 14 -> {
                paddingHorizontal = 0
            }
            13 -> {
                orientation = RecyclerView.HORIZONTAL
                paddingHorizontal = PhoneUtils.dip2px(context, -14f)
            }
            else -> {
                orientation = RecyclerView.HORIZONTAL
                paddingHorizontal = 0
            }
        }
        rv.layoutManager = LinearLayoutManagerWithoutScroll(context, orientation, false)
        // 添加一次分割线
        if (rv.itemDecorationCount == 0) {
            rv.addItemDecoration(OrientationSpacingDecoration(0, paddingHorizontal))
        }
    }

    public override fun onBindViewHolder(holder: SlideColsViewHolder, slideBean: SlideBean) {
        val itemView = holder.itemView
        val context = itemView.context
        // The cast throws ClassCastException if the item view's context is not an Activity. One
        // listener is made per bind. An adapter that is reused keeps the listener from the bind
        // that created it.
        val opPageLink = NewsLinkClickListener(context as Activity)

        val rv = itemView.findViewById<View>(R.id.bw_rcy) as RecyclerView
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = slideBean.title ?: ""
        val tvSubTitle = itemView.findViewById<TextView>(R.id.tv_subtitle)
        tvSubTitle.text = slideBean.subTitle ?: ""

        // 更多链接
        val tvMore = itemView.findViewById<TextView>(R.id.bw_item_discover_slidecols_more)
        val link = slideBean.link
        if (!TextUtils.isEmpty(link)) {
            tvMore.visibility = View.VISIBLE
            // A synthetic OpBean holds the section link, the title and index -1. It is stored
            // under R.id.bw_item_tag on the view that the listener is attached to.
            val opBeanLink = OpBean()
            opBeanLink.link = link
            opBeanLink.statisticTitle = slideBean.title
            opBeanLink.index = -1
            tvMore.setTag(R.id.bw_item_tag, opBeanLink)
            tvMore.setOnClickListener(opPageLink)
        } else {
            tvMore.visibility = View.GONE
        }
        // 列表
        if (holder.itemType != slideBean.itemType) {
            while (rv.itemDecorationCount > 0) {
                rv.removeItemDecorationAt(0)
            }
            rv.adapter = null
            holder.itemType = slideBean.itemType
        }
        setupRecyclerView(context, rv, slideBean)
        val adapter = rv.adapter
        // The adapter is also null when createAdapter returned null for an unknown type; each such
        // bind then calls createAdapter again and gets null again.
        if (adapter == null) {
            val slideAdapter = createAdapter(context, slideBean)
            slideAdapter?.setOnItemClickListener(opPageLink)
            rv.adapter = slideAdapter
        } else {
            // Only the item list is replaced on rebind. The layout, corner radius and image size
            // chosen in createAdapter stay those of the item type last bound to this holder.
            val beans = (adapter as SlideAdapter).items as ArrayList<OpBean>
            beans.clear()
            beans.addAll(slideBean.opBeans)
            // No diff is computed, so every row is redrawn.
            adapter.notifyDataSetChanged()
        }
    }

    public override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SlideColsViewHolder {
        // attachToRoot is false because the outer RecyclerView attaches the card itself.
        val view = inflater.inflate(R.layout.bw_item_discovery_slidecols_shadow, parent, false)
        return SlideColsViewHolder(view)
    }

    inner class SlideColsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Compared with the bean's itemType using !=, so a null on either side counts as a change
         * of type.
         */
        var itemType: Int? = null
    }
}
