/*
 * Gives the rest of the app one shared entry point to the feedback, init and activation endpoints,
 * delegating each network call to the apiService inherited from BaseApiService. Most methods pass
 * their arguments straight through and return the unsubscribed Observable or Call, leaving
 * threading to the caller. Only the game-question call switches to the io scheduler. A previously
 * saved init result can also be read from app storage, either directly or wrapped in an
 * Observable.
 */
package cn.gallelia.android.feedback.api;

import app.net.BaseApiService;

import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.model.bean.FeedBackListBean;
import cn.gallelia.android.model.bean.TodayGameQuestionBean;
import cn.gallelia.framework.model.InitResult;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.gallelia.utils.FileUtils;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class FeedbackRepository extends BaseApiService<FeedbackApiService> {

    /**
     * Holder-class idiom: class initialization creates INSTANCE once, thread-safely, on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        static final FeedbackRepository INSTANCE = new FeedbackRepository();
    }

    public static FeedbackRepository getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private FeedbackRepository() {
    }

    public Observable<BaseResultEntity<String>> activateGoods(String sn, String pwd) {
        return apiService.activateGoods(sn, pwd);
    }

    /**
     * Wraps the JSON text in a request body tagged text/json before posting it.
     */
    public Observable<String> uploadCollectData(String json) {
        return apiService.uploadCollectData(RequestBody.create(MediaType.parse("text/json"), json));
    }

    public Observable<BaseResultEntity<String>> submitFeedback(int type, String course, String lesson, String content, String images, String contact, int portal_type) {
        return apiService.submitFeedback(type, course, lesson, content, images, contact, portal_type);
    }

    public Observable<BaseResultEntity<String>> appendFeedback(int id, String content, String images) {
        return apiService.appendFeedback(id, content, images);
    }

    public Observable<BaseResultEntity<List<FeedBackListBean.ItemsBean>>> getFeedbackDetail(int id) {
        return apiService.getFeedbackDetail(id);
    }

    public Observable<BaseResultEntity<FeedBackListBean>> getFeedbackList(int pageIndex, int pageSize) {
        return apiService.getFeedbackList(pageIndex, pageSize);
    }

    public Observable<BaseResultEntity<InitResult>> getInitWithDevice(String mac, String imei, String oaid, String channelId, String adParams) {
        return apiService.getInitWithDevice(mac, imei, oaid, channelId, adParams);
    }

    /**
     * Reads the serialized object stored under the name initresult; returns null when nothing is
     * read or the object is not an InitResult, so callers must handle null.
     */
    public InitResult getInitResult() {
        Serializable object = FileUtils.readFileAsSerializable(BwApplication.getAppContext(), "initresult");
        if (object != null && object instanceof InitResult) {
            return (InitResult) object;
        }
        return null;
    }

    public Observable<InitResult> getInitResultFromLocal() {
        // Emits the stored result at most once, then completes, so an absent result yields an
        // empty stream rather than an error. The file is read on whichever thread subscribes,
        // unless the caller adds a scheduler.
        return Observable.create(emitter -> {
            InitResult result = getInitResult();
            if (result != null) {
                emitter.onNext(result);
            }
            emitter.onComplete();
        });
    }

    public Observable<BaseResultEntity<List<TodayGameQuestionBean>>> getTodayGameQuestions(int pintuType) {
        return apiService.getTodayGameQuestions(pintuType).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    public Observable<String> uploadLog(int type, String content) {
        return apiService.uploadLog(type, content);
    }

    public Call<BaseResultEntity<InitResult>> getInitCall(String product) {
        return apiService.getInitCall(product);
    }
}
