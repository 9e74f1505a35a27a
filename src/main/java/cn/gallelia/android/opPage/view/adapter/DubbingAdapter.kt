/*
 * Binds dubbing entries into a three-column grid of cover cards, each with a title and an optional
 * audience count. Each card is sized from the screen width, and its cover is loaded through Glide
 * with a center crop and rounded corners. The count comes from the item's "hot" extension entry
 * and is shortened for large values. The item is stored as the row's tag, and one shared click
 * listener, set through setClickListener, is attached on every bind so the listener can recover
 * the tapped entry from the view.
 */
package cn.gallelia.android.opPage.view.adapter

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cn.gallelia.android.R
import cn.gallelia.android.application.BwApplication
import cn.gallelia.android.model.bean.OpBean
import cn.gallelia.android.utils.GlideHelper
import cn.gallelia.image.ImageUtils2
import cn.gallelia.image.RoundedCornersTransform
import cn.gallelia.utils.PhoneUtils
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.text.DecimalFormat

class DubbingAdapter(opBeans: List<OpBean>) : BaseQuickAdapter<OpBean?, BaseViewHolder>(
    R.layout.bw_discovery_dubbing_item,
    opBeans as MutableList<OpBean?>?
) {
    /**
     * Computed once from the application context as the screen width minus 20 dp, split in three.
     * For example, a 1080 px screen where 20 dp is 60 px gives 340 px.
     */
    private val itemWidth = (PhoneUtils.getScreenWidth(
        BwApplication.getAppContext()
    ) - PhoneUtils.dip2px(BwApplication.getAppContext(), 20f)) / 3
    private var clickListener: View.OnClickListener? = null
    override fun convert(helper: BaseViewHolder?, item: OpBean?) {
        if (null != helper && null != helper.itemView) {
            val params: ViewGroup.LayoutParams? = helper.itemView.getLayoutParams()
            if (null != params) {
                params.width = itemWidth
            }
            if (null != params) {
                // Height is a fixed multiple of the width, so every card keeps the same aspect
                // ratio.
                params.height = (itemWidth * 1.2631578f).toInt()
            }
            helper.itemView.setLayoutParams(params)
        }

        // The same drawable is used while loading and on error, so a failed load looks like an
        // empty cover.
        val placeholder = ImageUtils2.createDefaultPlaceholder()
        GlideHelper.with(mContext)
            .load(ImageUtils2.toThumbnailUrl(item?.getImgURL()))
            .apply(
                RequestOptions.bitmapTransform(
                    MultiTransformation(
                        *arrayOf<Transformation<Bitmap>>(
                            CenterCrop(),
                            RoundedCornersTransform(mContext, 8f, 8f)
                        )
                    )
                )
                    .placeholder(placeholder)
                    .error(placeholder)
            )
            .into(helper!!.getView<ImageView>(R.id.iv_cover))

        helper.setText(R.id.tv_title, item?.getTitle())
        val hotValue = formatViewCount(item?.getExt())
        // The count view is hidden when no usable hot value was found, including when the value
        // was not a number.
        helper.setVisible(R.id.tv_see_number, !TextUtils.isEmpty(hotValue))
        helper.setText(R.id.tv_see_number, hotValue)
        helper.itemView.setTag(R.id.bw_item_tag, item)
        // The listener is attached on every bind, so one set later reaches rows as they are
        // rebound. Until setClickListener is called it is null.
        helper.itemView.setOnClickListener(clickListener)
    }

    fun setClickListener(clickListener: View.OnClickListener?) {
        this.clickListener = clickListener
    }

    private fun formatViewCount(exts: Array<OpBean.Ext?>?): String {
        val hot = findHotValue(exts)
        if (TextUtils.isEmpty(hot)) {
            return ""
        }
        try {
            // A non-numeric value throws here and falls through to an empty string. Above 9999 the
            // count is shown in units of ten thousand with one decimal: 12345 gives "1.2W人", while
            // 500 gives "500人".
            val count = hot.toInt()
            if (count > 9999) {
                val format = DecimalFormat("#.0").format(count / 10000f)
                return format + "W人"
            }
            return count.toString() + "人"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    private fun findHotValue(exts: Array<OpBean.Ext?>?): String {
        var value = ""
        if (null != exts) {
            for (ext in exts) {
                // Takes the first entry keyed "hot". If there is no such entry, or exts is null,
                // the result stays empty.
                if (ext!!.key == "hot") {
                    value = ext.value
                    break
                }
            }
        }
        return value
    }
}
