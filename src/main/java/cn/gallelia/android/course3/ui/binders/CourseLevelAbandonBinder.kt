/*
 * Binds one CourseInfo row in a list of abandoned course levels. It picks one of two image views
 * by course type, loads the large image through Glide, and fills the data-binding variables from
 * the item and from the hosting Context. The Context also receives the callbacks: when it
 * implements AbandonListener, it supplies the selected and reviewed flags and handles row,
 * song-list and video-list clicks. When it does not, both flags are false and every click does
 * nothing.
 */
package cn.gallelia.android.course3.ui.binders

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cn.gallelia.android.course3.R
import cn.gallelia.android.course3.databinding.CourseAbandonLevelItemBinding
import cn.gallelia.android.course3.model.bean.CourseInfo
import cn.gallelia.android.course3.viewmodel.LessonState
import cn.gallelia.image.ImageHelper
import cn.gallelia.image.RoundedCornersTransform
import cn.gallelia.utils.PhoneUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import me.drakeet.multitype.ItemViewBinder

class CourseLevelAbandonBinder(private val context: Context) : ItemViewBinder<CourseInfo, CourseLevelAbandonBinder.AbandonViewHolder>() {
    // image width: screen width minus 40dp of horizontal margins
    private val mImageSize by lazy { PhoneUtils.getWindowWidth(context) - PhoneUtils.dip2px(context, 40f) }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AbandonViewHolder {
        val binding: CourseAbandonLevelItemBinding = DataBindingUtil.inflate(inflater, R.layout.c3_item_course_abandon_level_list, parent, false)
        return AbandonViewHolder(binding)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: AbandonViewHolder, item: CourseInfo) {
        val binding = holder.binding
        // Single-type courses draw into ivSingleCourseImage and all others into ivCourse3Image, so
        // each bind loads an image into only one of the two views.
        val img: ImageView = if (LessonState.isSingle(item.courseType)) {
            holder.binding.ivSingleCourseImage
        } else {
            holder.binding.ivCourse3Image
        }
        // The placeholder is a transparent rounded rectangle as wide as the requested image, with
        // height mImageSize * 0.5074627 truncated; for a 1000px width that gives 507px. The same
        // drawable shows while loading and on failure.
        val drawable = ImageHelper.createRoundRectDrawable(Color.TRANSPARENT, mImageSize, (mImageSize * 0.5074627f).toInt(),
                floatArrayOf(16f, 16f, 16f, 16f, 0f, 0f, 0f, 0f))
        Glide.with(context)
                .load(ImageHelper.getImageUrl(item.imgUrlLarge, mImageSize))
                .apply(RequestOptions.bitmapTransform(
                        MultiTransformation(com.bumptech.glide.load.resource.bitmap.CenterCrop(), RoundedCornersTransform(context, 16f, 16f)))
                        .placeholder(drawable)
                        .error(drawable))
                .into(img)
        holder.binding.abandonSingle = LessonState.isSingle(item.courseType)
        holder.binding.courseInfo = item
        // Both flags come from the Context only when it implements AbandonListener; the
        // short-circuit keeps the method call from running otherwise.
        holder.binding.abandonSelected = (context is AbandonListener) && context.isAbandonSelectedCourse(item)
        holder.binding.abandonReviewed = (context is AbandonListener) && context.isAbandonReviewedCourse(item)
        // The position is read once at bind time, and the row click listener below passes that
        // captured value.
        val adapterPosition = holder.adapterPosition
        holder.binding.root.setOnClickListener {
            if (context is AbandonListener) {
                context.onAbandonCourseLevelItemClick(adapterPosition, item)
            }
        }
        holder.binding.songListEntry.setOnClickListener {
            if (context is AbandonListener) {
                context.goSongList(item)
            }
        }
        holder.binding.videoListEntry.setOnClickListener {
            if (context is AbandonListener) {
                context.goVideoList(item)
            }
        }
        // Applies the variables set above now instead of on the next frame, so the recycled row
        // shows this item before it is measured.
        binding.executePendingBindings()
    }

    /**
     * Holds the generated binding so onBindViewHolder can reach both image views, the click
     * targets and the layout variables.
     */
    inner class AbandonViewHolder(val binding: CourseAbandonLevelItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Implemented by the Context passed to the constructor; the two is-methods are queried again
     * on every bind, so their answers can change between rebinds.
     */
    interface AbandonListener {
        fun onAbandonCourseLevelItemClick(position: Int, courseInfo: CourseInfo)
        fun goSongList(courseInfo: CourseInfo)
        fun goVideoList(courseInfo: CourseInfo)
        fun isAbandonSelectedCourse(courseInfo: CourseInfo): Boolean
        fun isAbandonReviewedCourse(courseInfo: CourseInfo): Boolean
    }
}
