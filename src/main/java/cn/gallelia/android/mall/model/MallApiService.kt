/*
 * Declares the Retrofit endpoints for the mall backend. The BaseUrl header selects the mall host,
 * and each call returns an Observable of the wrapped result for MallRepo to schedule.
 */
package cn.gallelia.android.mall.model

import cn.gallelia.android.model.bean.Goods
import cn.gallelia.android.model.bean.YouZanCookie
import cn.gallelia.framework.model.DataList
import cn.gallelia.http.Api.BaseResultEntity
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface MallApiService {
    /**
     * 有赞登录
     */
    @Headers("BaseUrl:mall")
    @POST("user/yz_login")
    fun loginYouZan(@Query("yz_store_id") yz_store_id: String): Observable<BaseResultEntity<YouZanCookie>>

    /**
     * 获取商品列表
     */
    @Headers("BaseUrl:mall")
    @GET("retailer/goods/app/list")
    fun listGoods(
            @Query("page_index") page_index: Int,
            @Query("page_size") page_size: Int): Observable<BaseResultEntity<DataList<Goods>>>
}
