/*
 * Declares the Retrofit endpoints for the user account: registration and the several login routes,
 * sending and verifying SMS codes, password change and reset, profile read and update, logged-in
 * devices, WeChat binding and account merging, image upload, bought courses, VIP dates, report
 * dates and code activation. Form-encoded POSTs put their @Field values in the request body, and
 * GETs add @Query values to the URL. Every method except getProfileCall returns an RxJava
 * Observable, so its request starts on subscribe. getProfileCall reads the same user/profile
 * endpoint as getProfile, but as a Retrofit Call that the caller executes or enqueues directly.
 */
package cn.gallelia.android.user.model;

import cn.gallelia.android.model.VIPDate;
import cn.gallelia.android.model.bean.CourseListModel;
import cn.gallelia.android.model.bean.DeviceInfo;
import cn.gallelia.android.model.bean.Report;
import cn.gallelia.android.model.bean.UserInfo;
import cn.gallelia.android.model.bean.UserProfile;
import cn.gallelia.http.Api.BaseResultEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Package-private, so only code in this package builds calls from it. verifyOriginCode and
 * verifyOriginSmsCode post to the same path: the first sends sms_code as an int alone and returns
 * an untyped result, and the second also sends sms_code_type. POSTs with no parameters, such as
 * unbindWechat and requestChangePassCode, go out with an empty body. uploadImage sends each given
 * MultipartBody.Part as one part of a multipart body. The server's map reply comes back as a
 * String-to-String map, and sendSubscribeMessage also returns an untyped result.
 */
interface UserApi {


    /**
     * HTTP Method : POST
     * 修改手机号
     */
    @FormUrlEncoded
    @POST("user/change_mobile")
    Observable<BaseResultEntity<UserInfo>> changeMobile(@Field("mobile") String mobile, @Field("sms_code") int smsCode);

    /**
     * HTTP Method : POST
     * 修改密码
     */
    @FormUrlEncoded
    @POST("user/change_password_new")
    Observable<BaseResultEntity<String>> changePassword(@Field("password") String password, @Field("sms_code") String smsCode);

    /**
     * HTTP Method : POST
     * 用原密码修改密码
     */
    @FormUrlEncoded
    @POST("user/change_password")
    Observable<BaseResultEntity<String>> modifyPassword(@Field("old_password") String oldPassword, @Field("password") String password);

    /**
     * HTTP Method : POST
     * 注册
     */
    @FormUrlEncoded
    @POST("user/register")
    Observable<BaseResultEntity<UserInfo>> register(@Field("mobile") String mobile, @Field("password") String password, @Field("sms_code") int smsCode, @Field("app") String app);

    /**
     * HTTP Method : POST
     * 登录
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<BaseResultEntity<UserInfo>> login(@Field("account_type") int accountType, @Field("mobile") String mobile, @Field("password") String password, @Field("third_open_id") String thirdOpenId, @Field("third_access_token") String thirdAccessToken, @Field("app") String app);

    /**
     * HTTP Method : POST
     * 登录->验证码
     */
    @FormUrlEncoded
    @POST("user/login_sms_code")
    Observable<BaseResultEntity<UserInfo>> loginBySmsCode(@Field("mobile") String mobile, @Field("sms_code") int smsCode, @Field("app") String app);

    /**
     * HTTP Method : GET
     * 获取VIP时间
     */
    @GET("library/member/getByUserId")
    Observable<BaseResultEntity<VIPDate>> getVipDate();

    /**
     * HTTP Method : GET
     * 获取报告日期列表
     */
    @GET("report/date_list")
    Observable<BaseResultEntity<Report.ReportList>> getReportDateList();

    /**
     * HTTP Method : GET
     * 获取个人资料
     */
    @GET("user/profile")
    Observable<BaseResultEntity<UserProfile>> getProfile();

    /**
     * HTTP Method : GET
     * 获取个人资料
     */
    @GET("user/profile")
    Call<BaseResultEntity<UserProfile>> getProfileCall();

    /**
     * HTTP Method : POST
     * 修改个人资料
     */
    @FormUrlEncoded
    @POST("user/update_profile")
    Observable<BaseResultEntity<UserInfo>> updateProfile(@Field("header_image") String headerImage, @Field("user_name") String userName, @Field("birthday") String birthday, @Field("gender") int gender, @Field("area") String area, @Field("signature") String signature);

    /**
     * HTTP Method : POST
     * 校验原手机短信
     */
    @FormUrlEncoded
    @POST("user/sms_code/verify_origin")
    Observable<BaseResultEntity> verifyOriginCode(@Field("sms_code") int code);

    /**
     * HTTP Method : POST
     * 按验证码类型校验原手机短信
     */
    @FormUrlEncoded
    @POST("user/sms_code/verify_origin")
    Observable<BaseResultEntity<String>> verifyOriginSmsCode(@Field("sms_code") String smsCode, @Field("sms_code_type") int smsCodeType);

    /**
     * HTTP Method : POST
     * 解绑微信
     */
    @POST("user/unbind_wechat")
    Observable<BaseResultEntity<String>> unbindWechat();

    /**
     * HTTP Method : GET
     * 查询日志上传userToken
     */
    @GET("log/get_upload_token")
    Observable<BaseResultEntity<String>> getUploadToken();

    /**
     * HTTP Method : GET
     * 查询已购课程
     */
    @GET("user_course/list")
    Observable<BaseResultEntity<CourseListModel>> getCourseList(@Query("page_index") String page_index, @Query("page_size") String page_size);

    /**
     * HTTP Method : POST
     * 上传图片
     */

    @Multipart
    @POST("upload/image")
    Observable<BaseResultEntity<Map<String, String>>> uploadImage(@Part List<MultipartBody.Part> filedParts);

    /**
     * HTTP Method : POST
     * 发送登录验证码
     */
    @FormUrlEncoded
    @POST("user/sms_code/login")
    Observable<BaseResultEntity<String>> sendLoginSmsCode(@Field("mobile") String mobile);

    /**
     * HTTP Method : POST
     * 发送注册验证码
     */
    @FormUrlEncoded
    @POST("user/sms_code/register")
    Observable<BaseResultEntity<String>> sendRegisterSmsCode(@Field("mobile") String mobile);

    /**
     * HTTP Method : POST
     * 请求修改密码的验证码
     */
    @POST("user/sms_code/change_pass")
    Observable<BaseResultEntity<String>> requestChangePassCode();

    /**
     * HTTP Method : GET
     * 查询已登录设备
     */
    @GET("user/device_list")
    Observable<BaseResultEntity<DeviceInfo>> getDeviceList();

    /**
     * HTTP Method : POST
     * 踢设备下线
     */
    @FormUrlEncoded
    @POST("user/remove_device")
    Observable<BaseResultEntity<String>> removeDevice(@Field("device_id") String device_id);

    /**
     * HTTP Method : POST
     * 请求手机短信
     */
    @POST("user/sms_code/mobile_origin")
    Observable<BaseResultEntity<String>> requestOriginMobileCode();

    /**
     * HTTP Method : POST
     * 校验短信验证码
     */
    @FormUrlEncoded
    @POST("user/sms_code/verify")
    Observable<BaseResultEntity<String>> verifySmsCode(@Field("sms_code") String sms_code, @Field("mobile") String mobile, @Field("sms_code_type") int sms_code_type);

    /**
     * HTTP Method : POST
     * 微信绑定手机号
     */
    @FormUrlEncoded
    @POST("m/wx/bind_mobile")
    Observable<BaseResultEntity<String>> bindWxMobile(@Field("mobile") String mobile, @Field("sms_code") int sms_code, @Field("merge_check") boolean merge_check);

    /**
     * HTTP Method : POST
     * 极光认证登录
     */
    @FormUrlEncoded
    @POST("user/login_jiguang_verify")
    Observable<BaseResultEntity<UserInfo>> loginByJiguang(@Field("loginToken") String loginToken, @Field("app") String app);

    /**
     * HTTP Method : POST
     * 激活码激活
     */
    @FormUrlEncoded
    @POST("code/activate")
    Observable<BaseResultEntity<String>> activateCode(@Field("code") String code);

    /**
     * HTTP Method : POST
     * 修改手机中的验证码
     */
    @FormUrlEncoded
    @POST("user/sms_code/mobile_new")
    Observable<BaseResultEntity<String>> sendNewMobileSmsCode(@Field("mobile") String mobile);

    /**
     * HTTP Method : POST
     * 发送微信订阅消息
     */
    @FormUrlEncoded
    @POST("m/wx/template/subscribe/send/")
    Observable<BaseResultEntity> sendSubscribeMessage(@Field("openid") String openid, @Field("scene") int scene, @Field("template_id") String template_id);

    /**
     * HTTP Method : POST
     * 注销微信（验证码）
     */
    @FormUrlEncoded
    @POST("user/unbind_wechat_new")
    Observable<BaseResultEntity<String>> unbindWechatWithCode(@Field("sms_code") int smsCode);

    /**
     * HTTP Method : POST
     * 发送重置密码的验证码
     */
    @FormUrlEncoded
    @POST("user/sms_code/reset_pass")
    Observable<BaseResultEntity<String>> sendResetPassCode(@Field("mobile") String mobile);

    /**
     * HTTP Method : POST
     * 重置密码
     */
    @FormUrlEncoded
    @POST("user/reset_password")
    Observable<BaseResultEntity<Map<String, String>>> resetPassword(@Field("mobile") String mobile,
                                                             @Field("password") String password,
                                                             @Field("sms_code") int sms_code);

    /**
     * HTTP Method : POST
     * 绑定微信
     */
    @FormUrlEncoded
    @POST("user/binder_wechat")
    Observable<BaseResultEntity<String>> bindWechat(@Field("account_type") int accountType,
                                             @Field("third_open_id") String openid,
                                             @Field("third_access_token") String at,
                                             @Field("merge_check") boolean checkMerge);
    /**
     * HTTP Method : POST
     * 合并账号
     */
    @FormUrlEncoded
    @POST("user/merge")
    Observable<BaseResultEntity<String>> mergeUser(@Field("fromUserId") String fromUserId,
                                            @Field("toUserId") String toUserId);
}
