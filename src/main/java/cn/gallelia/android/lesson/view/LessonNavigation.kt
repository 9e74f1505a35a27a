/*
 * Keeps a lesson's navigation bar entries in step with the lesson type and the learner's progress.
 * loadVisibilityStatus picks which entries exist: courseware and interaction for a normal lesson,
 * review for a review lesson, and homework whenever an exam URL exists. It hides the whole bar
 * when at most one entry is visible. updateProgress merges completion flags from progress data and
 * redraws through switchMode. In vertical mode switchMode shows selectable icons; in horizontal
 * mode it shows status images only for completed parts. switchMode picks its entry set from the
 * lesson type stored by loadVisibilityStatus, so until that runs the normal-lesson set is drawn.
 */
package cn.gallelia.android.lesson.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import cn.gallelia.android.R
import cn.gallelia.android.lesson.viewmodel.LessonDetailsPresenter
import cn.gallelia.android.model.bean.OneCourseLessonProgress

class LessonNavigation(private val mLessonDetailsVM: LessonDetailsPresenter, private val mRoot: View) : View.OnClickListener {
    /**
     * Last mode passed to switchMode. It starts in vertical icon mode and is reused when
     * updateProgress redraws.
     */
    private var mHeaderMode = true
    private var mIsReviewLesson = false
    /**
     * This flag and the next three only ever go from false to true; see updateProgress.
     */
    private var mInteractionDone = false
    private var mHomeworkDone = false
    private var mReviewDone = false
    private var mCoursewareDone = false
    /**
     * Number of visible entry containers, recomputed by handleIconVisibility.
     */
    private var mIconVisibleCount = 0

    init {
        // Construction fails at once if the root does not contain the navigation layout.
        if (mRoot.findViewById<LinearLayout>(R.id.lesson_navigation) == null) {
            throw AssertionError("Lesson navigation layout not found.")
        }
        // Only the homework and interaction containers get this listener; courseware and review
        // clicks are not handled here.
        mRoot.findViewById<RelativeLayout>(R.id.homework).setOnClickListener(this)
        mRoot.findViewById<RelativeLayout>(R.id.interaction).setOnClickListener(this)
    }

    fun updateProgress(lessonProgress: OneCourseLessonProgress?) {
        // Null progress leaves the flags and views unchanged.
        if (lessonProgress == null) return
        // Each flag is copied only while it is still false, so a later report with the flag unset
        // cannot undo a completion.
        if (!mCoursewareDone) mCoursewareDone = lessonProgress.conf.isCourseWareFlag
        if (!mInteractionDone) mInteractionDone = lessonProgress.conf.isBriefEndFlag
        if (!mHomeworkDone) mHomeworkDone = lessonProgress.conf.isExamEndFlag
        if (!mReviewDone) mReviewDone = lessonProgress.conf.isReviewFlag

        // Redraws in the current mode so the new flags show at once.
        switchMode(mHeaderMode)
    }

    fun toggleIcons(ratio: Float) {}

    /**
     * Reflects the last loadVisibilityStatus call; it is 0 before the first one.
     */
    fun getIconVisibleCount() = mIconVisibleCount

    fun loadVisibilityStatus(isReviewLesson: Boolean) {
        mIsReviewLesson = isReviewLesson
        // 普通课视图
        mRoot.findViewById<RelativeLayout>(R.id.courseware).visibility = if (isReviewLesson) View.GONE else View.VISIBLE
        // 普通课视图
        mRoot.findViewById<RelativeLayout>(R.id.interaction).visibility = if (isReviewLesson || !mLessonDetailsVM.hasBriefBlocks()) View.GONE else View.VISIBLE
        // 回顾课视图
        mRoot.findViewById<RelativeLayout>(R.id.review).visibility = if (!isReviewLesson) View.GONE else View.VISIBLE
        // Homework visibility depends only on the presenter having an exam URL, for both lesson
        // types.
        mRoot.findViewById<RelativeLayout>(R.id.homework).visibility = if (!mLessonDetailsVM.hasExamUrl()) View.GONE else View.VISIBLE

        // This must run after the visibilities above are set, because it counts them.
        handleIconVisibility()
    }

    override fun onClick(v: View) {
        // Clicks on any other id are ignored.
        when (v.id) {
            R.id.homework -> mLessonDetailsVM.openHomeWork()
            R.id.interaction -> mLessonDetailsVM.openInteractionPage()
        }
    }

    /**
     * With vertical true, every icon for the lesson type is shown, and isSelected marks the parts
     * that are done. With false, the icons are hidden and each status image is shown only for a
     * done part. Only the views for the current lesson type are touched, so the other type's views
     * keep whatever state they last had.
     */
    fun switchMode(vertical: Boolean) {
        mHeaderMode = vertical
        if (mIsReviewLesson) {
            if (vertical) {
                mRoot.findViewById<ImageView>(R.id.status_horizontal_review).visibility = View.GONE
                mRoot.findViewById<ImageView>(R.id.icon_review).visibility = View.VISIBLE
                mRoot.findViewById<ImageView>(R.id.icon_review).isSelected = mReviewDone

                mRoot.findViewById<ImageView>(R.id.status_horizontal_homework).visibility = View.GONE
                mRoot.findViewById<ImageView>(R.id.icon_homework).visibility = View.VISIBLE
                mRoot.findViewById<ImageView>(R.id.icon_homework).isSelected = mHomeworkDone
            } else {
                mRoot.findViewById<ImageView>(R.id.status_horizontal_review).visibility = if (mReviewDone) View.VISIBLE else View.GONE
                mRoot.findViewById<ImageView>(R.id.icon_review).visibility = View.GONE

                mRoot.findViewById<ImageView>(R.id.status_horizontal_homework).visibility = if (mHomeworkDone) View.VISIBLE else View.GONE
                mRoot.findViewById<ImageView>(R.id.icon_homework).visibility = View.GONE
            }
        } else {
            if (vertical) {
                mRoot.findViewById<ImageView>(R.id.status_horizontal_courseware).visibility = View.GONE
                mRoot.findViewById<ImageView>(R.id.icon_courseware).visibility = View.VISIBLE
                mRoot.findViewById<ImageView>(R.id.icon_courseware).isSelected = mCoursewareDone

                mRoot.findViewById<ImageView>(R.id.status_horizontal_interaction).visibility = View.GONE
                mRoot.findViewById<ImageView>(R.id.icon_interaction).visibility = View.VISIBLE
                mRoot.findViewById<ImageView>(R.id.icon_interaction).isSelected = mInteractionDone

                mRoot.findViewById<ImageView>(R.id.status_horizontal_homework).visibility = View.GONE
                mRoot.findViewById<ImageView>(R.id.icon_homework).visibility = View.VISIBLE
                mRoot.findViewById<ImageView>(R.id.icon_homework).isSelected = mHomeworkDone
            } else {
                mRoot.findViewById<ImageView>(R.id.status_horizontal_courseware).visibility = if (mCoursewareDone) View.VISIBLE else View.GONE
                mRoot.findViewById<ImageView>(R.id.icon_courseware).visibility = View.GONE

                mRoot.findViewById<ImageView>(R.id.status_horizontal_interaction).visibility = if (mInteractionDone) View.VISIBLE else View.GONE
                mRoot.findViewById<ImageView>(R.id.icon_interaction).visibility = View.GONE

                mRoot.findViewById<ImageView>(R.id.status_horizontal_homework).visibility = if (mHomeworkDone) View.VISIBLE else View.GONE
                mRoot.findViewById<ImageView>(R.id.icon_homework).visibility = View.GONE
            }
        }
    }

    fun destroy() {}

    private fun handleIconVisibility() {
        // Counts the containers by their current visibility. For example, a review lesson without
        // an exam URL shows only review, which gives a count of 1, so the bar is hidden.
        mIconVisibleCount = 0
        if (mRoot.findViewById<RelativeLayout>(R.id.courseware).visibility == View.VISIBLE) mIconVisibleCount++
        if (mRoot.findViewById<RelativeLayout>(R.id.interaction).visibility == View.VISIBLE) mIconVisibleCount++
        if (mRoot.findViewById<RelativeLayout>(R.id.review).visibility == View.VISIBLE) mIconVisibleCount++
        if (mRoot.findViewById<RelativeLayout>(R.id.homework).visibility == View.VISIBLE) mIconVisibleCount++

        // A single entry needs no navigation bar
        mRoot.findViewById<LinearLayout>(R.id.lesson_navigation).visibility = if (mIconVisibleCount <= 1) View.GONE else View.VISIBLE
    }
}
