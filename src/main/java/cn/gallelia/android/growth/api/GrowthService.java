/*
 * Retrofit interface for the growth endpoints. Each method issues a GET with query parameters and
 * returns an RxJava Observable of the response wrapped in BaseResultEntity. GrowthApiManager calls
 * these methods and applies threading where it needs it.
 */
package cn.gallelia.android.growth.api;

import cn.gallelia.android.growth.model.UGConsult;
import cn.gallelia.android.model.bean.ParsedArticle;
import cn.gallelia.http.Api.BaseResultEntity;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GrowthService {

    /**
     * 获取二维码
     */
    @GET("poster/amb/mp_qrcode")
    Observable<BaseResultEntity<String>> fetchQrcode(@Query("id") int course_id,
                                                        @Query("channel_id") int channel_id,
                                                        @Query("wx_app_type") int wx_app_type);

    /**
     * 获取文章详情
     */
    @GET("m/cms/article")
    Observable<BaseResultEntity<ParsedArticle>> fetchArticle(@Query("id") int id);
    /**
     * 获取渠道课程信息
     */
    @GET("m/activity/agegroup/channel_class")
    Observable<BaseResultEntity<UGConsult>> channelClass(@Query("channel_id") String frw_channel_id,
                                                  @Query("m0_id") String m0_id,
                                           @Query("check_stat") String check_stat,
                                           @Query("poster_id") String poster_id);
}
