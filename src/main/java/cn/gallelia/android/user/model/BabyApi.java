/*
 * Declares the Retrofit endpoints for a user's baby records: deleting one by id, creating one,
 * listing them and updating one by id. Each call returns a lazy RxJava Observable, so no request
 * goes out until it is subscribed, and a BaseResultEntity wraps the server payload. Add and update
 * send the same form fields, and update also sends the record id.
 */
package cn.gallelia.android.user.model;

import cn.gallelia.android.model.bean.BabyBean;
import cn.gallelia.android.model.bean.BabyInfo;
import cn.gallelia.android.model.bean.BabyList;
import cn.gallelia.http.Api.BaseResultEntity;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

interface BabyApi {


    /**
     * http method : POST
     * 删除宝宝
     */
    @FormUrlEncoded
    @POST("user/baby/delete")
    Observable<BaseResultEntity<String>> deleteBaby(@Field("id") int id);

    /**
     * http method : POST
     * 创建宝宝
     */
    @FormUrlEncoded
    @POST("user/baby/add")
    Observable<BaseResultEntity<BabyBean>> addBaby(@Field("header_image") String header_image,
                                            @Field("user_name") String user_name,
                                            @Field("en_name") String en_name,
                                            @Field("birthday") String birthday,
                                            @Field("gender") int gender,
                                            @Field("sibling_order") String sibling_order);

    /**
     * http method : GET
     * 获取宝宝列表
     */
    @GET("user/baby/list")
    Observable<BaseResultEntity<BabyList>> getBabyList();

    /**
     * http method : POST
     * 更新宝宝资料
     */
    @FormUrlEncoded
    @POST("user/baby/update")
    Observable<BaseResultEntity<BabyInfo>> updateBaby(@Field("id") int id,
                                             @Field("header_image") String header_image,
                                             @Field("user_name") String user_name,
                                             @Field("en_name") String en_name,
                                             @Field("birthday") String birthday,
                                             @Field("gender") int gender,
                                             @Field("sibling_order") String sibling_order);

}
