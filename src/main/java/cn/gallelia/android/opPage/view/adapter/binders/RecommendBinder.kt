/*
 * Binds an OpBean to a banner card that shows a rounded image and, optionally, two extra link
 * buttons. The image width is computed once when the binder is built. Its height follows from that
 * width, and the image, the sizing and the click tag are reset on every bind. Four entries from
 * the bean's ext map supply the button labels and links. Each button is tagged with its own new
 * OpBean, and all three views share one NewsLinkClickListener, which reads the tag of the view
 * that was clicked.
 */
package cn.gallelia.android.opPage.view.adapter.binders

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.gallelia.android.R
import cn.gallelia.android.application.BwApplication
import cn.gallelia.android.model.bean.OpBean
import cn.gallelia.android.opPage.view.listener.NewsLinkClickListener
import cn.gallelia.image.ImageLoader
import cn.gallelia.utils.PhoneUtils

class RecommendBinder : me.drakeet.multitype.ItemViewBinder<OpBean, RecommendBinder.RecommendViewHolder>() {

    private val howUrlKey = "how_url"
    private val consultUrlKey = "consult_url"
    private val howTitleKey = "how_title"
    private val consultTitleKey = "consult_title"

    /**
     * Uses the shorter screen side, so the width is the same in portrait and landscape. Example: a
     * shorter side of 1080 px at a density where 20dp is 60 px gives 1080 - 120 = 960.
     */
    private var bannerWidth: Int = 0

    init {
        bannerWidth = Math.min(PhoneUtils.getWindowHight(BwApplication.getAppContext()), PhoneUtils.getWindowWidth(
                BwApplication.getAppContext())) - PhoneUtils.dip2px(BwApplication.getAppContext(), 20f) * 2
    }

    override fun onBindViewHolder(holder: RecommendViewHolder, banner: OpBean) {
        // The item view must have been inflated with an Activity context, or this cast throws.
        val context = holder.itemView.context as Activity
        val listener = NewsLinkClickListener(context)
        // Both layouts are set on every bind because recycled views may still hold another state.
        holder.itemView.findViewById<RelativeLayout>(R.id.bw_item_discovery_progres_layout).visibility = View.GONE
        holder.itemView.findViewById<RelativeLayout>(R.id.bw_item_discovery_recommend_layout).visibility = View.VISIBLE
        val recommendBg = holder.itemView.findViewById<ImageView>(R.id.bw_item_discovery_recommend_bg)
        var params: ViewGroup.LayoutParams? = (recommendBg as View).layoutParams
        val width = bannerWidth
        // Keep the banner at a 1005:420 aspect ratio
        val height = (420f * bannerWidth / 1005).toInt()
        // A view that has no layout params yet gets new ones. Otherwise the existing params are
        // changed in place.
        if (params != null) {
            params.width = width
            params.height = height

        } else {
            params = ViewGroup.LayoutParams(width, height)
        }
        (holder.itemView.findViewById<ImageView>(R.id.bw_item_discovery_recommend_bg) as View).setLayoutParams(params)
        ImageLoader.loadDoubleCornerImage(context,
                holder.itemView.findViewById<ImageView>(R.id.bw_item_discovery_recommend_bg), banner.imgURL, width, height,
                1, R.mipmap.bw_ic_banner_placeholder, R.mipmap.bw_ic_banner_placeholder)
        // This is set before tagging, so the tagged bean already holds the title as its
        // statisticTitle.
        banner.statisticTitle = banner.title
        // The banner image and the two buttons are each tagged with an OpBean.
        holder.itemView.findViewById<ImageView>(R.id.bw_item_discovery_recommend_bg).setTag(R.id.bw_item_tag, banner)
        holder.itemView.findViewById<View>(R.id.bw_item_discovery_recommend_bg).setOnClickListener(listener)
        var recommendText: String? = null
        var recommendLink: String? = null
        var buyText: String? = null
        var buyLink: String? = null
        // If ext is null, the !! throws and is caught here. All four values stay null, so the
        // help layout is hidden.
        try {
            val ext = banner.ext
            // Entries are matched by exact key. If a key appears more than once, the later value
            // replaces the earlier one. Keys that match none of the four are ignored.
            for (item in ext!!) {
                val key = item.key
                val value = item.value
                if (key == null || value == null) continue
                if (howTitleKey == key) {
                    recommendText = value
                } else if (consultTitleKey == key) {
                    buyText = value
                } else if (howUrlKey == key) {
                    recommendLink = value
                } else if (consultUrlKey == key) {
                    buyLink = value
                }
            }
        } catch (throwable: Exception) {
            throwable.printStackTrace()
        }

        // All four values must be non-empty. A null or empty value in any of them hides the whole
        // help layout, never just one button.
        if (!TextUtils.isEmpty(recommendText) && !TextUtils.isEmpty(recommendLink)
                && !TextUtils.isEmpty(buyText) && !TextUtils.isEmpty(buyLink)) {
            holder.itemView.findViewById<LinearLayout>(R.id.bw_item_discovery_help_layout).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.to_recommend_btn).text = recommendText
            // A new bean is built on every bind so that each button's tag holds only its own label
            // and link. Index 1 marks the recommend button and index 2 the buy button.
            val recommendBanner = OpBean()
            recommendBanner.statisticTitle = recommendText
            recommendBanner.index = 1
            recommendBanner.link = recommendLink
            holder.itemView.findViewById<TextView>(R.id.to_recommend_btn).setTag(R.id.bw_item_tag, recommendBanner)
            holder.itemView.findViewById<View>(R.id.to_recommend_btn).setOnClickListener(listener)

            holder.itemView.findViewById<TextView>(R.id.to_buy_course_btn).text = buyText
            val buyBanner = OpBean()
            buyBanner.statisticTitle = buyText
            buyBanner.index = 2
            buyBanner.link = buyLink
            holder.itemView.findViewById<TextView>(R.id.to_buy_course_btn).setTag(R.id.bw_item_tag, buyBanner)
            holder.itemView.findViewById<View>(R.id.to_buy_course_btn).setOnClickListener(listener)
        } else {
            // Hiding the layout here keeps a recycled view from showing buttons left over from an
            // earlier item.
            holder.itemView.findViewById<LinearLayout>(R.id.bw_item_discovery_help_layout).visibility = View.GONE
        }
    }

    /**
     * attachToRoot is false because the RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecommendViewHolder {
        val root = inflater.inflate(
                R.layout.bw_item_discovery_userecommend, parent, false)
        return RecommendViewHolder(root)
    }

    inner class RecommendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
