package cn.gallelia.android.media.dubbing.data.source;

import android.app.Application;

import cn.gallelia.android.media.dub.api.DubbingApi;
import cn.gallelia.android.media.dub.model.bean.Dubbing;
import cn.gallelia.android.media.dub.model.bean.Sentence;
import cn.gallelia.android.media.dub.model.data.local.DubbingDatabase;
import cn.gallelia.android.model.bean.dub.CompleteDetail;
import cn.gallelia.android.model.bean.dub.DubbingDetail;
import cn.gallelia.android.model.bean.dub.DubbingSentenceScore;
import cn.gallelia.http.Api.BaseResultEntity;

import app.net.BaseApiService;

import io.reactivex.Observable;

import java.io.File;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Dubbings: the materials and publishing on the server (DubbingApi), the drafts in the local
 * database. The local calls block; callers run them off the main thread.
 */
public final class DubbingRepository extends BaseApiService<DubbingApi> {

    private static volatile DubbingRepository instance;

    private final DubbingDatabase database;

    private DubbingRepository(Application application) {
        this.database = DubbingDatabase.getInstance(application);
    }

    public static DubbingRepository getInstance(Application application) {
        if (instance == null) {
            synchronized (DubbingRepository.class) {
                if (instance == null) {
                    instance = new DubbingRepository(application);
                }
            }
        }
        return instance;
    }

    public Observable<BaseResultEntity<DubbingDetail>> getDubMaterial(long id) {
        return apiService.getDubMaterial(String.valueOf(id));
    }

    public Dubbing getDubbing(long id) {
        return database.dubbingDao().findById(id);
    }

    public List<Sentence> getSentences(long id) {
        return database.sentenceDao().getByParentId(id);
    }

    /** Keeps a dubbing and its sentences as the draft, replacing what was kept under its id. */
    public void saveDubbing(Dubbing dubbing, List<Sentence> sentences) {
        database.dubbingDao().replace(dubbing);
        database.sentenceDao().deleteByParentId(dubbing.getId());
        database.sentenceDao().insertAll(sentences);
    }

    public void updateSentence(Sentence sentence) {
        database.sentenceDao().update(sentence);
    }

    public void updateDubbing(Dubbing dubbing) {
        database.dubbingDao().update(dubbing);
    }

    public void deleteLocalDubbing(long id) {
        database.sentenceDao().deleteByParentId(id);
        database.dubbingDao().deleteById(id);
    }

    /** Scores a take (the file, sent as part "bin") against the sentence's text. */
    public Observable<BaseResultEntity<DubbingSentenceScore>> evaluateVoice(String path, String text) {
        File file = new File(path);
        MultipartBody.Part part = MultipartBody.Part.createFormData("bin", file.getName(),
                RequestBody.create(MediaType.parse("audio/mpeg"), file));
        return apiService.evaluateVoice(Collections.singletonList(part), text, 0);
    }

    public Observable<BaseResultEntity<String>> getUploadToken() {
        return apiService.getUploadToken();
    }

    /** Publishes the uploaded final video (its file key) with the average score. */
    public Observable<BaseResultEntity<CompleteDetail>> completeDubbing(String fileKey, String average, long id) {
        return apiService.publishOpus(fileKey, average, String.valueOf(id));
    }
}
