/*
 * Declares the single WeChat pay lookup, a GET to retailer/pay that carries the type, order id and
 * app id as query parameters.
 */
package cn.gallelia.android.user.model;

import cn.gallelia.android.model.bean.WXPay;
import cn.gallelia.http.Api.BaseResultEntity;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface WxPayApi {

    /**
     * Adds a fixed header, BaseUrl with the value mall, to every request made through this method.
     */
    @Headers("BaseUrl:mall")
    @GET("retailer/pay")
    Observable<BaseResultEntity<WXPay>> getWxPay(@Query("type") int type,  @Query("order_id") int order_id, @Query("appid") String appid);
}
