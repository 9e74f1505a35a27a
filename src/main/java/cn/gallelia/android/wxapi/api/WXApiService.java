/*
 * Retrofit declarations for two WeChat OAuth GET endpoints, resolved against the base URL set in
 * WXApiClient; each parameter becomes one query-string entry.
 */
package cn.gallelia.android.wxapi.api;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WXApiService {

    @GET("sns/userinfo")
    Observable<String> getUserInfo(@Query("access_token") String accessToken, @Query("openid") String openId);

    @GET("sns/oauth2/access_token")
    Observable<String> getAccessToken(@Query("appid") String appId, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grantType);
}
