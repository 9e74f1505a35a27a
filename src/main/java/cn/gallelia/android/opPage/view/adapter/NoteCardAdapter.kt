/*
 * Lays out note cards in two columns, each with an author name, a like count, text, a play badge
 * for one attachment type and a top-cropped cover image. The adapter keeps its own copy of the
 * items, which setData replaces wholesale. It computes the card width once at construction. Each
 * NoteViewHolder forces that width on its row, and bind sizes the cover and placeholder from it.
 * Every row carries its OpBean as a tag and shares one NewsLinkClickListener created from the
 * Activity passed in.
 */
package cn.gallelia.android.opPage.view.adapter

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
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
import cn.gallelia.utils.PhoneUtils
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class NoteCardAdapter(context: Context, data: List<OpBean>) : RecyclerView.Adapter<NoteCardAdapter.NoteViewHolder>() {
    /**
     * This is an owned copy, so later changes to the caller's list do not show until setData is
     * called.
     */
    private val data: MutableList<OpBean> = ArrayList()
    private val clickListener: NewsLinkClickListener
    private val itemWidth: Int

    /**
     * Window width minus 20 dp on each side and a 10 dp gap, halved. For example, 1080 px with 60
     * px for 20 dp and 30 px for 10 dp gives (1080 − 120 − 30) / 2 = 465.
     */
    private fun computeItemWidth(): Int {
        val context: Context = BwApplication.getAppContext()
        return (PhoneUtils.getWindowWidth(context) - PhoneUtils.dip2px(context, 20f) * 2 - PhoneUtils.dip2px(
            context,
            10f
        )) / 2
    }

    override fun onBindViewHolder(holder: NoteViewHolder, position: Int) {
        val opBean: OpBean = data.get(position)
        holder.bind(opBean)
        // The tag ties a click on the shared listener back to this row's item. It must be set on
        // each bind because holders get reused.
        holder.itemView.setTag(R.id.bw_item_tag, opBean)
        holder.itemView.setOnClickListener(clickListener)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteViewHolder {
        // The view is inflated without a parent, so the root has no layout params yet; the
        // holder's init supplies them.
        val view: View = View.inflate(parent.context, R.layout.bw_discovery_note_item, null)
        val holder = NoteViewHolder(view)
        holder.itemView.setOnClickListener(clickListener)
        return holder
    }

    fun setData(list: List<OpBean>?) {
        // A null list is ignored and keeps the current items, while an empty list clears them.
        if (list != null) {
            data.clear()
            data.addAll(list)
            notifyDataSetChanged()
        }
    }

    inner class NoteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(opBean: OpBean) {
            itemView.let {
                val context: Context = it.getContext()
                // The badge is hidden first because holders are recycled. It becomes visible again
                // only when an attachmentType entry equals "3".
                it.findViewById<View>(R.id.iv_play).setVisibility(View.GONE)
                if (opBean.ext != null && opBean.ext!!.size > 0) {
                    for (ext in opBean.ext!!) {
                        if (ext != null && ext.key != null && ext.value != null) {
                            val key = ext.key
                            val value = ext.value
                            when (key) {
                                "userName" -> {
                                    it.findViewById<TextView>(R.id.tvName).text = value
                                }
                                "totalLikes" -> {
                                    it.findViewById<TextView>(R.id.tvLikes).text = value
                                }
                                "attachmentType" -> if ("3" == value) {
                                    it.findViewById<View>(R.id.iv_play).setVisibility(View.VISIBLE)
                                }
                            }
                        } else {
                            // Any entry with a null key or value blanks these two fields.
                            it.findViewById<TextView>(R.id.tvLikesb).setText("")
                            it.findViewById<TextView>(R.id.tvAgeb).setText("")
                        }
                    }
                }
                it.findViewById<TextView>(R.id.tvContent).setText(opBean.content)
                val radius: Float = PhoneUtils.dip2px(context, 10f).toFloat()
                val defaultImgWidth = itemWidth
                // Cover height is three quarters of the width, truncated. A 465 px card gives 1395
                // / 4 = 348.75, so 348 px.
                val defaultImgHeight: Int = (itemWidth * 3 / 4f).toInt()
                val defaultPlaceHolder: Drawable? =
                    ImageUtils2.createSolidDrawable(0, defaultImgWidth, defaultImgHeight)
                val cropWidth = itemWidth
                val cropHeight: Int = (itemWidth * 3 / 4f).toInt()
                // The image is cropped to that box from the top edge, and then its corners are
                // rounded by 10 dp.
                val requestOptions: RequestOptions =
                    RequestOptions().transforms(
                        CropTransformation(cropWidth, cropHeight, CropTransformation.CropType.TOP),
                        RoundedCorners(radius.toInt())
                    )
                GlideHelper.with(context)
                    .load(
                        ImageUtils2.appendImageParams(
                            opBean.imgURL,
                            cropWidth
                        )
                    )
                    .apply(requestOptions)
                    .placeholder(defaultPlaceHolder)
                    .error(defaultPlaceHolder)
                    .into(it.findViewById<ImageView>(R.id.iv))
            }
        }

        init {
            // Holders are created only after the adapter's init has run, so itemWidth is already
            // set here.
            val lp = itemView.getLayoutParams()
            if (lp == null) {
                itemView.setLayoutParams(RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT))
            } else {
                lp.width = itemWidth
                lp.height = RecyclerView.LayoutParams.WRAP_CONTENT
            }
        }
    }

    init {
        this.data.addAll(data)
        // The context must be an Activity because it is cast here; any other Context throws
        // ClassCastException.
        clickListener = NewsLinkClickListener(context as Activity)
        // The width is set once here, so a later change in window width does not resize this
        // adapter's cards.
        itemWidth = computeItemWidth()
    }
}
