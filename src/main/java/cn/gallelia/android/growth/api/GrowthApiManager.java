/*
 * Singleton facade over the GrowthService Retrofit calls, reached through the apiService inherited
 * from BaseApiService. fetchPosterQrcode and channelClass subscribe on the RxJava IO scheduler and
 * deliver results on the Android main thread. fetchArticle returns the service Observable without
 * setting schedulers, so its caller chooses the threads.
 */
package cn.gallelia.android.growth.api;

import cn.gallelia.android.growth.model.UGConsult;
import cn.gallelia.android.model.bean.ParsedArticle;
import cn.gallelia.framework.utils.UserInfoHolder;
import cn.gallelia.http.Api.BaseResultEntity;

import app.net.BaseApiService;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public final class GrowthApiManager extends BaseApiService<GrowthService> {


    @NotNull
    public static GrowthApiManager getInstance() {
        return instance;
    }

    /**
     * Created once when the class loads; getInstance returns this same object on every call.
     */
    private static final GrowthApiManager instance = new GrowthApiManager();

    private GrowthApiManager() {
    }

    /**
     * 获取文章详情
     */
    public Observable<BaseResultEntity<ParsedArticle>> fetchArticle(int id) {
        // No scheduler is applied here, unlike the other two calls.
        return apiService.fetchArticle(id);
    }


    /**
     * 获取微信小程序二维码
     *
     * @param channel_id 渠道号
     */
    public final Observable<BaseResultEntity<String>> fetchPosterQrcode(int id, int channel_id, int type) {
        return apiService.fetchQrcode(id, channel_id, type)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @NotNull
    public final Observable<BaseResultEntity<UGConsult>> channelClass(String channelId) {
        // The user id is read from UserInfoHolder at call time and sent as the m0_id query
        // parameter. check_stat and poster_id are always sent as "0".
        String userId = String.valueOf(UserInfoHolder.Companion.getInstance().getUserId());
        return apiService.channelClass(channelId, userId, "0", "0")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }


}
