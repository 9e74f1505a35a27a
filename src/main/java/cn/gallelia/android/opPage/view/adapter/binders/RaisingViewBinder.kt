/*
 * Binds a SlideBean into a "raising" card built from the slide's first OpBean. The card shows the
 * slide's title and subtitle, and the text, description and cover image come from that OpBean's
 * ext entries. Before any view gets the click listener, it is tagged under R.id.bw_item_tag with
 * an OpBean. The root view carries the first item and the "more" view carries a new OpBean that
 * holds only the slide's link. One listener, created lazily, serves both views on every holder.
 */
package cn.gallelia.android.opPage.view.adapter.binders

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.gallelia.android.R
import cn.gallelia.android.model.bean.OpBean
import cn.gallelia.android.model.bean.SlideBean
import cn.gallelia.android.opPage.view.listener.NewsLinkClickListener as OnDiscoveryItemClickListener
import cn.gallelia.image.ImageUtils2
import cn.gallelia.utils.PhoneUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import me.drakeet.multitype.ItemViewBinder

class RaisingViewBinder(activity: Activity?) : ItemViewBinder<SlideBean, RaisingViewBinder.RaisingViewHolder>() {

    /**
     * This is built on first use and shared by all holders of this binder, and the activity is
     * passed on even when it is null.
     */
    private val mClickListener by lazy {
        OnDiscoveryItemClickListener(activity)
    }

    override fun onBindViewHolder(holder: RaisingViewHolder, item: SlideBean) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RaisingViewHolder {
        val rootView = inflater.inflate(R.layout.bw_item_discovery_raising, parent, false)
        return RaisingViewHolder(rootView)
    }

    inner class RaisingViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

        fun bind(source: SlideBean) {
            // Only the first entry is used, so opBeans must be non-empty and its first element
            // must be an OpBean, or binding throws.
            val opBean = source.opBeans[0] as OpBean
            rootView.apply {
                setTag(R.id.bw_item_tag, opBean)
                setOnClickListener(mClickListener)
                findViewById<TextView>(R.id.title).apply {
                    text = source.title
                }
                findViewById<TextView>(R.id.subTitle).apply {
                    text = source.subTitle
                }
                findViewById<TextView>(R.id.moreView).apply {
                    visibility = if (source.link.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
                // The "more" view gets its own tag that holds just the slide-level link, so a tap
                // there carries different data from a tap on the card.
                findViewById<TextView>(R.id.moreView).apply {
                    val opBean1 = OpBean()
                    opBean1.link = source.link
                    setTag(R.id.bw_item_tag, opBean1)
                }
                findViewById<TextView>(R.id.moreView).setOnClickListener(mClickListener)
                findViewById<TextView>(R.id.tvContent).apply {
                    text = findExtValue(opBean, "title")
                }
                findViewById<TextView>(R.id.tvDescription).apply {
                    text = findExtValue(opBean, "desc")
                }
                // The image is center-cropped before the 15dp corners, converted to pixels, are
                // rounded, so the rounding applies to the cropped frame.
                Glide.with(rootView).load(ImageUtils2.toThumbnailUrl(findExtValue(opBean, "imgUrl")))
                        .transform(CenterCrop(),
                                RoundedCorners(PhoneUtils.dip2px(rootView.context, 15f)
                                ))
                        .into(findViewById<ImageView>(R.id.ivCover))
            }
        }

        /**
         * Kotlin's first throws NoSuchElementException when no ext entry has this key, so ext must
         * hold "title", "desc" and "imgUrl". When a key repeats, the earliest value wins.
         */
        private fun findExtValue(opBean: OpBean, key: String?): String {
            return opBean.ext.first {
                key == it.key
            }.value
        }
    }
}
