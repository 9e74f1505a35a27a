/*
 * Exposes UserGrowthApi through a single repository and fills in the query values callers do not
 * pass. Only getCourseInspector sets threads, subscribing on the IO scheduler and observing on the
 * Android main thread; the poster and QR code Observables come back with no schedulers applied, so
 * callers decide where they run.
 */
package cn.gallelia.android.user.model

import cn.gallelia.android.model.bean.CourseInspectorBean
import cn.gallelia.android.model.bean.Poster
import cn.gallelia.framework.constants.RemoteConfig
import cn.gallelia.framework.model.DataList
import cn.gallelia.http.Api.BaseResultEntity

import app.net.BaseApiService

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserGrowthRepo private constructor() : BaseApiService<UserGrowthApi>() {
    companion object {
        /**
         * The private constructor leaves this lazily built, lock-guarded instance as the only one.
         */
        val instance: UserGrowthRepo by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UserGrowthRepo() }
    }

    /**
     * 课程鉴定所引倒
     */
    fun getCourseInspector(): Observable<BaseResultEntity<CourseInspectorBean>> {
        return apiService.getCourseInspector()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取成长计划海报信息
     */
    fun getPosters(picType: Int, plus: Boolean): Observable<BaseResultEntity<BaseResultEntity<DataList<Poster>>>> {
        // plus chooses the poster/plus_amb/list endpoint; both branches send poster_type 3 and
        // pass picType through.
        return if (plus) {
            apiService.getPlusPosters(3, picType)
        } else {
            apiService.getPosters(3, picType)
        }
    }

    /**
     * 获取分享海报小程序二维码
     */
    fun getMiniQrCodeUrl(id: Int, channelId: Int): Observable<BaseResultEntity<String>> {
        // useMiniQR() true sends wx_app_type 1, false sends 0.
        val wxAppType = if (RemoteConfig.useMiniQR()) {
            UserGrowthApi.wxAppTypeMiniShow
        } else
            UserGrowthApi.wxAppTypeNormalShow
        return apiService.getMiniQrCode(id, channelId, wxAppType)
    }
}
