/*
 * Drives the mux screen. loadMux reads the dubbing and its sentences from the repository on an io
 * thread, computes average score, evaluation and progress, and pushes them to DubbingMuxActivity.
 * Uploading is a chain: uploadFile fetches an upload token and hands the file to the upload
 * manager with the activity as callback. The activity then calls submitDubbing with the file key,
 * which posts the score and cleans up local data on success. The mux and progress fields written
 * by loadMux are read by submitDubbing, and all subscriptions share one CompositeDisposable that
 * dispose clears.
 */
package cn.gallelia.android.media.dub.mux;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.dub.CompleteDetail;
import cn.gallelia.android.media.dub.model.bean.Dubbing;
import cn.gallelia.android.media.dub.model.bean.DubbingCommon;
import cn.gallelia.android.media.dub.model.bean.DubbingResManager;
import cn.gallelia.android.media.dub.model.bean.Mux;
import cn.gallelia.android.media.dub.model.bean.Sentence;
import cn.gallelia.android.media.dub.model.net.HttpOnNextListener;
import cn.gallelia.android.media.dubbing.data.source.DubbingRepository;
import cn.gallelia.android.media.dubbing.DubbingTracker;
import cn.gallelia.common.utils.upload.QiNiuUploadManager;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.dortatro.utils.log.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class MuxPresenter {

    @NonNull
    private final DubbingMuxActivity activity;

    @NonNull
    private final io.reactivex.disposables.CompositeDisposable disposables;

    @NonNull
    private final DubbingRepository repository;

    /**
     * Null until loadMux has finished; submitDubbing reads its id and average.
     */
    private Mux mux;

    /**
     * Progress text from the sentence list; submitDubbing reports it to the tracker only when
     * non-empty.
     */
    private String progress;

    MuxPresenter(DubbingMuxActivity dubbingMuxActivity) {
        this.activity = dubbingMuxActivity;
        this.repository = DubbingRepository.getInstance(dubbingMuxActivity.getApplication());
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    public void dispose() {
        // clear disposes the current subscriptions but leaves the container usable, so later loads
        // and uploads can still be added.
        this.disposables.clear();
    }

    public void loadMux(final long dubbingId) {
        // Drops any earlier load, pending token request or submit before starting, so only the
        // latest load reports back.
        this.disposables.clear();
        this.disposables.add(Observable.create(new ObservableOnSubscribe<List<Sentence>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Sentence>> emitter) throws Exception {
                Dubbing dubbing = MuxPresenter.this.repository.getDubbing(dubbingId);
                List<Sentence> sentences = MuxPresenter.this.repository.getSentences(dubbingId);
                // The video is prepared only when the dubbing has sentences; an empty list still
                // yields a Mux and reaches showSentences, which ignores it.
                if (!sentences.isEmpty()) {
                    MuxPresenter.this.activity.prepareVideo(dubbingId, dubbing);
                }
                MuxPresenter.this.progress = DubbingCommon.calculateProgress(sentences);
                int average = DubbingCommon.getAverage(sentences);
                String evaluate = DubbingCommon.getEvaluate(average);
                Mux mux = new Mux();
                mux.setId(dubbingId);
                mux.setAverage(average);
                mux.setEvaluate(evaluate);
                MuxPresenter.this.activity.showMux(mux);
                // The field is set only after showMux. submitDubbing reports a failure until the
                // load reaches this line.
                MuxPresenter.this.mux = mux;
                // This emitter never calls onComplete, so the observer sees this one onNext or an
                // error.
                emitter.onNext(sentences);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver<List<Sentence>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable th) {
                // Any exception while reading or computing ends here as a generic toast, and the
                // views keep their previous content.
                Logger.debug("[MuxPresenter]", "load failed: " + th);
                ToastUtil.showShortToast(BwApplication.getAppContext(), R.string.common_error_msg);
            }

            @Override
            public void onNext(List<Sentence> list) {
                MuxPresenter.this.activity.showSentences(list);
            }
        }));
    }

    void submitDubbing(String fileKey) {
        if (this.mux == null) {
            // onUploadFailure also dismisses the progress dialog that uploadFile opened.
            this.activity.onUploadFailure();
            return;
        }
        final long id = this.mux.getId();
        // The average is sent as its decimal string, e.g. 85 becomes "85", together with the file
        // key and dubbing id.
        RxSubscriber<Long> subscriber = this.repository.completeDubbing(fileKey, String.valueOf(this.mux.getAverage()), id).map(entity -> {
            // maps the server result to the completed dubbing id, or -1 when there is none
            if (entity != null) {
                // Runs in map on the io thread before onNext, and only when the server returned
                // data: the local dubbing and final video are removed at this point.
                CompleteDetail data = entity.getData();
                if (data != null) {
                    if (!TextUtils.isEmpty(this.progress)) {
                        DubbingTracker.reportRecordExit(this.activity, id, "\u5b8c\u6210", this.progress);
                    }
                    this.repository.deleteLocalDubbing(id);
                    DubbingResManager.get().clearFinal(id);
                    return data.getId();
                }
            }
            return -1L;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RxSubscriber<>(new HttpOnNextListener<Long>(this.activity) {
            @Override
            public void onError(Throwable th) {
                super.onError(th);
                MuxPresenter.this.activity.onUploadFailure();
            }

            @Override
            public void onNext(Long l) {
                // Only a positive id counts as success; the -1 from map, or any other non-positive
                // value, is routed through onError so it ends in onUploadFailure like a request
                // error.
                if (l.longValue() > 0) {
                    MuxPresenter.this.activity.hideProgress();
                    MuxPresenter.this.activity.openResult(id, l.longValue());
                    ToastUtil.showShortToast(BwApplication.getAppContext(), R.string.dub_tip_upload_success);
                    return;
                }
                onError(null);
            }
        }));
        // Added so dispose or a new loadMux cancels a submit in flight.
        this.disposables.add(subscriber);
    }

    void uploadFile(final String filePath) {
        // The dialog goes up before the token request; each failure path calls onUploadFailure to
        // take it down.
        this.activity.showUploadProgress();
        RxSubscriber<BaseResultEntity<String>> rxSubscriber = this.repository.getUploadToken().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<String>>(this.activity) {
            @Override
            public void onError(Throwable th) {
                super.onError(th);
                MuxPresenter.this.activity.onUploadFailure();
            }

            @Override
            public void onNext(BaseResultEntity<String> baseResultEntity) {
                // The result's data is a JSON string carrying the storage key and the upload
                // token.
                JSONObject parseObject = JSON.parseObject(baseResultEntity.getData());
                String string = parseObject.getString("key");
                String string2 = parseObject.getString("token");
                // The activity is passed as both result and progress callback, which is how
                // uploadResult and uploadProgress are reached and how the flow continues to
                // submitDubbing.
                QiNiuUploadManager.getInstance().upload(filePath, string2, string, MuxPresenter.this.activity, MuxPresenter.this.activity);
                Logger.debug("[CompletePresenter]", "key:" + string + " | filePath:" + filePath);
            }
        }));
        this.disposables.add(rxSubscriber);
    }
}
