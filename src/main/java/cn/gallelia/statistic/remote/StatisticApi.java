package cn.gallelia.statistic.remote;

import cn.gallelia.http.Api.BaseResultEntity;

import io.reactivex.m_2;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface StatisticApi {

    /**
     * The path is relative to the Retrofit base URL, and the body is sent as the caller built it.
     */
    @POST("log/app")
    m_2<BaseResultEntity> uploadEvents(@Body RequestBody route);

}
