/*
 * Loads a course's catalog and its study progress together, merges them, and exposes the result to
 * the UI through LiveData. loadCourse zips the two requests and lets the progress request fail
 * softly. It then computes the progress value and publishes the menu on the main thread. Failures
 * are reported on mRequestError, tagged with the companion's type codes. The query methods read
 * whatever menu is currently held, so they return empty or false until a load succeeds.
 */
package cn.gallelia.android.lesson.viewmodel

import android.annotation.SuppressLint
import android.util.Pair

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import cn.gallelia.android.lesson.LessonUtils
import cn.gallelia.android.lesson.api.CourseRepository
import cn.gallelia.android.lesson.api.LessonRepository
import cn.gallelia.android.model.bean.CourseMenu
import cn.gallelia.android.model.bean.CourseProgress
import cn.gallelia.android.utils.net.HttpOnNextListener
import cn.gallelia.android.model.bean.UnitCatalogues
import cn.gallelia.framework.ui.base.FrameworkApplication
import cn.gallelia.http.Api.BaseResultEntity
import cn.gallelia.http.subscribers.RxSubscriber
import cn.gallelia.utils.FileUtils

import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class CourseInfoVM : ViewModel() {

    /**
     * Error type codes go in the first slot of mRequestError pairs, so observers can tell a
     * catalog failure (1) from a progress failure (3).
     */
    companion object {
        private const val errorTypeMenu = 1
        private const val errorTypeProgress = 3

        fun getErrorTypeMenu() = Companion.errorTypeMenu
        fun getErrorTypeProgress() = Companion.errorTypeProgress
    }

    /**
     * Written with postValue because errors arrive from background threads as well as from the
     * main thread.
     */
    val mRequestError: MutableLiveData<Pair<Int, Throwable>> = MutableLiveData()
    val course: MutableLiveData<CourseMenu> = MutableLiveData()
    /**
     * Set by loadCourse from the first component of LessonUtils.initCourseMenuStatus. It is
     * written on the io thread before the menu is published, and it stays 0 until then.
     */
    var progress = 0

    /**
     * Builds a new list on each call, with plan-given units first and regular units after them.
     * Either part is skipped when null, and an unloaded course gives an empty list.
     */
    fun getUnitList(): ArrayList<UnitCatalogues> {
        val list = ArrayList<UnitCatalogues>()
        course.value?.let {
            it.planGiveUnitCatalogues?.let { planGiveUnitCatalogues -> list.addAll(planGiveUnitCatalogues) }
            it.unitCatalogues?.let { unitCatalogues -> list.addAll(unitCatalogues) }
        }
        return list
    }

    /**
     * Each has* check returns false while no course is loaded; otherwise it returns the matching
     * flag on the menu.
     */
    fun hasAudioReview(): Boolean {
        return course.value != null && course.value!!.isHasAudioReviewList
    }

    fun hasExamReview(): Boolean {
        return course.value != null && course.value!!.isHasExamReviewList
    }

    fun hasToolsVideoReview(): Boolean {
        return course.value != null && course.value!!.isHasToolsVideoReviewList
    }

    fun hasVideoReview(): Boolean {
        return course.value != null && course.value!!.isHasVideoReviewList
    }

    @SuppressLint("CheckResult")
    fun loadCourse(lifecycleContext: FragmentActivity?, courseId: Long) {
        // With a null activity, no request is made and no error is posted.
        lifecycleContext?.let {
            val progressObservable = LessonRepository.getInstance().fetchCourseProgress(courseId)
                    //进度请求失败时返回空结果，不影响目录加载
                    .onErrorReturn {
                        // The substitute entity has null data and code 0, so the zip still emits;
                        // the progress error reaches observers only through mRequestError.
                        BaseResultEntity<List<CourseProgress>>().apply {
                            data = null
                            code = 0

                            mRequestError.postValue(Pair.create(errorTypeProgress, it))
                        }
                    }
            // zip waits for one result from each source, and a catalog error is not caught, so it
            // ends the stream in onError. doOnNext sits before observeOn, so it runs on the io
            // thread.
            Observable.zip(CourseRepository.getInstance().getCatalog(courseId), progressObservable,
                    MenuProgressZipper)
                    .doOnNext { baseResultEntity -> progress = LessonUtils.initCourseMenuStatus(baseResultEntity).first }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(RxSubscriber<BaseResultEntity<CourseMenu>>(
                            object : HttpOnNextListener<BaseResultEntity<CourseMenu>>(lifecycleContext, true) {
                                // Lets the base listener handle the error first, then tags the
                                // failure as a catalog error.
                                override fun onError(e: Throwable) {
                                    super.onError(e)
                                    mRequestError.postValue(Pair.create(errorTypeMenu, e))
                                }

                                // Runs on the main thread because of observeOn, so course is
                                // assigned directly instead of posted.
                                override fun onNext(courseMenu: BaseResultEntity<CourseMenu>) {
                                    course.value = courseMenu.data
                                }

                            }
                    ))
        }
    }

    /**
     * Merges progress into the catalog entity in place and returns that same entity, so downstream
     * sees the catalog's code with progress applied. The progress data is null when its request
     * failed.
     */
    private object MenuProgressZipper : BiFunction<BaseResultEntity<CourseMenu>, BaseResultEntity<List<CourseProgress>>, BaseResultEntity<CourseMenu>> {

        override fun apply(courseMenuEntity: BaseResultEntity<CourseMenu>, courseProgressEntity: BaseResultEntity<List<CourseProgress>>): BaseResultEntity<CourseMenu> {
            LessonUtils.mergeCourseMenuProgress(courseMenuEntity, courseProgressEntity)
            return courseMenuEntity
        }
    }

    /**
     * Writes the menu as JSON through FileUtils on a GlobalScope coroutine that is not tied to
     * this ViewModel, then completes with the fixed name the file was saved under.
     */
    fun saveCourseMenuAsync(menu: CourseMenu): Deferred<String> = GlobalScope.async {
        FileUtils.saveFileAsSerializable(FrameworkApplication.getInstance(), "gallelia_course_menu",
                Gson().toJson(menu))
        "gallelia_course_menu"
    }
}
