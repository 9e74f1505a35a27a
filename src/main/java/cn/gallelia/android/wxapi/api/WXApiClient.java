/*
 * Singleton wrapper around the Retrofit WXApiService for the WeChat OAuth endpoints. It uses
 * RxJava2 call adapters and FastJson conversion, so each call returns an Observable<String> of the
 * response body.
 */
package cn.gallelia.android.wxapi.api;

import cn.gallelia.android.wxapi.WxConfig;
import cn.gallelia.http.convertors.fastjson.FastJsonConverterFactory;

import app.net.ApiConfig;
import app.net.BaseApiService;

import io.reactivex.Observable;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class WXApiClient extends BaseApiService<WXApiService> {
    private WXApiService api;

    /**
     * Runs once, through the holder, on the first getInstance(); ApiConfig.wxApiBaseUrl is read at
     * that moment and must be set beforehand.
     */
    private WXApiClient() {
        api = new Retrofit.Builder()
                .baseUrl(ApiConfig.wxApiBaseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(FastJsonConverterFactory.create())
                .build()
                .create(WXApiService.class);
    }

    public Observable<String> getUserInfo(String accessToken, String openId) {
        return api.getUserInfo(accessToken, openId);
    }

    public Observable<String> getAccessToken(String code) {
        // Adds the stored app id and secret and the fixed authorization_code grant type, so that
        // only the auth code varies between calls.
        return api.getAccessToken(WxConfig.appId, WxConfig.appSecret, code, "authorization_code");
    }

    public static WXApiClient getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Loaded only on the first getInstance(), so JVM class initialization creates the client
     * exactly once.
     */
    private static class Holder {
        public static final WXApiClient INSTANCE = new WXApiClient();
    }
}
