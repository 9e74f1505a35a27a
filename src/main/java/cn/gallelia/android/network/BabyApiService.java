/*
 * Declares the Retrofit endpoints behind ApiRepository, which sets this interface as its base
 * class's type parameter and calls it through apiService. Each annotation gives the relative path
 * and how arguments travel. @Query appends URL parameters, and @Path fills the braces, so "index8"
 * turns "page/{pageName}" into "page/index8". @Field sends form fields under @FormUrlEncoded, and
 * @Body sends a prepared RequestBody unchanged. Methods returning Observable give streams that
 * send their request when subscribed, while the two returning Call are executed synchronously by
 * their callers. Three methods share "m/cms/bilingual" and differ only in the query parameters
 * they send.
 */
package cn.gallelia.android.network;

import cn.gallelia.android.model.bean.BillingualItemList;
import cn.gallelia.android.model.bean.CourseSongResource;
import cn.gallelia.android.model.bean.DiscoveryTopicBean;
import cn.gallelia.android.model.bean.EnglishConferenceProduct;
import cn.gallelia.android.model.bean.OpList;
import cn.gallelia.android.model.bean.PushResult;
import cn.gallelia.android.course3.model.bean.QuickCourse;
import cn.gallelia.android.model.bean.SceneSongDetail;
import cn.gallelia.android.model.bean.SceneSongItemList;
import cn.gallelia.android.model.bean.SongTagsRes;
import cn.gallelia.android.model.bean.SongUserStatus;
import cn.gallelia.android.model.bean.VoteRank;
import cn.gallelia.android.model.bean.Word;
import cn.gallelia.android.model.bean.WordCategory;
import cn.gallelia.framework.model.DataList;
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
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Package-private, so only code in cn.gallelia.android.network can name it; other packages reach
 * these endpoints through ApiRepository. Most responses are parsed as BaseResultEntity wrappers,
 * while pushProgress yields a raw String.
 */
interface BabyApiService {

    /**
     * 拿取歌曲播放状态
     * @return 当前状态
     */
    @GET("v3/audio/progress/userStatus")
    Observable<BaseResultEntity<SongUserStatus>> getUserStatus();

    /**
     * 获取字幕
     *
     * @return Observable
     */
    @GET("av/subtitle")
    Observable<BaseResultEntity<String>> getSubtitle(@Query("short_id") String shortId);

    /**
     * 获取双语列表
     *
     * @param type
     * @return Observable
     */
    @GET("m/cms/bilingual")
    Observable<BaseResultEntity<BillingualItemList>> getBilingual(@Query("type") int type,
                                                           @Query("page_index") int pageIndex);

    /**
     * 获取音乐歌曲详情
     *
     * @param ids 歌曲id集合
     */
    @GET("library/baby_song/batch")
    Call<BaseResultEntity<List<SceneSongDetail>>> getBabySongs(@Query("ids") String ids);

    /**
     * Sends the course id as the course_id query parameter and returns the course's song resources
     * as a plain list rather than a paged DataList.
     */
    @GET("song/from_course")
    Observable<BaseResultEntity<List<CourseSongResource>>> getCourseSongs(@Query("course_id") int courseId);

    /**
     * 获取投票排名
     *
     * @param count 返回的条数
     * @return Observable
     */
    @GET("speech_vote/get_vote_rank")
    Observable<BaseResultEntity<List<VoteRank>>> getVoteRank(@Query("count") int count);

    /**
     * 获取运营页
     *
     * @param pageName 页面的英文名字
     * @param origin   打开来源
     * @return Observable
     */
    @GET("page/{pageName}")
    Observable<BaseResultEntity<OpList>> getOpPage(@Path("pageName") String pageName, @Query("origin") int origin);

    /**
     * 获取双语绘本列表
     *
     * @param type
     * @return Observable
     */
    @GET("m/cms/bilingual_albums")
    Observable<BaseResultEntity<BillingualItemList>> getBilingualAlbums(@Query("type") int type,
                                                                 @Query("page_index") int pageIndex);

    /**
     * 获取参赛记录列表
     *
     * @return Observable
     */
    @GET("speech_vote/my_contest_notes")
    Observable<BaseResultEntity<DataList<EnglishConferenceProduct>>> getContestNotes();

    /**
     * 推送播放进度
     *
     * @param time     播放时间
     * @param courseId 课程ID
     * @param lessonId 课程lessonid
     * @param targetId targetId
     * @param type     type
     * @param albumId  专辑ID
     * @return Observable
     */
    @FormUrlEncoded
    @POST("song/progress/push")
    Observable<String> pushProgress(@Field("time") long time, @Field("course_id") int courseId,
                             @Field("lesson_id") int lessonId,
                             @Field("target_id") String targetId, @Field("type") int type,
                             @Field("album_id") long albumId);

    /**
     * Takes whatever body the caller built, unlike the form-encoded pushProgress;
     * ApiRepository.pushAudioProgress wraps a JSON string for it with the application/json media
     * type.
     */
    @POST("v3/audio/progress/batchPush")
    Observable<BaseResultEntity<PushResult>> batchPushProgress(@Body RequestBody body);


    /**
     * 歌曲列表
     *
     * @return Observable
     */
    @GET("library/subject/particular/list")
    Observable<BaseResultEntity<SceneSongItemList>> getParticularList(@Query("id") long id, @Query("page_index") int pageIndex,
                                                               @Query("page_size") int pageSize);

    /**
     * 获取单词列表
     */
    @GET("library/word/group/words")
    Observable<BaseResultEntity<DataList<Word>>> getWordGroupWords(@Query("groupId") long groupId, @Query("page.limit") int limit);

    /**
     * 获取Quick Course 数据
     */
    @GET("course/quick_course")
    Observable<BaseResultEntity<QuickCourse>> getQuickCourse();

    /**
     * 获取单词分组列表
     */
    @GET("library/word/group/list")
    Observable<BaseResultEntity<DataList<WordCategory>>> getWordGroups(@Query("page.limit") int limit);

    /**
     * 获取所有歌曲
     */
    @GET("library/search")
    Observable<BaseResultEntity<DataList<SongTagsRes>>> searchSongs(@Query("dataType") int dataType,
                                                             @Query("sortType") int sortType,
                                                             @Query("page_index") int pageIndex,
                                                             @Query("page_size") int pageSize,
                                                             @Query("displayAreas") int displayAreas);

    /**
     * 按tag筛选双语列表
     *
     * @param pageIndex
     * @param pageSize
     * @param tagName
     * @return Observable
     */
    @GET("m/cms/bilingual")
    Observable<BaseResultEntity<BillingualItemList>> getBilingualByTag(@Query("type") int type,
                                                                @Query("page_index") int pageIndex,
                                                                @Query("page_size") int pageSize,
                                                                @Query("tag_name") String tagName);

    /**
     * 获取双语梯度列表
     *
     * @return Observable
     */
    @GET("m/cms/bilingual")
    Observable<BaseResultEntity<BillingualItemList>> getBilingualPage(@Query("type") int type,
                                                               @Query("page_index") int pageIndex,
                                                               @Query("page_size") int pageSize);

    /**
     * 获取发现页面的内容
     */
    @GET("topic/list")
    Call<BaseResultEntity<DataList<DiscoveryTopicBean>>> getTopicList(@Query("tp") int tp, @Query("page_index") int pageIndex,
                                                                      @Query("page_size") int pageSize);
}
