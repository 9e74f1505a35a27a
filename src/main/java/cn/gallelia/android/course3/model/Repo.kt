/*
 * Wraps the Retrofit interface Api for the course-3 endpoints and shares one lazily created
 * instance through getInstance. There are two call styles. courseDetail and the top-level doGet
 * run a blocking Call on the IO coroutine dispatcher and turn any exception or missing body into
 * null. The other methods return RxJava Observables; some already subscribe on the io scheduler,
 * and the rest leave the thread to the caller. getTeacherComments pairs each comment page with the
 * unread count and writes that count into TeacherComment's shared counter before passing the page
 * on.
 */
package cn.gallelia.android.course3.model

import app.net.BaseApiService
import cn.gallelia.android.course3.model.bean.C3ShareResult
import cn.gallelia.android.course3.model.bean.TeacherComment
import cn.gallelia.framework.model.Course3Detail
import cn.gallelia.framework.model.Course3Song
import cn.gallelia.framework.model.DataList
import cn.gallelia.http.Api.BaseResultEntity
import cn.gallelia.share.bean.ShareSlogan
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Network repository of the course-3 pages: course detail, main (quick) course, expired courses,
 * teacher comments and their unread count, course songs and growth-poster shares.
 */
class Repo : BaseApiService<Repo.Api>() {

    /**
     * Methods returning Call must be executed explicitly. Methods returning Observable send their
     * request when subscribed.
     */
    interface Api {
        @GET("v3/course/detail")
        fun courseDetail(@Query("course_id") courseId: Long): Call<BaseResultEntity<Course3Detail>>

        @FormUrlEncoded
        @POST("user_custom/main_course")
        fun setQuickCourse(@Field("course_id") courseId: Int): Observable<BaseResultEntity<String>>

        @POST("user_course/clean_expired")
        fun cleanExpiredCourse(): Observable<BaseResultEntity<String>>

        @GET("teacher_comment/list")
        fun teacherComments(@Query("include_html") includeHtml: Int, @Query("page_size") pageSize: Int,
                            @Query("page_index") pageIndex: Int): Observable<BaseResultEntity<DataList<TeacherComment>>>

        @GET("teacher_comment/unread_count")
        fun unreadCount(): Observable<BaseResultEntity<Int>>

        /**
         * ids is a single form field, so several ids must already be joined into one string by the
         * caller.
         */
        @FormUrlEncoded
        @POST("teacher_comment/read")
        fun commentRead(@Field("ids") ids: String): Observable<BaseResultEntity<String>>

        @POST("teacher_comment/read_all")
        fun commentReadAll(): Observable<BaseResultEntity<String>>

        @GET("song/course_list")
        fun courseSongList(@Query("course_id") courseId: Long, @Query("lesson_id") lessonId: Long): Observable<BaseResultEntity<Course3Song>>

        @GET("share/slogan")
        fun shareSloganEntity(@Query("type") type: Int, @Query("source") source: Int): Call<BaseResultEntity<DataList<ShareSlogan>>>

        @FormUrlEncoded
        @POST("poster/growth/share")
        fun posterShared(@Field("poster_id") posterId: String, @Field("list") list: String, @Field("activity_id") activityId: String,
                         @Field("go") go: Int, @Field("type") type: Int): Observable<BaseResultEntity<C3ShareResult>>
    }

    companion object {
        /**
         * SYNCHRONIZED makes sure only one Repo is built, even when several threads call
         * getInstance at the same time.
         */
        private val holder: Repo by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { Repo() }

        @JvmStatic
        fun getInstance(): Repo = holder
    }

    /** The course detail, or null when it can't be loaded. */
    suspend fun courseDetail(courseId: Long): Course3Detail? = withContext(Dispatchers.IO) {
        // execute() blocks, which is why it sits inside withContext(Dispatchers.IO). A thrown
        // error, an absent body, or a null data field all end up as null.
        try {
            apiService.courseDetail(courseId).execute().body()?.data
        } catch (e: Exception) {
            null
        }
    }

    /**
     * No subscribeOn is applied here, unlike getTeacherComments, so the caller picks the thread.
     */
    fun setQuickCourse(courseId: Int): Observable<BaseResultEntity<String>> = apiService.setQuickCourse(courseId)

    fun cleanExpiredCourse(): Observable<BaseResultEntity<String>> = apiService.cleanExpiredCourse()

    /**
     * This overload takes (pageIndex, pageSize), reorders them into the other overload's
     * (pageSize, pageIndex) order, and always asks for html.
     */
    fun getTeacherComments(pageIndex: Int, pageSize: Int) = getTeacherComments(true, pageSize, pageIndex)

    /** A page of comments; the unread counter is refreshed with it. */
    fun getTeacherComments(includeHtml: Boolean, pageSize: Int, pageIndex: Int): Observable<BaseResultEntity<DataList<TeacherComment>>> {
        // zipWith emits once both requests answer and errors if either fails, so a failed
        // unread-count call also loses the page. Example: a page of 20 comments plus a count of 5
        // stores 5 and emits the 20-comment page unchanged.
        return apiService.teacherComments(if (includeHtml) 1 else 0, pageSize, pageIndex)
            .zipWith(apiService.unreadCount(), BiFunction { list: BaseResultEntity<DataList<TeacherComment>>, count: BaseResultEntity<Int> ->
                if (count.isSuccess && count.data != null) {
                    TeacherComment.setUnReadCount(count.data)
                }
                // The count is dropped after it is stored; only the page reaches subscribers.
                list
            })
            .subscribeOn(Schedulers.io())
    }

    /** Marks the audio comments with these ids (comma separated) read. */
    fun commentRead(ids: String): Observable<BaseResultEntity<String>> = apiService.commentRead(ids).subscribeOn(Schedulers.io())

    /** Marks every text comment read. */
    fun commentRead(): Observable<BaseResultEntity<String>> = apiService.commentReadAll().subscribeOn(Schedulers.io())

    fun courseSongList(courseId: Long, lessonId: Long): Observable<BaseResultEntity<Course3Song>> = apiService.courseSongList(courseId, lessonId)

    fun posterSharedForGrowth(posterId: String, list: String, activityId: String, go: Int, type: Int): Observable<BaseResultEntity<C3ShareResult>> =
        apiService.posterShared(posterId, list, activityId, go, type).subscribeOn(Schedulers.io())
}

/** Runs a blocking request of the course-3 API on the IO dispatcher; null when it fails. */
suspend fun <T> doGet(request: Repo.Api.() -> Call<T>): T? = withContext(Dispatchers.IO) {
    // The lambda runs with the shared Api as receiver, and the whole response body is returned.
    // Example: doGet { courseDetail(id) } yields a BaseResultEntity<Course3Detail>, whereas
    // Repo.courseDetail unwraps its data.
    try {
        Repo.getInstance().apiService.request().execute().body()
    } catch (e: Exception) {
        null
    }
}
