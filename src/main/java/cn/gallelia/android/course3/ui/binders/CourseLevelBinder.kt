/*
 * Binds one CourseInfo row in a course level list. It draws the row's image, dims or grays it by
 * start and lock state, shows progress, and flags whether the row is the current or the main
 * course. The hosting Context must implement CourseLevelBinderListener, because it is cast without
 * a check to supply progress and to receive clicks. Tapping the set-main button sends the course
 * id to Repo. On success the binder records the new main id, rebinds every row through its adapter
 * and then tells the listener.
 */
package cn.gallelia.android.course3.ui.binders

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cn.gallelia.android.course3.R
import cn.gallelia.android.course3.databinding.CourseLevelItemBinding
import cn.gallelia.android.utils.net.HttpOnNextListener
import cn.gallelia.android.course3.model.Repo
import cn.gallelia.android.course3.model.bean.CourseInfo
import cn.gallelia.android.course3.model.bean.CourseRate
import cn.gallelia.android.course3.ui.dialog.QuickCourseTipsDialog
import cn.gallelia.android.course3.viewmodel.LessonState
import cn.gallelia.http.Api.BaseResultEntity
import cn.gallelia.http.exception.APIException
import cn.gallelia.http.subscribers.RxSubscriber
import cn.gallelia.image.ImageHelper
import cn.gallelia.image.RoundedCornersTransform
import cn.gallelia.utils.PhoneUtils
import cn.gallelia.utils.ToastUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import me.drakeet.multitype.ItemViewBinder

/**
 * mCurrentCourseId stays as given at construction, while mMainCourseId changes through
 * setMainCourseId after a successful switch.
 */
class CourseLevelBinder(private val context: Context,
                        private var mCurrentCourseId: Long,
                        private var mMainCourseId: Long) : ItemViewBinder<CourseInfo, CourseLevelBinder.CourseLevelViewHolder>() {
    // image width: screen width minus 40dp of horizontal margins
    private val mImageSize by lazy { PhoneUtils.getWindowWidth(context) - PhoneUtils.dip2px(context, 40f) }

    fun setMainCourseId(courseId: Long) {
        mMainCourseId = courseId
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CourseLevelViewHolder {
        val binding: CourseLevelItemBinding = DataBindingUtil.inflate(inflater, R.layout.c3_item_course_level_list, parent, false)
        return CourseLevelViewHolder(binding)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CourseLevelViewHolder, item: CourseInfo) {
        val binding = holder.binding
        val img: ImageView = if (LessonState.isSingle(item.courseType)) {
            holder.binding.ivSingleCourseImage
        } else {
            holder.binding.ivCourse3Image
        }
        val drawable = ImageHelper.createRoundRectDrawable(Color.TRANSPARENT, mImageSize, (mImageSize * 0.5074627f).toInt(),
                floatArrayOf(16f, 16f, 16f, 16f, 0f, 0f, 0f, 0f))
        Glide.with(context)
                .load(ImageHelper.getImageUrl(item.imgUrlLarge, mImageSize))
                .apply(RequestOptions.bitmapTransform(
                        MultiTransformation(com.bumptech.glide.load.resource.bitmap.CenterCrop(), RoundedCornersTransform(context, 16f, 16f)))
                        .placeholder(drawable)
                        .error(drawable))
                .into(img)
        // Only a started, unlocked course gets full opacity; any other course is drawn at 127 of
        // 255, about half transparent.
        img.imageAlpha = if (LessonState.isStarted(item.startDate) && !LessonState.isLocked(item)) {
            255
        } else {
            127
        }
        // locked courses are shown in grayscale
        if (LessonState.isLocked(item)) {
            val matrix = ColorMatrix()
            matrix.setSaturation(0f)
            img.colorFilter = ColorMatrixColorFilter(matrix)
        } else {
            // A recycled view may still carry the gray filter from a locked item, so the filter is
            // cleared for unlocked ones.
            img.clearColorFilter()
        }
        holder.binding.single = LessonState.isSingle(item.courseType)
        holder.binding.courseInfo = item
        // The start action is offered only for level-type courses that have started and are not
        // locked.
        holder.binding.startable = LessonState.isLevelCourse(item.courseType) &&
                LessonState.isStarted(item.startDate) && !LessonState.isLocked(item)
        // The cast throws ClassCastException if the Context does not implement the listener. A
        // null rate shows 0%; otherwise the ratio is scaled and truncated, so 0.456 becomes 45.
        val courseRate = (context as CourseLevelBinderListener).getProgressById(item.courseId)
        val progress = if (courseRate != null) {
            (courseRate.ratio * 100).toInt()
        } else {
            0
        }
        holder.binding.pbCourseProgress.progress = progress
        holder.binding.tvCourseProgress.text = progress.toString() + "%"
        // The two flags are compared separately, so a row can be both main and current, or
        // neither.
        holder.binding.mainCourse = item.courseId == mMainCourseId
        holder.binding.currentCourse = item.courseId == mCurrentCourseId
        // Read once at bind time; both click listeners below use this captured value rather than
        // the holder's position at click time.
        val adapterPosition = holder.adapterPosition
        holder.binding.root.setOnClickListener {
            (context as CourseLevelBinderListener).onCourseLevelItemClick(adapterPosition, item)
        }
        holder.binding.setMainCourseButton.setOnClickListener {
            switchMainCourse(adapterPosition, item)
        }
        binding.executePendingBindings()
    }

    private fun switchMainCourse(position: Int, item: CourseInfo) {
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the dialog, adapter and listener calls in the callbacks run on the UI thread.
        io.reactivex.disposables.CompositeDisposable().add(Repo.getInstance().setQuickCourse(item.courseId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(
                        RxSubscriber(object : HttpOnNextListener<BaseResultEntity<String?>>(context, false) {
                            override fun onNext(t: BaseResultEntity<String?>) {
                                // A response whose isSuccess is false is ignored and gives no
                                // feedback.
                                if (t.isSuccess) {
                                    QuickCourseTipsDialog.newInstance(false).show(context)
                                    // The id is updated before notifyDataSetChanged so that
                                    // rebinding every row compares against the new main course and
                                    // moves the mainCourse flag. The listener is told last.
                                    setMainCourseId(item.courseId)
                                    adapter.notifyDataSetChanged()
                                    (context as CourseLevelBinderListener).changeMainCourse(position, item)
                                }
                            }

                            override fun onError(throwable: Throwable?) {
                                // Only an APIException with a non-empty msg produces a toast; any
                                // other error is dropped here.
                                if (throwable is APIException) {
                                    val msg = throwable.msg
                                    if (!TextUtils.isEmpty(msg)) {
                                        ToastUtil.showShortToast(context, msg)
                                    }
                                }
                            }
                        }))
        )
    }

    /**
     * Holds the generated binding so onBindViewHolder can reach the images, the progress views and
     * the set-main button.
     */
    inner class CourseLevelViewHolder(val binding: CourseLevelItemBinding) : RecyclerView.ViewHolder(binding.root)

    interface CourseLevelBinderListener {
        fun onCourseLevelItemClick(position: Int, courseInfo: CourseInfo)
        fun changeMainCourse(position: Int, courseInfo: CourseInfo)
        /**
         * May return null when no rate is known for the id; the bind then shows 0%.
         */
        fun getProgressById(courseId: Long): CourseRate?
    }

}
