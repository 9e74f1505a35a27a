/*
 * Lazy singleton that forwards scan lookups to the ScanApi service it gets from BaseApiService.
 * Both methods return the Observables unchanged, so callers choose threads and subscribe
 * themselves.
 */
package cn.gallelia.android.link.scan;

import cn.gallelia.android.model.bean.ScanLessonParams;
import cn.gallelia.http.Api.BaseResultEntity;

import app.net.BaseApiService;

import io.reactivex.Observable;

public class ScanRepository extends BaseApiService<ScanApi> {

    private ScanRepository() {
    }

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily and once, under class-initialization rules.
     */
    private static class SingletonHolder {
        static final ScanRepository instance = new ScanRepository();
    }

    public static ScanRepository getInstance() {
        return SingletonHolder.instance;
    }

    public Observable<BaseResultEntity<ScanLessonParams>> fetchExercise(String lessonId) {
        return apiService.fetchExerciseByLesson(lessonId);
    }

    public Observable<BaseResultEntity<ScanLessonParams>> fetchLesson(int wareId) {
        return apiService.fetchLessonByWare(wareId);
    }
}
