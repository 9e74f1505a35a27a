/*
 * Declares the Retrofit HTTP endpoints behind FeedbackRepository: feedback, log and collected-data
 * upload, app init, goods activation and daily game questions. Form POSTs send @Field values
 * url-encoded and GETs send @Query parameters. Most calls return an RxJava Observable that
 * performs the request when it is subscribed. The interface is package-private, so code outside
 * this package reaches it through the repository.
 */
package cn.gallelia.android.feedback.api;

import cn.gallelia.android.model.bean.FeedBackListBean;
import cn.gallelia.android.model.bean.TodayGameQuestionBean;
import cn.gallelia.framework.model.InitResult;
import cn.gallelia.http.Api.BaseResultEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

interface FeedbackApiService {
    /**
     * Posts one feedback entry as form fields; the images travel as a single string in fb_images.
     */
    @FormUrlEncoded
    @POST("feedback/send")
    Observable<BaseResultEntity<String>> submitFeedback(@Field("type") int type, @Field("course_id") String courseId,
                                                        @Field("lesson_id") String lessonId, @Field("content") String content,
                                                        @Field("fb_images") String images, @Field("contact") String contact,
                                                        @Field("portal_type") int portalType);

    /**
     * Unlike most endpoints here, the response is read as a plain String rather than a
     * BaseResultEntity wrapper.
     */
    @FormUrlEncoded
    @POST("user/log/upload")
    Observable<String> uploadLog(@Field("type") int type, @Field("content") String content);

    /**
     * Pages through the user's feedback by page_index and page_size.
     */
    @GET("feedback/my/list")
    Observable<BaseResultEntity<FeedBackListBean>> getFeedbackList(@Query("page_index") int pageIndex, @Query("page_size") int pageSize);

    /**
     * Sends a prebuilt request body unchanged; the repository supplies the JSON text and its media
     * type.
     */
    @POST("col")
    Observable<String> uploadCollectData(@Body RequestBody requestBody);

    @GET("feedback/detail")
    Observable<BaseResultEntity<List<FeedBackListBean.ItemsBean>>> getFeedbackDetail(@Query("id") int id);

    @FormUrlEncoded
    @POST("feedback/append")
    Observable<BaseResultEntity<String>> appendFeedback(@Field("id") int id, @Field("content") String content, @Field("fb_images") String images);

    /**
     * Returns a Retrofit Call rather than an Observable, so the caller chooses between execute and
     * enqueue.
     */
    @GET("init")
    Call<BaseResultEntity<InitResult>> getInitCall(@Query("c_pro") String product);

    @GET("init")
    Observable<BaseResultEntity<InitResult>> getInitWithDevice(@Query("mac") String mac, @Query("imei") String imei, @Query("oaid") String oaid, @Query("channel_id") String channelId,
                                                               @Query("ad_params") String adParams);

    @FormUrlEncoded
    @POST("activegoods/active")
    Observable<BaseResultEntity<String>> activateGoods(@Field("sn") String sn, @Field("password") String password);

    @GET("v3/daily/game/questions")
    Observable<BaseResultEntity<List<TodayGameQuestionBean>>> getTodayGameQuestions(@Query("type") int type);
}
