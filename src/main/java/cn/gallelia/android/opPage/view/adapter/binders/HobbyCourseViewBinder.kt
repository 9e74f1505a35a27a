/*
 * Binds a slide entry as a hobby-course card in a multitype list. The slide gives the title, the
 * subtitle and an optional more link. Its first OpBean gives the course name, progress ratio and
 * cover image through key/value pairs in ext. The card and the more view each get an OpBean under
 * bw_item_tag and share one NewsLinkClickListener.
 */
package cn.gallelia.android.opPage.view.adapter.binders

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.gallelia.android.R
import cn.gallelia.android.model.bean.OpBean
import cn.gallelia.android.model.bean.SlideBean
import cn.gallelia.android.opPage.view.listener.NewsLinkClickListener
import cn.gallelia.image.ImageUtils2
import cn.gallelia.utils.PhoneUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop

import me.drakeet.multitype.ItemViewBinder

class HobbyCourseViewBinder(activity: Activity?) : ItemViewBinder<SlideBean, HobbyCourseViewBinder.HobbyCourseViewHolder>() {

    /**
     * Created on the first bind and then shared by every holder of this binder.
     */
    private val clickListener by lazy { NewsLinkClickListener(activity) }

    override fun onBindViewHolder(holder: HobbyCourseViewHolder, item: SlideBean) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HobbyCourseViewHolder {
        return HobbyCourseViewHolder(inflater.inflate(R.layout.bw_item_discovery_hobby, parent, false))
    }

    inner class HobbyCourseViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Returns the value of the first ext entry with a matching key; `first` throws
         * NoSuchElementException when none matches, so each key read below must be present.
         */
        private fun findExtValue(bean: OpBean, key: String?): String = bean.ext.first { key == it.key }.value

        @SuppressLint("SetTextI18n")
        fun bind(item: SlideBean) {
            // opBeans must be non-empty and its first element an OpBean, or the index or the cast
            // throws.
            val bindBean = item.opBeans[0] as OpBean
            view.setTag(R.id.bw_item_tag, bindBean)
            view.setOnClickListener(clickListener)

            view.findViewById<TextView>(R.id.title).text = item.title
            view.findViewById<TextView>(R.id.subTitle).text = item.subTitle
            // The more view shows only for a non-null, non-empty link.
            view.findViewById<TextView>(R.id.moreView).visibility =
                    when {
                        null == item.link || 0 == item.link.length -> {
                            View.GONE
                        }
                        else -> {
                            View.VISIBLE
                        }
                    }
            // The more view gets its own OpBean holding just the slide link, so its click carries
            // that link and not the course bean.
            view.findViewById<TextView>(R.id.moreView).setTag(R.id.bw_item_tag, OpBean().apply { link = item.link })
            view.findViewById<TextView>(R.id.moreView).setOnClickListener(clickListener)

            view.findViewById<TextView>(R.id.courseName).text = findExtValue(bindBean, "courseName")
            // ratio is a fraction scaled to percent and truncated: "0.456" shows "45%" and sets
            // the progress bar to 45.
            view.findViewById<TextView>(R.id.rate).text = "${(findExtValue(bindBean, "ratio").toFloat() * 100).toInt()}%"
            view.findViewById<ProgressBar>(R.id.progressBar).progress = (findExtValue(bindBean, "ratio").toFloat() * 100).toInt()

            // The cover is center-cropped first and then rounded with a 15dp radius converted to
            // pixels.
            Glide.with(view).load(ImageUtils2.toThumbnailUrl(findExtValue(bindBean, "imgUrl")))
                    .transform(CenterCrop(), RoundedCorners(PhoneUtils.dip2px(view.context, 15f)))
                    .into(view.findViewById<ImageView>(R.id.ivCover))
        }
    }
}
