/*
 * Adapts a list of OpBean items into cards built from a caller-supplied layout. onCreateViewHolder
 * inflates the layout and fixes the card width to imageWidth with a wrapped height.
 * onBindViewHolder loads a center-cropped, rounded thumbnail into iv_image, sets the title and
 * subtitle, and shows a formatted hot count only when one can be produced. Clicks go through each
 * holder to getClickListener, which is looked up at click time, so a listener set after the
 * holders exist still receives them.
 */
package cn.gallelia.android.opPage.view.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import cn.gallelia.android.R
import cn.gallelia.android.model.bean.OpBean
import cn.gallelia.android.utils.GlideHelper
import cn.gallelia.image.ImageUtils2
import cn.gallelia.image.RoundedCornersTransform

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder

import java.text.DecimalFormat

class OpCardAdapter(private val items: List<OpBean>?,
                    private val context: Context,
                    @LayoutRes private val layoutId: Int,
                    private val imageWidth: Int,
                    private val imageHeight: Int,
                    titleColor: Int,
                    subTitleColor: Int,
                    hotColor: Int = 0) : RecyclerView.Adapter<OpCardAdapter.CardViewHolder>() {
    /**
     * The inflater is created once from the constructor context and reused for every card.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var clickListener: View.OnClickListener? = null


    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        // getItemCount returns 0 for a null list, so binding is only reached when items is
        // non-null.
        val item = items!![position]
        // A transparent drawable of imageWidth by imageHeight keeps the image slot at its final
        // size while loading and when the load fails.
        val placeholder = ImageUtils2.createSolidDrawable(Color.TRANSPARENT, imageWidth, imageHeight)
        GlideHelper.with(context).load(ImageUtils2.toThumbnailUrl(item.imgURL))
                .apply(RequestOptions
                        .bitmapTransform(MultiTransformation(CenterCrop(), RoundedCornersTransform(context, 8f, 8f)))
                        .placeholder(placeholder)
                        .error(placeholder)
                )
                .into(holder.imageView)
        val title = item.title
        val sub_title = item.subTitle

        holder.setText(R.id.tv_title, title)
        holder.setText(R.id.tv_subtitle, sub_title)
        val count = formatCount(item.ext)
        // An empty count, from a missing, empty or non-numeric hot value, hides tv_content.
        // Otherwise the text is shown.
        if (TextUtils.isEmpty(count)) {
            holder.setGone(R.id.tv_content, false)
        } else {
            holder.setGone(R.id.tv_content, true)
            holder.setText(R.id.tv_content, count)
        }
        // The item is tagged on bw_ll_multy_item inside the layout, and the safe call skips
        // tagging when that view is absent.
        val itemView = holder.getView<View>(R.id.bw_ll_multy_item)
        itemView?.setTag(R.id.bw_item_tag, item)
    }


    /**
     * 格式化播放量
     */
    private fun formatCount(exts: Array<out OpBean.Ext>?): String = findHotValue(exts).run {
        if (TextUtils.isEmpty(this)) {
            return@run ""
        }
        try {
            val value = this.toInt()
            // For example 25000 becomes 2.5 and then "2.5W", and 800 stays "800". Unlike the music
            // adapter, no unit suffix is added.
            if (value > 9999) {
                DecimalFormat("#.0").format(value / 10000f) + "W"
            } else {
                "$value"
            }
        } catch (e: Exception) {
            // A value that fails to parse as an Int gives an empty string, which hides the count
            // view.
            e.printStackTrace()
            ""
        }
    }

    /**
     * Scans for the first ext keyed "hot" and returns from the function on a match. A null array
     * or no match gives an empty string.
     */
    private fun findHotValue(exts: Array<out OpBean.Ext>?): String = exts?.let {
        for (ext in it) {
            if ("hot" == ext.key) {
                return ext.value
            }
        }
        ""
    } ?: ""


    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        // Inflating against the parent with attachToRoot false gives the root layout params from
        // that parent, which is what makes the width assignment below take effect.
        val view = inflater.inflate(layoutId, parent, false)
        val cardParams = view.layoutParams
        if (cardParams != null) {
            cardParams.width = imageWidth
            cardParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        return CardViewHolder(view)
    }

    fun setClickListener(clickListener: View.OnClickListener?) {
        this.clickListener = clickListener
    }

    /**
     * The holders call this on every click instead of capturing the field when they are created.
     */
    fun getClickListener(): View.OnClickListener? {
        return clickListener
    }

    inner class CardViewHolder(view: View) : BaseViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.iv_image)

        init {
            // The listener is resolved when the click happens, so a null listener at that moment
            // makes the click do nothing.
            view.setOnClickListener { v -> getClickListener()?.onClick(v) }
        }
    }
}
