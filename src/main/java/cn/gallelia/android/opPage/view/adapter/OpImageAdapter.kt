/*
 * Shows OpBean items as image-only tiles built from a caller-supplied layout. onCreateViewHolder
 * sizes iv_image to imageWidth by imageHeight and tries to set the card width. onBindViewHolder
 * loads the image from a URL built from imageWidth, center-cropped with rounded corners, and tags
 * the item on bw_ll_multy_item. Clicks on a tile are passed to whatever listener getClickListener
 * returns at that moment.
 */
package cn.gallelia.android.opPage.view.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import cn.gallelia.android.R
import cn.gallelia.android.model.bean.OpBean
import cn.gallelia.android.utils.GlideHelper
import cn.gallelia.image.ImageUtils2

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder

class OpImageAdapter(private val items: List<OpBean>?,
                     private val context: Context,
                     @LayoutRes private val layoutId: Int,
                     private val imageWidth: Int,
                     private val imageHeight: Int) : RecyclerView.Adapter<OpImageAdapter.ImageViewHolder>() {
    private var clickListener: View.OnClickListener? = null

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val item = items!![position]
        // The transparent placeholder matches the tile size, so a loading or failed image leaves
        // the layout unchanged.
        val placeholder = ImageUtils2.createSolidDrawable(Color.TRANSPARENT, imageWidth, imageHeight)
        // The URL is built from the item URL and imageWidth. CenterCrop runs before
        // RoundedCorners, whose radius of 10 is in pixels and is not converted from dp.
        GlideHelper.with(context).load(ImageUtils2.appendImageParams(item.imgURL, imageWidth))
                .apply(RequestOptions()
                        .transforms(CenterCrop(), RoundedCorners(10))
                )
                .placeholder(placeholder)
                .error(placeholder)
                .into(holder.imageView)
        val itemView = holder.getView<View>(R.id.bw_ll_multy_item)
        itemView?.setTag(R.id.bw_item_tag, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        // Inflating without a parent usually leaves the root without layout params, in which case
        // the card width step is skipped and only the image size below applies.
        val view = View.inflate(context, layoutId, null)
        val cardParams = view.layoutParams
        if (cardParams != null) {
            cardParams.width = imageWidth
            cardParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Fixing iv_image to imageWidth by imageHeight sets the tile's visible size whatever size
        // the loaded bitmap has.
        val imageView: ImageView = view.findViewById(R.id.iv_image)
        val imageParams = imageView.layoutParams
        if (imageParams != null) {
            imageParams.width = imageWidth
            imageParams.height = imageHeight
        }
        return ImageViewHolder(view)
    }

    fun setClickListener(clickListener: View.OnClickListener?) {
        this.clickListener = clickListener
    }

    fun getClickListener(): View.OnClickListener? {
        return clickListener
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    inner class ImageViewHolder(view: View) : BaseViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.iv_image)

        init {
            // The listener lookup happens per click, so one set after the holder exists is still
            // used.
            view.setOnClickListener { v -> getClickListener()?.onClick(v) }
        }
    }
}
