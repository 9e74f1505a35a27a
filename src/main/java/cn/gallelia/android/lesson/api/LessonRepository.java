/*
 * Single shared gateway to lesson content: it fetches lessons, topic lessons, course progress and
 * review pages through the inherited LessonApi service, pushes progress blocks, and builds a
 * resource preloader for a lesson.
 */
package cn.gallelia.android.lesson.api;

import cn.gallelia.android.lesson.api.preload.LessonResourcePreloader;
import cn.gallelia.android.model.bean.CourseProgress;
import cn.gallelia.android.model.bean.ReviewPageResult;
import cn.gallelia.android.model.bean.lesson.LessonModel;
import cn.gallelia.http.Api.BaseResultEntity;

import app.net.BaseApiService;

import io.reactivex.Observable;

import java.util.List;

public class LessonRepository extends BaseApiService<LessonApi> {

    /**
     * Created on the first getInstance call through class initialization, so every caller shares
     * one instance.
     */
    private static class LessonRepositoryHolder {
        public static final LessonRepository instance = new LessonRepository();
    }

    public static LessonRepository getInstance() {
        return LessonRepositoryHolder.instance;
    }

    public Observable<BaseResultEntity<List<CourseProgress>>> fetchCourseProgress(long course_id) {
        return apiService.getCourseProgress(course_id);
    }

    /**
     * The listener is set before startDownload, so it is registered when the brief-image download
     * begins. The running preloader is returned for the caller to keep.
     */
    public LessonResourcePreloader createLessonController(LessonModel lesson, boolean isReview, LessonResourcePreloader.OnCompleteListener l) {
        LessonResourcePreloader preloader = new LessonResourcePreloader(lesson);
        preloader.setOnCompleteListener(l);
        preloader.startDownload(preloader.getBriefImageTasks());
        return preloader;
    }


    public Observable<BaseResultEntity<LessonModel>> fetchLesson(String course_id, String lesson_id) {
        return apiService.getLesson(course_id, lesson_id);
    }

    public Observable<BaseResultEntity<LessonModel>> fetchTopicLesson(String course_id, String lesson_id) {
        return apiService.getTopicLesson(course_id, lesson_id);
    }

    public Observable<BaseResultEntity<ReviewPageResult>> getReviewList(int pageIndex, int courseId, int reviewType) {
        return apiService.getReviewPage(pageIndex, courseId, reviewType);
    }

    /**
     * The block message must already be serialized; it is forwarded as-is.
     */
    public Observable<BaseResultEntity<String>> pushProgressBlocks(String progressMsgParams) {
        return apiService.pushBlocks(progressMsgParams);
    }

    private LessonRepository() {
    }
}
