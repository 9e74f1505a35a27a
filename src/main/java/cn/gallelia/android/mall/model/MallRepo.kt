/*
 * A lazily created, synchronized singleton over MallApiService. The cookie call subscribes on the
 * IO scheduler and delivers on the main thread, so subscribers can touch LiveData and views
 * directly.
 */
package cn.gallelia.android.mall.model

import cn.gallelia.android.model.bean.Goods
import cn.gallelia.android.model.bean.YouZanCookie
import cn.gallelia.framework.model.DataList
import cn.gallelia.http.Api.BaseResultEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import app.net.BaseApiService

class MallRepo private constructor() : BaseApiService<MallApiService>(true) {
    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MallRepo() }
    }

    fun fetchYouZanCookie(storeId: String): Observable<BaseResultEntity<YouZanCookie>> {
        return apiService.loginYouZan(storeId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchGoods(pageIndex: Int): Observable<BaseResultEntity<DataList<Goods>>> {
        // Pages hold a fixed 20 items, and unlike the cookie call, no schedulers are applied here.
        return apiService.listGoods(pageIndex, 20)
    }
}
