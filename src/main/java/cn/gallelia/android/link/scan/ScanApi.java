/*
 * Retrofit interface for two scan lookups, each returning an RxJava Observable of wrapped
 * ScanLessonParams.
 */
package cn.gallelia.android.link.scan;

import cn.gallelia.android.model.bean.ScanLessonParams;
import cn.gallelia.http.Api.BaseResultEntity;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

interface ScanApi {
    /**
     * Sends the int ware id as the ware_id query parameter.
     */
    @GET("lesson/scan_lesson")
    Observable<BaseResultEntity<ScanLessonParams>> fetchLessonByWare(@Query("ware_id") int wareId);

    /**
     * Here the id is a string, sent as lesson_id.
     */
    @GET("lesson/scan_exercise")
    Observable<BaseResultEntity<ScanLessonParams>> fetchExerciseByLesson(@Query("lesson_id") String lessonId);
}
