/*
 * Retrofit endpoint giving a lesson's offline package address and version as a blocking Call, with
 * the lesson id sent as the id query parameter.
 */
package cn.gallelia.android.course3.offline

import cn.gallelia.android.course3.model.bean.OfflineInfo
import cn.gallelia.http.Api.BaseResultEntity
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Offline package of a course-3 lesson.
 */
interface OfflineApi {
    @GET("v3/lesson/offline")
    fun info(@Query("id") id: String): Call<BaseResultEntity<OfflineInfo>>
}
