/*
 * RecyclerView adapter that shows OpBean notes as cards, each half the window width minus padding.
 * Each bind reads the bean's ext key/value entries for the summary, like count and play icon. It
 * then loads the image through Glide, cropped from the top to a 4:3 box with rounded 8-unit
 * corners. A single click listener serves every row and finds its bean through the bw_item_tag
 * tag. replaceItems swaps the whole list and redraws every row.
 */
package cn.gallelia.android.opPage.view.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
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
import cn.gallelia.android.utils.GlideHelper
import cn.gallelia.image.CropTransformation
import cn.gallelia.image.ImageUtils2
import cn.gallelia.image.RoundedCornersTransform
import cn.gallelia.utils.PhoneUtils

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions

class DiscoveryNoteAdapterProB(
    val context: Context,
    data: List<OpBean>
) : RecyclerView.Adapter<DiscoveryNoteAdapterProB.DiscoveryNoteViewHolder>() {
    private val items = ArrayList<OpBean>()
    /**
     * The constructor's context must be an Activity, otherwise this cast fails when the adapter is
     * built.
     */
    private val clickListener: NewsLinkClickListener = NewsLinkClickListener(context as Activity)

    inner class DiscoveryNoteViewHolder(view: View) : RecyclerView.ViewHolder(view) {


        init {
            // layoutParams exists here because onCreateViewHolder inflates with the parent. Width
            // is fixed once per holder, height follows content.
            itemView.layoutParams.apply {
                width = itemWidth()
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        fun bind(opBean: OpBean) {
            val ctx = itemView.context
            // The play icon is hidden first so a reused holder only shows it when this bean has
            // attachmentType "3".
            itemView.findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
            opBean.ext?.apply {
                if (this.isNotEmpty()) {
                    for (item in this) {
                        // A null key or value clears both texts, so entry order matters: such an
                        // entry after "summary" wipes the summary already set.
                        if (item?.key == null || item.value == null) {
                            itemView.findViewById<TextView>(R.id.tvLikesb).text = ""
                            itemView.findViewById<TextView>(R.id.tvAgeb).text = ""
                            continue
                        }
                        val key = item.key
                        val value = item.value
                        when (key) {
                            "summary" -> itemView.findViewById<TextView>(R.id.tvAgeb).text = formatSummary(value)
                            "attachmentType" -> if ("3" == value) itemView.findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
                            "totalLikes" -> itemView.findViewById<TextView>(R.id.tvLikesb).text = value
                        }
                    }
                }
            }//为空时容错
            itemView.findViewById<TextView>(R.id.tvContentb).text = opBean.content
            // The transparent placeholder and error drawable match the crop box. For example, a
            // width of 510 gives a height of 382 after truncation.
            val defaultDrawable = ImageUtils2.createSolidDrawable(
                Color.TRANSPARENT,
                itemWidth(),
                (itemWidth() * 3 / 4f).toInt()
            )
            GlideHelper.with(ctx).load(
                ImageUtils2.appendImageParams(
                    opBean.imgURL,
                    itemWidth()
                )
            )
                .apply(
                    RequestOptions.bitmapTransform(
                        MultiTransformation(
                            CropTransformation(
                                itemWidth(),
                                (itemWidth() * 3 / 4f).toInt(),
                                CropTransformation.CropType.TOP
                            ),
                            RoundedCornersTransform(
                                ctx,
                                8f,
                                8f
                            )
                        )
                    )
                        .placeholder(defaultDrawable)
                        .error(defaultDrawable)
                )
                .into(itemView.findViewById<ImageView>(R.id.ivb))
        }
    }

    init {
        items.addAll(data)
    }

    /**
     * Example: with a 1080 px window and dip2px(10) returning 30, padding is 60 and the width is
     * (1080 - 60) / 2 = 510. Integer division drops any odd pixel.
     */
    private fun itemWidth(): Int {
        val ctx = BwApplication.getAppContext()
        val padding = PhoneUtils.dip2px(ctx, 10f) * 2
        return (PhoneUtils.getWindowWidth(ctx) - padding) / 2
    }

    private val shadowRadius by lazy { PhoneUtils.dip2px(context, 16f) }

    private fun formatSummary(summary: String?): String {
        // Every "宝宝" is removed, ignoring case. Null becomes "", so "宝宝3岁" shows as "3岁".
        return summary?.replace("宝宝", "", true).orEmpty()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: DiscoveryNoteViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        // The tag is reset on every bind because holders are reused, and the shared listener reads
        // the current bean from it.
        holder.itemView.setTag(R.id.bw_item_tag, item)
        holder.itemView.setOnClickListener(clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscoveryNoteViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.bw_discovery_note_item_b, parent, false)
        val result = DiscoveryNoteViewHolder(itemView)
        result.itemView.setOnClickListener(clickListener)

        return result
    }

    /**
     * The adapter keeps its own list, so callers must use this method to change the data.
     * notifyDataSetChanged rebinds every visible row.
     */
    fun replaceItems(opBeans: List<OpBean>) {
        this.items.clear()
        this.items.addAll(opBeans)
        notifyDataSetChanged()
    }
}
