/*
 * Shows a course's levels in one of two modes chosen by the intent extra FROM_TYPE. Mode 1 lists
 * the course items and may add one trailing entry for the expired courses; mode 2 lists only the
 * expired courses so one can be picked. onCreate reads the extras into the id fields and registers
 * the matching binders on a MultiTypeAdapter backed by the shared courses list. The binders call
 * back through the listener methods to read progress from Course3ViewModel and the selection
 * state. Leaving mode 1 hands currentCourseId and mainCourseId back to the caller through
 * setResult.
 */
package cn.gallelia.android.course3.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import cn.gallelia.android.course3.R
import cn.gallelia.android.utils.net.HttpOnNextListener
import cn.gallelia.android.course3.model.Repo
import cn.gallelia.android.course3.model.bean.CourseInfo
import cn.gallelia.android.course3.model.bean.CourseListModel
import cn.gallelia.android.course3.model.bean.CourseRate
import cn.gallelia.android.course3.statistic.CourseStatistic
import cn.gallelia.android.course3.ui.binders.CourseLevelAbandonBinder
import cn.gallelia.android.course3.ui.binders.CourseLevelBinder
import cn.gallelia.android.course3.ui.binders.ExpireCourseBinder
import cn.gallelia.android.course3.viewmodel.Course3ViewModel
import cn.gallelia.android.course3.viewmodel.Lesson3ViewModel
import cn.gallelia.android.course3.viewmodel.LessonState
import cn.gallelia.framework.ui.base.BaseActivity
import cn.gallelia.http.Api.BaseResultEntity
import cn.gallelia.http.exception.APIException
import cn.gallelia.http.subscribers.RxSubscriber
import cn.gallelia.statistic.StatisticManager
import cn.gallelia.utils.SPUtils
import cn.gallelia.utils.ToastUtil

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.c3_course_level_list.*

import me.drakeet.multitype.MultiTypeAdapter

@Route(path = "/course/CourseLevelListActivity")
class CourseLevelListActivity : BaseActivity(), CourseLevelBinder.CourseLevelListener,
        ExpireCourseBinder.Listener, CourseLevelAbandonBinder.AbandonListener {

    companion object {
        const val COURSE = "course"
        const val CURRENT_COURSE_ID = "currentCourseId"
        const val FROM_TYPE = "fromType"
        const val MAIN_COURSE_ID = "mainCourseId"

        /**
         * Does nothing when course is null; otherwise opens the expired-course mode (FROM_TYPE 2)
         * and seeds CURRENT_COURSE_ID from the id that refreshRecyclerView stores, defaulting to
         * 0.
         */
        fun start(context: Activity, course: CourseListModel?) {
            course?.let {
                val intent = Intent(context, CourseLevelListActivity::class.java)
                intent.putExtra(COURSE, it)
                intent.putExtra(FROM_TYPE, 2)
                intent.putExtra(CURRENT_COURSE_ID, SPUtils.getLong(context, "c3_reviewed_course", 0))
                context.startActivity(intent)
            }
        }

        /**
         * Sets RESULT_OK with both ids and finishes the activity, so the caller always receives
         * the pair together.
         */
        fun finishWithResult(context: Activity, currentCourseId: Long, mainCourseId: Long) {
            val intent = Intent()
            intent.putExtra(CURRENT_COURSE_ID, currentCourseId)
            intent.putExtra(MAIN_COURSE_ID, mainCourseId)
            context.setResult(Activity.RESULT_OK, intent)
            context.finish()
        }
    }

    /**
     * Scoped to this activity, so getCourseViewModel and getProgressById read the same courseRates
     * LiveData that onCreate observes.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this)[Course3ViewModel::class.java]
    }
    private lateinit var courseModel: CourseListModel

    /**
     * Holds mixed item types: CourseInfo rows plus, in mode 1, one String entry. Its order decides
     * which rows cleanExpiredCourse keeps.
     */
    private var courses: MutableList<Any> = ArrayList()

    /**
     * Set to -1 when the extra is missing; refreshRecyclerView overwrites it with
     * selectedAbandonCourseId.
     */
    private var currentCourseId: Long = -1
    // 废弃课程列表里选中要被废弃的课程id
    private var selectedAbandonCourseId: Long = -1
    // 主课程id
    private var mainCourseId: Long = -1
    // 启动方式 1=课程列表，2=过期课程列表
    private var fromType: Int = -1

    /**
     * Collects the cleanExpiredCourse request so onDestroy can dispose of it.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun getLayout(): Int {
        return R.layout.c3_course_level_list
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentCourseId = intent.getLongExtra(CURRENT_COURSE_ID, -1)
        mainCourseId = intent.getLongExtra(MAIN_COURSE_ID, -1)
        fromType = intent.getIntExtra(FROM_TYPE, -1)
        // The cast throws if the COURSE extra is missing, so every launch must supply a
        // CourseListModel, as start() does.
        courseModel = intent.getSerializableExtra(COURSE) as CourseListModel

        val adapter = MultiTypeAdapter()
        // Any other fromType registers no binders and leaves courses empty, which gives a blank
        // list.
        if (fromType == 1) {
            courses.addAll(courseModel.items)
            val clBinder = CourseLevelBinder(this, currentCourseId, mainCourseId)
            adapter.register(CourseInfo::class.java, clBinder)
            courseModel.ext?.let {
                if (it.expireCourses.size > 0) {
                    // The expired-course count is added as a String, e.g. "3" for three expired
                    // courses, so the adapter sends it to ExpireCourseBinder rather than the
                    // CourseInfo binder.
                    courses.add(it.expireCourses.size.toString())
                    adapter.register(String::class.java, ExpireCourseBinder(this))
                }
            }
        } else if (fromType == 2) {
            courseModel.ext?.let {
                courses.addAll(it.expireCourses)
                adapter.register(CourseInfo::class.java, CourseLevelAbandonBinder(this@CourseLevelListActivity))
            }
        }
        // The adapter shares this same list, so later in-place edits only need a
        // notifyDataSetChanged.
        adapter.items = courses
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter

        back.visibility = if (fromType == 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
        back2.visibility = if (fromType == 2) {
            View.VISIBLE
        } else {
            View.GONE
        }
        myTitle.text = if (fromType == 2) {
            "过期课程"
        } else {
            ""
        }

        // Only mode 1 shows progress, so rates are loaded and observed only there; each update
        // redraws every row.
        if (fromType == 1) {
            getCourseViewModel().courseRates.observe(this, RateObserver(adapter))
            getCourseViewModel().loadCourseRates()
        }
    }

    private class RateObserver(private val adapter: MultiTypeAdapter) : Observer<Map<Long, CourseRate>> {
        override fun onChanged(t: Map<Long, CourseRate>?) {
            adapter.notifyDataSetChanged()
        }
    }

    private fun getCourseViewModel(): Course3ViewModel {
        return viewModel
    }

    /**
     * Promotes the abandon selection to the reviewed course and saves it under the key that
     * start() reads, before a song or video screen is opened.
     */
    private fun refreshRecyclerView() {
        currentCourseId = selectedAbandonCourseId
        SPUtils.putLong(this, "c3_reviewed_course", currentCourseId)
        recycler_view.adapter?.notifyDataSetChanged()
    }

    /**
     * Ignores courses that LessonState reports as finished or not yet started. Tapping the
     * selected course again sets the selection to 0, and tapping another course replaces it.
     */
    override fun onAbandonCourseLevelItemClick(pos: Int, course: CourseInfo) {
        course.run {
            if (!LessonState.isFinished(this) && LessonState.isStarted(startDate)) {
                selectedAbandonCourseId = if (selectedAbandonCourseId == courseId.toLong()) {
                    0
                } else {
                    courseId.toLong()
                }
                recycler_view.adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun goAbandonList() {
        CourseLevelListActivity.start(this, courseModel)
    }

    /**
     * For cv == 2 the lessons load through Lesson3ViewModel, with this activity passed in; any
     * other value routes to the song-list screen by courseId.
     */
    override fun goSongList(course: CourseInfo) {
        refreshRecyclerView()
        if (course.cv == 2) {
            val lessonViewModel = ViewModelProviders.of(this)[Lesson3ViewModel::class.java]
            lessonViewModel.loadLessons(course.courseId.toLong(), course.lessonId.toLong(), this)
        } else {
            ARouter.getInstance().build("/app/CourseSongListActivity")
                    .withInt("courseId", course.courseId)
                    .navigation()
        }
        CourseStatistic.trackCourseClick(course.courseId.toString(), "磨耳朵", course.relateTrainCampId.toString())
    }

    override fun goVideoList(course: CourseInfo) {
        refreshRecyclerView()
        if (course.cv == 2) {
            VideoCollectionActivity.start(this, course.courseId.toLong())
        } else {
            ARouter.getInstance().build("/app/ReviewCourseByTagActivity")
                    .withInt("type", 4)
                    .withString("title", "视频合集")
                    .withInt("courseId", course.courseId)
                    .navigation()
        }
        CourseStatistic.trackCourseClick(course.courseId.toString(), "视频合集", course.relateTrainCampId.toString())
    }

    /**
     * Returns null until loadCourseRates has filled courseRates, or when the course has no entry.
     */
    override fun getProgressById(courseId: Long): CourseRate? {
        val map = getCourseViewModel().courseRates.value
        if (map != null && map.containsKey(courseId)) {
            return map[courseId]
        }
        return null
    }

    /**
     * Compares after toInt on the Long id, so a match needs the id to fit in an Int.
     */
    override fun isAbandonReviewedCourse(course: CourseInfo): Boolean {
        return currentCourseId.toInt() == course.courseId && !LessonState.isFinished(course)
    }

    override fun isAbandonSelectedCourse(course: CourseInfo): Boolean {
        return selectedAbandonCourseId.toInt() == course.courseId
    }

    /**
     * Locked or not-yet-started courses do nothing; otherwise the chosen id and the current
     * mainCourseId go back to the caller.
     */
    override fun onCourseLevelItemClick(pos: Int, course: CourseInfo) {
        if (!LessonState.isLocked(course) && LessonState.isStarted(course.startDate)) {
            finishWithResult(this, course.courseId.toLong(), mainCourseId)
            CourseStatistic.trackCourseSwitch(course.courseId.toLong(),
                    course.relateTrainCampId.toLong(), "切换")
        }
    }

    @Suppress("UNUSED_PARAMETER")
    fun onBack(view: View) {
        onBackPressed()
    }

    /**
     * In mode 1 the result is set before super finishes, so the caller still gets the ids on back;
     * mode 2 finishes with no result.
     */
    override fun onBackPressed() {
        if (fromType == 1) {
            finishWithResult(this, currentCourseId, mainCourseId)
        }
        super.onBackPressed()
    }

    /**
     * The tracked button label depends on mainCourseId before it is updated. The new main id is
     * only kept in memory and returned when the activity finishes.
     */
    override fun changeMainCourse(pos: Int, course: CourseInfo) {
        val temp = HashMap<String, String>()
        temp["course_id"] = course.courseId.toString()
        if (course.courseId.toLong() == mainCourseId) {
            temp["button"] = "当前课程"
        } else {
            temp["button"] = "设主学课"
        }
        StatisticManager.getInstance().track("course_click", temp)
        mainCourseId = course.courseId.toLong()
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    /**
     * Calls the clean request off the main thread and handles the result on the main thread.
     */
    fun cleanExpiredCourse(keepCount: Int) {
        compositeDisposable.add(Repo.getInstance().cleanExpiredCourse()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(RxSubscriber<BaseResultEntity<String>>(object : HttpOnNextListener<BaseResultEntity<String>>(this, false) {
                    override fun onNext(t: BaseResultEntity<String>) {
                        if (t.isSuccess) {
                            ToastUtil.showShortToast(this@CourseLevelListActivity, "过期课程清除成功")
                            // Keeps the first keepCount entries in list order and removes the
                            // rest, e.g. with 5 entries and keepCount 2, entries 0 and 1 stay and
                            // 2, 3 and 4 go. A keepCount of 0 or less empties the list.
                            var index = 0
                            // 只保留前keepCount个条目
                            val iterator = courses.iterator()
                            iterator.forEach {
                                if (index++ >= keepCount) {
                                    iterator.remove()
                                }
                            }
                            // Assumes the adapter set in onCreate is still attached; reassigning
                            // the same list and notifying redraws the trimmed rows.
                            val adapter = recycler_view.adapter as MultiTypeAdapter
                            adapter.items = courses
                            recycler_view.adapter?.notifyDataSetChanged()
                        }
                    }

                    // Only an APIException with a non-empty message shows a toast; other errors
                    // pass silently.
                    override fun onError(e: Throwable?) {
                        if (e is APIException) {
                            val msg = e.msg
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtil.showShortToast(this@CourseLevelListActivity, msg)
                            }
                        }
                    }
                }))
        )
    }
}
