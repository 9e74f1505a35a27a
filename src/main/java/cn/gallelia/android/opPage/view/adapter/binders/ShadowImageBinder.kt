/*
 * Binds an OpBean to a single diffuse-shadow image with an optional title below it. The image
 * height-to-width ratio comes from the bean's first ext entry when that entry's key is "ratio".
 * Otherwise, or if the value does not parse, a default ratio is used. Each bind creates a fresh
 * NewsLinkClickListener for the image, which carries the bean as its tag.
 */
package cn.gallelia.android.opPage.view.adapter.binders

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.gallelia.android.R
import cn.gallelia.android.application.BwApplication
import cn.gallelia.android.model.bean.OpBean
import cn.gallelia.android.opPage.view.listener.NewsLinkClickListener
import cn.gallelia.android.opPage.view.widget.DiffuseShadowImageView
import cn.gallelia.utils.PhoneUtils

import me.drakeet.multitype.ItemViewBinder

class ShadowImageBinder : ItemViewBinder<OpBean, ShadowImageBinder.ImageViewHolder>() {
    private val windowWith = Math.min(PhoneUtils.getWindowHight(BwApplication.getAppContext()), PhoneUtils.getWindowWidth(BwApplication.getAppContext()))
    private val margin = PhoneUtils.dip2px(BwApplication.getAppContext(), 20f)

    inner class ImageViewHolder internal constructor(private val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ImageViewHolder {
        val imageLayout = inflater.inflate(R.layout.bw_item_discovery_self_adjustment_image, parent, false)
        return ImageViewHolder(imageLayout)
    }

    /**
     * The context must be an Activity for the listener cast to work.
     */
    override fun onBindViewHolder(holder: ImageViewHolder, opBean: OpBean) {
        val imageLayout: View = holder.itemView
        val context = imageLayout.context
        val clickListener = NewsLinkClickListener(context as Activity)

        // 图片高宽比
        val imageRatio = try {
            // Only the first ext entry is checked. A "ratio" key in any later entry is ignored.
            val exts = opBean.ext
            if (exts == null
                    || exts.isEmpty()
                    || exts[0] == null
                    || "ratio" != exts[0].key) {
                // This default is used when ext is null or empty, its first entry is null, or the
                // key differs.
                0.41791046f
            } else {
                opBean.ext[0].value.toFloat()
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            // A non-numeric ratio value falls back to the same default.
            0.41791046f
        }
        imageLayout.run {
            findViewById<DiffuseShadowImageView>(R.id.diffuseImageView).run {
                // The URL, parsed shadow color, ratio and a 20dp float are passed to setImage,
                // with CENTER_INSIDE scaling.
                setImage(opBean.imgURL, opBean.parseShadowColor(), imageRatio, PhoneUtils.dip2px(context, 20f).toFloat(), ImageView.ScaleType.CENTER_INSIDE)
                setOnClickListener(clickListener)
                setTag(R.id.bw_item_tag, opBean)
            }
            findViewById<TextView>(R.id.tv_title).run {
                // A null or empty title hides the view.
                visibility = if (TextUtils.isEmpty(opBean.title)) View.GONE else View.VISIBLE
                text = opBean.title
            }
        }
    }
}
