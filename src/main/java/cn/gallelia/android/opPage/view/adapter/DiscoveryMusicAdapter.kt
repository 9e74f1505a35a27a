/*
 * Binds each OpBean to a music row: it loads the thumbnail cover center-cropped and made circular,
 * sets the title and subtitle, and shows a listener count taken from the item's "hot" extension
 * entry. formatSeeNumber relies on findHotValue to pick that entry and turns it into a short
 * label. The row view gets the item as a tag and the single shared clickListener, both set during
 * convert, so a listener set later reaches only rows bound after it.
 */
package cn.gallelia.android.opPage.view.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import cn.gallelia.android.R
import cn.gallelia.android.model.bean.OpBean
import cn.gallelia.android.utils.GlideHelper
import cn.gallelia.image.GlideCircleTransform
import cn.gallelia.image.ImageUtils2

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.text.DecimalFormat

class DiscoveryMusicAdapter(opBeans: List<OpBean>) : BaseQuickAdapter<OpBean, BaseViewHolder>(R.layout.bw_discovery_music_item, opBeans) {
    private var clickListener: View.OnClickListener? = null

    /**
     * 格式化播放量
     */
    private fun formatSeeNumber(exts: Array<out OpBean.Ext>?): String = findHotValue(exts).run {
        if (TextUtils.isEmpty(this)) {
            return@run ""
        }
        try {
            val value = this.toInt()
            // Values above 9999 are shown in units of ten thousand with one decimal: 123456 gives
            // 12.3456, formatted as "12.3" plus "W人"; 10000 gives "1.0W人", while 9999 stays
            // "9999人".
            if (value > 9999) {
                DecimalFormat("#.0").format(value / 10000f) + "W人"
            } else {
                "${value}人"
            }
        } catch (e: Exception) {
            // A non-numeric value, or one outside the Int range, lands here and yields an empty
            // string, which hides the count view in convert.
            e.printStackTrace()
            ""
        }
    }

    /**
     * Returns the value of the first ext whose key is "hot". The return inside the loop exits
     * findHotValue itself, and a null array or no match gives an empty string.
     */
    private fun findHotValue(exts: Array<out OpBean.Ext>?): String = exts?.let {
        for (ext in it) {
            if ("hot" == ext.key) {
                return ext.value
            }
        }
        ""
    } ?: ""

    override fun convert(helper: BaseViewHolder, item: OpBean?) {
        val placeholder = ImageUtils2.createPlaceholder(1)// 设置占位图与错误图
        val imageLoader = GlideHelper.with(mContext)
                .load(ImageUtils2.toThumbnailUrl(item?.imgURL))
                .apply(RequestOptions
                        .bitmapTransform(MultiTransformation(CenterCrop(), GlideCircleTransform(mContext)))
                        .placeholder(placeholder)
                        .error(placeholder)
                )
        // The non-null assertion throws if the item layout has no iv_cover view.
        val view: ImageView = helper.getView<ImageView>(R.id.iv_cover)!!
        imageLoader.into(view)

        helper.setText(R.id.tv_title, item?.title)
        helper.setText(R.id.tv_sub_title, item?.subTitle)

        val hot = formatSeeNumber(item?.ext)
        // Visibility follows the formatted string, so a missing, empty or unparsable hot value
        // hides the count instead of showing an empty label.
        helper.setVisible(R.id.tv_see_number, !TextUtils.isEmpty(hot))
        helper.setText(R.id.tv_see_number, hot)

        // Storing the bound item on the row lets a listener that receives this view read back
        // which OpBean it shows.
        helper.itemView.setTag(R.id.bw_item_tag, item)
        // The listener is read at bind time, so rows bound before setClickListener keep the old
        // value until they are rebound.
        helper.itemView.setOnClickListener(clickListener)
    }

    fun setClickListener(clickListener: View.OnClickListener?) {
        this.clickListener = clickListener
    }

}
