/*
 * Binds a NoteBean into one grid cell of a multitype RecyclerView list. onCreateViewHolder
 * inflates the cell and HomeworkViewHolder looks up its child views once, then onBindViewHolder
 * fills them and loads the cover and avatar through Glide, using a cover size computed once at
 * construction. Every visibility and click listener is reset on each bind, because holders are
 * recycled across items.
 */
package cn.gallelia.android.note.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.gallelia.android.model.bean.NoteBean
import cn.gallelia.android.note.R.id
import cn.gallelia.android.note.R.layout
import cn.gallelia.image.CropTransformation
import cn.gallelia.image.ImageUtils2
import cn.gallelia.image.RoundedCornersTransform
import cn.gallelia.utils.PhoneUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import me.drakeet.multitype.ItemViewBinder

class HomeworkBinder(val context: Context) : ItemViewBinder<NoteBean, HomeworkBinder.HomeworkViewHolder>() {
    /**
     * Half of what remains after subtracting dip2px(50f) from the screen-width value, with the
     * height kept at 4:3 and truncated: 1080 and 150 give width (1080 - 150) / 2 = 465 and height
     * 465 * 3 / 4f = 348.75, stored as 348.
     */
    private val imageWidth = (PhoneUtils.getScreenWidth(context) - PhoneUtils.dip2px(context, 50f)) / 2
    private val imageHeight = ((imageWidth * 3) / 4f).toInt()
    private val cornerRadius = PhoneUtils.dip2px(context, 10f)

    override fun onBindViewHolder(holder: HomeworkViewHolder, item: NoteBean) {
        holder.titleView.text = item.note.content
        holder.nameView.text = item.userInfo.name
        holder.likeView.text = item.totalLikes.toString()

        // 图片取原图地址, 视频取缩略图地址
        var imageUrl = ""
        // Only types 1 and 3 pick a URL, and only from the first attachment; any other type, or an
        // empty list, leaves imageUrl empty.
        when (item.note.attachmentType) {
            1 -> {
                if (item.note.attachments.isNotEmpty()) {
                    imageUrl = (item.note.attachments[0]).url
                }
            }
            3 -> {
                if (item.note.attachments.isNotEmpty()) {
                    imageUrl = (item.note.attachments[0]).thumbnailUrl
                }
            }
        }

        // Both branches are needed so a recycled holder last bound to a type 3 note does not keep
        // its play view.
        if (item.note.attachmentType == 3) {
            holder.playView.visibility = View.VISIBLE
        } else {
            holder.playView.visibility = View.GONE
        }

        // The cover is top-cropped to imageWidth by imageHeight, then rounded. The placeholder and
        // error drawables use the same size, so the cell keeps that size while loading and after a
        // failure.
        Glide.with(context)
            .load(imageUrl)
            .override(imageWidth, imageHeight)
            .transform(MultiTransformation(
                CropTransformation(imageWidth, imageHeight, CropTransformation.CropType.TOP),
                RoundedCornersTransform(context, 10f, 10f)
            ))
            .placeholder(ImageUtils2.createRandomColorDrawable(0, imageWidth, imageHeight, floatArrayOf(cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), 0f, 0f, 0f, 0f)))
            .error(ImageUtils2.createRandomColorDrawable(0, imageWidth, imageHeight, floatArrayOf(cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), 0f, 0f, 0f, 0f)))
            .into(holder.imageView)

        Glide.with(context)
            .load(item.userInfo.photo)
            .circleCrop()
            .placeholder(ImageUtils2.createPlaceholder(1))
            .error(ImageUtils2.createPlaceholder(1))
            .into(holder.avatarView)

        // The label shows only at adapter position 0; the GONE branch clears it when that holder
        // is reused lower in the list.
        if (getPosition(holder) == 0) {
            holder.labelView.visibility = View.VISIBLE
        } else {
            holder.labelView.visibility = View.GONE
        }

        holder.itemView.setOnClickListener {
            // 点击笔记跳转详情, 来源为作业集页面
            NoteDetailActivity.start(context, item.note.id, "作业集页面")
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HomeworkViewHolder {
        val view = inflater.inflate(layout.adapter_note_homework, parent, false)
        return HomeworkViewHolder(view)
    }

    /**
     * The !! makes construction throw if the inflated layout lacks any of these ids.
     */
    class HomeworkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById<ImageView>(id.image)!!
        val avatarView: ImageView = itemView.findViewById<ImageView>(id.avatar)!!
        val titleView: TextView = itemView.findViewById<TextView>(id.title)!!
        val likeView: TextView = itemView.findViewById<TextView>(id.like)!!
        val nameView: TextView = itemView.findViewById<TextView>(id.name)!!
        val playView: View = itemView.findViewById<View>(id.play)!!
        val labelView: View = itemView.findViewById<View>(id.label)!!
    }
}
