/*
 * Wraps the app's HTTP endpoints in one shared instance used by UI and paging code for songs,
 * bilingual lists, subtitles, operation pages, words and progress reports. Most methods pass their
 * arguments straight to the inherited apiService. A few add work on top. Operation pages and
 * subtitles are cached as serialized files: the page cache is read on network error, the subtitle
 * cache while fresh. Scene songs need two requests in turn, a summary list and then one blocking
 * batch call for details, run on an IO thread and delivered on the main thread.
 */
package cn.gallelia.android.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.model.bean.BillingualItemList;
import cn.gallelia.android.model.bean.CourseSongResource;
import cn.gallelia.android.model.bean.DiscoveryTopicBean;
import cn.gallelia.android.model.bean.EnglishConferenceProduct;
import cn.gallelia.android.model.bean.OpList;
import cn.gallelia.android.model.bean.PushResult;
import cn.gallelia.android.course3.model.bean.QuickCourse;
import cn.gallelia.android.model.bean.SceneSongDetail;
import cn.gallelia.android.model.bean.SceneSongSummary;
import cn.gallelia.android.model.bean.SongTagsRes;
import cn.gallelia.android.model.bean.SongUserStatus;
import cn.gallelia.android.model.bean.VoteRank;
import cn.gallelia.android.model.bean.Word;
import cn.gallelia.android.model.bean.WordCategory;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.framework.model.DataList;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.FileUtils;

import app.net.BaseApiService;
import cn.dortatro.utils.log.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class ApiRepository extends BaseApiService<BabyApiService> {

    /**
     * Returns the single instance created when SingletonHolder is first loaded, so construction
     * waits for the first call and happens once.
     */
    public static ApiRepository getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Turns scene song summaries into full details with a blocking batch request, so it must run
     * off the main thread; getSceneSongs calls it inside an IO-scheduled map. It never returns
     * null. If a response arrived, the fallback result carries its HTTP status and success flag,
     * otherwise code 1 and false, and in both cases empty data.
     */
    @NonNull
    private BaseResultEntity<List<SceneSongDetail>> fetchSceneSongDetails(@Nullable List<SceneSongSummary> summaries) {
        boolean success = false;
        int code = 1;
        try {
            if (summaries != null) {
                // Display areas are keyed by id so each returned detail can be matched back to its
                // summary; a repeated id keeps the last summary's area.
                Map<Object, int[]> displays = new HashMap<>();
                // Ids 3, 5 and 7 build "3,5,7," and the trim below leaves "3,5,7"; an empty list
                // sends an empty string.
                StringBuilder idsBuilder = new StringBuilder();
                for (SceneSongSummary summary : summaries) {
                    displays.put(summary.getId(), summary.getDisplayArea());
                    idsBuilder.append(summary.getId());
                    idsBuilder.append(",");
                }
                if (idsBuilder.length() > 0) {
                    idsBuilder.deleteCharAt(idsBuilder.length() - 1);
                }
                // execute() blocks until the response arrives and throws on IO failure, which the
                // catch below absorbs.
                Response<BaseResultEntity<List<SceneSongDetail>>> response = apiService
                        .getBabySongs(idsBuilder.toString()).execute();
                success = response.isSuccessful();
                code = response.code();
                if (success && response.body() != null) {
                    for (SceneSongDetail detail : response.body().getData()) {
                        // A detail whose id was not among the summaries gets null, since
                        // HashMap.get returns null for a missing key.
                        detail.setDisplayArea(displays.get(detail.getId()));
                    }
                    return response.body();
                }
            }
        } catch (Exception e) {
            // Any failure, including a network exception, is swallowed so the caller gets the
            // fallback result instead of an error.
            Logger.d("", "", e);
        }
        BaseResultEntity<List<SceneSongDetail>> result = new BaseResultEntity<>();
        result.setCode(code);
        result.setSuccess(success);
        result.setData(Collections.emptyList());
        return result;
    }

    /**
     * 推送audio进度
     *
     * @param json json
     * @return Observable
     */
    public Observable<BaseResultEntity<PushResult>> pushAudioProgress(String json) {
        // The string is sent unchanged as a JSON request body, so the caller must supply the final
        // JSON.
        return apiService.batchPushProgress(RequestBody
                .create(MediaType.parse("application/json"), json));
    }

    /**
     * 获取双语列表
     *
     * @param type
     * @return Observable
     */
    public Observable<BaseResultEntity<BillingualItemList>> getBilingual(int type, int pageIndex) {
        return apiService.getBilingual(type, pageIndex);
    }

    /**
     * 获取双语绘本列表
     *
     * @param type
     * @return Observable
     */
    public Observable<BaseResultEntity<BillingualItemList>> getBilingualAlbums(int type, int pageIndex) {
        return apiService.getBilingualAlbums(type, pageIndex);
    }

    /**
     * 获取双语梯度列表
     *
     * @return Observable
     */
    public Observable<BaseResultEntity<BillingualItemList>> getBilingualPage(int pageSize) {
        // Type and page index are fixed at 1; only the page size comes from the caller.
        return apiService.getBilingualPage(1, 1, pageSize);
    }

    /**
     * 获取参赛记录列表
     *
     * @return Observable
     */
    public Observable<BaseResultEntity<DataList<EnglishConferenceProduct>>> getContestNotes() {
        return apiService.getContestNotes();
    }

    /**
     * 获取投票排名
     *
     * @param count 返回的条数
     * @return Observable
     */
    public Observable<BaseResultEntity<List<VoteRank>>> getVoteRank(int count) {
        return apiService.getVoteRank(count);
    }

    /**
     * 分页获取topic数据
     */
    public Call<BaseResultEntity<DataList<DiscoveryTopicBean>>>  getTopicList(int topicType, int page, int pageSize){
        // Returns a Call instead of an Observable, so the caller chooses when to run it;
        // DiscoveryTopicDataSource executes it synchronously on the paging thread.
        return apiService.getTopicList(topicType,page,pageSize);
    }

    /**
     * 获取运营页，失败时读取本地缓存
     *
     * @return Observable
     */
    @SuppressWarnings("unchecked")
    public Observable<BaseResultEntity<OpList>> getOpPage() {
        String assetFileName = "oppage";
        // Fallback source, subscribed only when the network stream errors. It emits code 0 with
        // the saved OpList, or code 1 and failure if the file holds anything else.
        Observable<BaseResultEntity<OpList>> local = Observable.create(e -> {
            // 读文件
            BaseResultEntity<OpList> result = new BaseResultEntity<>();
            Serializable data = FileUtils.readFileAsSerializable(BwApplication.getAppContext(), assetFileName);
            if (data instanceof OpList) {
                result.setCode(0);
                result.setSuccess(true);
                result.setData((OpList) data);
            } else {
                result.setCode(1);
                result.setSuccess(false);
            }
            e.onNext(result);
            e.onComplete();
        });
        // A response that arrives but reports failure is passed on as is; only a stream error
        // switches to the cached copy.
        return apiService.getOpPage("index8", 1).flatMap(result -> {
            if (result.isSuccess()) {
                OpList data = result.getData();
                if (data != null) {
                    // Each successful page overwrites the cache, so the fallback serves the newest
                    // one.
                    FileUtils.saveFileAsSerializable(BwApplication.getAppContext(), assetFileName, data);
                }
            }
            return Observable.just(result);
        }).onErrorResumeNext(local);
    }

    public Observable<BaseResultEntity<BillingualItemList>> getBilingualByTag(int pageSize, String tagName) {
        return apiService.getBilingualByTag(1, 1, pageSize, tagName);
    }

    /**
     * 获取场景音乐
     *
     * @param groupId 场景ID
     * @return Observable
     */
    public Observable<BaseResultEntity<List<SceneSongDetail>>> getSceneSongs(long groupId) {
        // Requests up to 1000 summaries in one page. subscribeOn puts both requests, including the
        // blocking batch call, on the IO scheduler, and observeOn delivers the result on the main
        // thread.
        return apiService.getParticularList(groupId, 1, 1000).map(data -> {
            if (data.isSuccess() && data.getData() != null) {
                return fetchSceneSongDetails(data.getData().getItems());
            } else {
                // A failed or empty summary response becomes a result carrying its code, flag and
                // message but no data.
                BaseResultEntity<List<SceneSongDetail>> result = new BaseResultEntity<>();
                result.setCode(data.getCode());
                result.setSuccess(data.isSuccess());
                result.setMsg(data.getMsg());
                return result;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取歌曲字幕
     * 部分使用缓存
     *
     * @param shortId id
     * @return Observable
     */
    public Observable<BaseResultEntity<Map<String, String>>> getSubtitle(String product, String language, String shortId) {
        // Cache key per product, language and short id, for example "p", "en" and "42" give
        // "p_en_42".
        String assetFileName = String.format("%s_%s_%s", product, language, shortId);
        File assetFile = new File(BwApplication.getAppContext().getFilesDir(), assetFileName);
        // cached subtitle is used for one hour
        if (assetFile.exists() && assetFile.length() > 0 && (System.currentTimeMillis() - assetFile.lastModified()) < 60 * 60 * 1000) {
            // Taken when the file is non-empty and was modified less than 60 * 60 * 1000 =
            // 3,600,000 ms ago; the result maps the short id to the cached text.
            return Observable.create(e -> {
                try {
                    Serializable subtitle = FileUtils.readFileAsSerializable(BwApplication.getAppContext(), assetFileName);
                    if (subtitle instanceof String) {
                        BaseResultEntity<Map<String, String>> result = new BaseResultEntity<>();
                        Map<String, String> data = new HashMap<>();
                        data.put(shortId, (String) subtitle);
                        result.setData(data);
                        result.setSuccess(true);
                        e.onNext(result);
                        e.onComplete();
                    } else {
                        // Anything but a String counts as a bad cache: the catch deletes the file
                        // so the next call goes to the network, but this call ends with an error.
                        throw new IllegalStateException("subtitle cache is not a string");
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    assetFile.delete();
                    e.onError(new RuntimeException("歌曲文件读取出错"));
                }
            });
        }
        // On a stale or missing cache the server is asked, and a successful subtitle is saved
        // under the same key before being wrapped in a one-entry map.
        return apiService.getSubtitle(shortId).flatMap(data -> {
            BaseResultEntity<Map<String, String>> result = new BaseResultEntity<>();
            if (data.isSuccess()) {
                String subtitle = data.getData();
                // A null or empty subtitle becomes "", so a String is always cached and returned.
                if (TextUtils.isEmpty(subtitle)) {
                    subtitle = "";
                }
                String filename = String.format("%s_%s_%s", product, language, shortId);
                FileUtils.saveFileAsSerializable(BwApplication.getAppContext(), filename, subtitle);
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put(shortId, subtitle);
                result.setData(stringMap);
                result.setSuccess(true);
                return Observable.just(result);
            }
            return Observable.just(result);
        });
    }

    /**
     * 拿取当前歌曲状态
     *
     * @return 当前状态
     */
    public Observable<BaseResultEntity<SongUserStatus>> getUserStatus() {
        return apiService.getUserStatus();
    }

    public Observable<BaseResultEntity<QuickCourse>> getQuickCourse() {
        return apiService.getQuickCourse();
    }

    public Observable<BaseResultEntity<List<CourseSongResource>>> getCourseSongs(int courseId) {
        return apiService.getCourseSongs(courseId);
    }

    public Observable<BaseResultEntity<List<SongTagsRes>>> getSongTags() {
        // Runs a library search with fixed arguments, first page and up to 1000 items, and rewraps
        // the items as a plain list.
        return apiService.searchSongs(64, 1, 1, 1000, 0).flatMap(result -> {
            BaseResultEntity<List<SongTagsRes>> resResult = new BaseResultEntity<>();
            resResult.setCode(result.getCode());
            resResult.setSuccess(result.isSuccess());
            if (result.isSuccess() && result.getData().getItems() != null) {
                resResult.setData(result.getData().getItems());
            }
            return Observable.just(resResult);
        });
    }

    public Observable<BaseResultEntity<DataList<WordCategory>>> getWordGroups() {
        return apiService.getWordGroups(1000);
    }

    public Observable<BaseResultEntity<DataList<Word>>> getWordGroupWords(long groupId) {
        return apiService.getWordGroupWords(groupId, 1000);
    }

    /**
     * Fire-and-forget: the request runs on the IO scheduler, the returned string is ignored, and
     * the caller gets no handle to it. The service takes time first, so its argument order differs
     * from this method's.
     */
    public void pushProgress(String targetId, int courseId, int lessonId,
                             long time, int type, long albumId) {
        apiService.pushProgress(time, courseId, lessonId, targetId, type, albumId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new RxSubscriber<>(new HttpOnNextListener<String>(){
                    @Override
                    public void onNext(String data) {

                    }
                }));
    }

    private ApiRepository() {

    }

    public static class SingletonHolder {
        public static ApiRepository INSTANCE = new ApiRepository();
    }

}
