/*
 * Retrofit endpoint that POSTs a prebuilt request body to log/app and emits the server's result
 * entity.
 */
package cn.gallelia.statistic.remote;

import cn.gallelia.http.Api.BaseResultEntity;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface StatisticApi {

    @POST("log/app")
    Observable<BaseResultEntity> uploadEvents(@Body RequestBody route);

}
