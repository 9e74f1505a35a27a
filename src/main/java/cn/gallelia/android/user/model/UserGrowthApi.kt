/*
 * Declares Retrofit GET endpoints for the course inspection guide, growth plan posters (normal and
 * plus lists) and a mini program QR code, each returning an RxJava Observable wrapped in
 * BaseResultEntity.
 */
package cn.gallelia.android.user.model

import cn.gallelia.android.model.bean.CourseInspectorBean
import cn.gallelia.android.model.bean.Poster
import cn.gallelia.framework.model.DataList
import cn.gallelia.http.Api.BaseResultEntity

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Both poster endpoints wrap the DataList in BaseResultEntity twice, so callers unwrap two result
 * layers.
 */
interface UserGrowthApi {
    /**
     * 获取课程鉴定引导
     */
    @GET("page/tuoci")
    fun getCourseInspector(): Observable<BaseResultEntity<CourseInspectorBean>>

    /**
     * 获取成长计划海报信息
     */
    @GET("poster/amb/list")
    fun getPosters(@Query("poster_type") posterType: Int, @Query("pic_type") picType: Int): Observable<BaseResultEntity<BaseResultEntity<DataList<Poster>>>>

    /**
     * 获取plus成长计划海报信息
     */
    @GET("poster/plus_amb/list")
    fun getPlusPosters(@Query("poster_type") posterType: Int, @Query("pic_type") picType: Int): Observable<BaseResultEntity<BaseResultEntity<DataList<Poster>>>>

    /**
     * 获取成长计划分享小程序
     */
    @GET("poster/amb/mp_qrcode")
    fun getMiniQrCode(@Query("id") id: Int, @Query("channel_id") channelId: Int, @Query("wx_app_type") wxAppType: Int): Observable<BaseResultEntity<String>>

    /**
     * These are the values sent as wx_app_type; UserGrowthRepo picks one from
     * RemoteConfig.useMiniQR().
     */
    companion object {
        //主要用于上层的判断
        val wxAppTypeNormalShow = 0
        val wxAppTypeMiniShow = 1
    }
}
