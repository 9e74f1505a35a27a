/*
 * Declares the Retrofit endpoints for collections. The state lookup and the paged list are GET
 * requests that send their arguments as query parameters. Add and delete are form-encoded POSTs
 * whose arguments become form fields.
 */
package cn.gallelia.android.collect2;

import cn.gallelia.android.model.bean.CollectResourceListModel;
import cn.gallelia.http.Api.BaseResultEntity;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

interface CollectService {
    @GET("collect/state")
    Observable<BaseResultEntity<Boolean>> getCollectState(@Query("user_id") long userId, @Query("type") int type, @Query("source_id") long sourceId);

    /**
     * FormUrlEncoded is required for Field parameters; each argument is sent under the snake_case
     * key named in its annotation.
     */
    @FormUrlEncoded
    @POST("collect/add")
    Observable<BaseResultEntity<String>> addCollect(@Field("user_id") long userId,
                                             @Field("type") int type,
                                             @Field("source_id") long sourceId,
                                             @Field("source_url") String sourceUrl,
                                             @Field("ch_name") String chName,
                                             @Field("en_name") String enName,
                                             @Field("course_id") long courseId,
                                             @Field("duration") double duration,
                                             @Field("image_url") String imageUrl,
                                             @Field("content") String content
    );

    /**
     * The user id, type and source id together identify the entry to remove.
     */
    @FormUrlEncoded
    @POST("collect/del")
    Observable<BaseResultEntity<String>> deleteCollect(@Field("user_id") long userId, @Field("type") int type, @Field("source_id") long sourceId);

    /**
     * page_size receives whatever CollectManager passes as pageCount, and no user id is sent with
     * this request.
     */
    @GET("collect/list")
    Observable<BaseResultEntity<CollectResourceListModel>> getCollectList(@Query("page_index") int pageIndex, @Query("page_size") int pageSize);
}
