/*
 * Binds OpBean items into cards whose visible parts depend on the type value. For type 36, title
 * and subtitle are hidden and only the hot count is shown. For other types the title is shown, and
 * the count and subtitle appear only when non-empty, with type 32 always hiding the subtitle.
 * Every card gets a rounded, center-cropped image sized to imageWidth by imageHeight, tipIcon in
 * iv_tip, the item as a tag on bw_ll_multy_item, and click forwarding through getClickListener.
 */
package cn.gallelia.android.opPage.view.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import cn.gallelia.android.R
import cn.gallelia.android.model.bean.OpBean
import cn.gallelia.android.utils.GlideHelper
import cn.gallelia.image.ImageUtils2
import cn.gallelia.utils.PhoneUtils

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseViewHolder

import java.text.DecimalFormat

class OpMultiItemAdapter(private val items: List<OpBean>?,
                         private val context: Context,
                         @LayoutRes private val layoutId: Int,
                         private val imageWidth: Int,
                         private val imageHeight: Int,
                         private val tipIcon: Int,
                         private val type: Int,
                         titleColor: Int = 0) : RecyclerView.Adapter<OpMultiItemAdapter.MultiItemViewHolder>() {
    private var clickListener: View.OnClickListener? = null

    override fun onBindViewHolder(holder: MultiItemViewHolder, position: Int) {
        val item = items!![position]
        val placeholder = ImageUtils2.createSolidDrawable(Color.TRANSPARENT, imageWidth, imageHeight)
        // The corner radius is 10 converted by PhoneUtils.dip2px, and CenterCrop is applied before
        // the rounding.
        GlideHelper.with(context).load(ImageUtils2.appendImageParams(item.imgURL, imageWidth))
                .transforms(CenterCrop(), RoundedCorners(PhoneUtils.dip2px(context, 10f)))
                .placeholder(placeholder)
                .error(placeholder)
                .into(holder.imageView)
        val title = item.title
        val sub_title = item.subTitle
        // In this branch ll_counter is shown even when formatCountSimple returns an empty string,
        // so a missing hot value leaves an empty counter row.
        if (type == 36) {
            holder.setGone(R.id.tv_title, false)
            holder.setGone(R.id.tv_subtitle, false)
            holder.setGone(R.id.ll_counter, true)
            holder.setText(R.id.tv_content, formatCountSimple(item.ext))
        } else {
            // The title is made visible again here because a holder may be reused after a type-36
            // bind hid it.
            holder.setVisible(R.id.tv_title, true)
            holder.setText(R.id.tv_title, title)
            // A missing or unparsable hot value hides the whole ll_counter row, not just the text.
            val count = formatCount(item.ext)
            if (TextUtils.isEmpty(count)) {
                holder.setGone(R.id.ll_counter, false)
            } else {
                holder.setGone(R.id.ll_counter, true)
                holder.setText(R.id.tv_content, count)
            }
            // An empty subtitle hides tv_subtitle so it takes no space in the card.
            if (TextUtils.isEmpty(sub_title)) {
                holder.setGone(R.id.tv_subtitle, false)
            } else {
                holder.setGone(R.id.tv_subtitle, true)
                holder.setText(R.id.tv_subtitle, sub_title)
            }
        }
        // This check runs after both branches, so for type 32 it overrides the subtitle shown in
        // the else branch.
        if (type == 32) {// 该类型不显示副标题
            holder.setGone(R.id.tv_subtitle, false)
        }
        // tipIcon is the same resource for every item and is set again on each bind.
        holder.setImageResource(R.id.iv_tip, tipIcon)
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
            // 9999 stays "9999", while 10000 becomes "1.0W" and 156789 becomes "15.7W".
            if (value > 9999) {
                DecimalFormat("#.0").format(value / 10000f) + "W"
            } else {
                "$value"
            }
        } catch (e: Exception) {
            // A parse failure gives an empty string, which hides ll_counter in the non-36 branch.
            e.printStackTrace()
            ""
        }
    }

    /**
     * Returns from the function on the first ext keyed "hot". A null array or no match gives an
     * empty string.
     */
    private fun findHotValue(exts: Array<out OpBean.Ext>?): String = exts?.let {
        for (ext in it) {
            if ("hot" == ext.key) {
                return ext.value
            }
        }
        ""
    } ?: ""

    /**
     * 格式化热度数值
     */
    private fun formatCountSimple(exts: Array<out OpBean.Ext>?): String = findHotValue(exts).run {
        if (TextUtils.isEmpty(this)) {
            return@run ""
        }
        try {
            val value = this.toInt()
            // Uses the same steps as formatCount and produces the same output, for example 20000
            // becomes "2.0W".
            if (value > 9999) {
                DecimalFormat("#.0").format(value / 10000f) + "W"
            } else {
                "$value"
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    override fun getItemCount(): Int {
        // A null list gives 0 items, which keeps onBindViewHolder from reaching the items
        // assertion.
        return items?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiItemViewHolder {
        // Inflating without a parent usually leaves cardParams null, so the card width may not be
        // applied, while the image size below is set through its own params.
        val view = View.inflate(context, layoutId, null)
        val cardParams = view.layoutParams
        if (cardParams != null) {
            cardParams.width = imageWidth
            cardParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // The image params come from the parent inside the layout, so they exist and fix the image
        // at imageWidth by imageHeight.
        val imageView: ImageView = view.findViewById(R.id.iv_image)
        val imageParams = imageView.layoutParams
        if (imageParams != null) {
            imageParams.width = imageWidth
            imageParams.height = imageHeight
        }
        return MultiItemViewHolder(view)
    }

    fun setClickListener(clickListener: View.OnClickListener?) {
        this.clickListener = clickListener
    }

    fun getClickListener(): View.OnClickListener? {
        return clickListener
    }

    inner class MultiItemViewHolder(view: View) : BaseViewHolder(view) {
        val imageView: ImageView

        init {
            // The image is looked up once per holder, and the click listener is resolved only when
            // a click happens.
            imageView = view.findViewById(R.id.iv_image)
            view.setOnClickListener { v -> getClickListener()?.onClick(v) }
        }
    }
}
