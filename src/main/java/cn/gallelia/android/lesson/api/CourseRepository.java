/*
 * Wraps the course and lesson endpoints of LessonApi in one lazily created instance and hands
 * callers the inherited apiService's Observables and Calls, mostly unchanged. Voice uploads first
 * pack the recording into a form part named "bin". Two progress queries swap any error for an
 * empty result. Only uploadVoiceForScore and fetchReview pick threads themselves (subscribe on io,
 * observe on the Android main thread). Every other Observable comes back without schedulers, so
 * the caller chooses them.
 */
package cn.gallelia.android.lesson.api;

import cn.gallelia.android.model.bean.ArticleList;
import cn.gallelia.android.model.bean.ArticleListBean;
import cn.gallelia.android.model.bean.BillingualItem;
import cn.gallelia.android.model.bean.CourseMenu;
import cn.gallelia.android.model.bean.LessonProgressStatusBean;
import cn.gallelia.android.model.bean.LessonShareStatusBean;
import cn.gallelia.android.model.bean.OneCourseLessonProgress;
import cn.gallelia.android.model.bean.ReceivePoint;
import cn.gallelia.android.model.bean.ReviewPageResult;
import cn.gallelia.android.model.bean.TagVideo;
import cn.gallelia.android.model.bean.UnLockCourseListBean;
import cn.gallelia.framework.model.DataList;
import cn.gallelia.http.Api.BaseResultEntity;

import app.net.BaseApiService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class CourseRepository extends BaseApiService<LessonApi> {

    /**
     * The JVM initializes this holder class only when getInstance first reads it, so the
     * repository is built once, on first use, and concurrent first calls all receive the same
     * object.
     */
    private static class CourseRepositoryHolder {
        public static final CourseRepository instance = new CourseRepository();
    }

    public static CourseRepository getInstance() {
        return CourseRepositoryHolder.instance;
    }

    public Observable<BaseResultEntity<String>> submitReport(String courseId,String lessonId) {
        return apiService.createReport(courseId,lessonId);
    }

    public Observable<BaseResultEntity<DataList<BillingualItem>>> fetchAlbumToc(long album_id) {
        return apiService.getAlbumToc(album_id);
    }


    public Observable<BaseResultEntity<ArticleListBean>> fetchArticleList(String categoryId, String pageIndex, int size) {
        return apiService.getArticleListByCategory(categoryId, pageIndex, size);
    }

    /**
     * Returns an unexecuted Call rather than an Observable, so the caller decides whether to run
     * it with execute or enqueue.
     */
    public Call<BaseResultEntity<ArticleList>> fetchArticles(String tag_name, int type, int pageIndex) {
        return apiService.getArticleList(tag_name, type, pageIndex);
    }


    /**
     * Sends the recording and the reference text as two form parts, "bin" and "text", to the
     * app_single evaluation endpoint. The returned Observable already uploads on io and delivers
     * on the main thread.
     */
    public Observable<BaseResultEntity<String>> uploadVoiceForScore(File file, String text) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("bin", file.getName(), fileBody);
        builder.addFormDataPart("text", text);
        // The interface takes a list of parts, so the built body only serves to collect them; the
        // @Multipart declaration on getScore assembles the request.
        return apiService.getScore(builder.build().parts()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<BaseResultEntity<ReceivePoint>> obtainPoint(long course_id, long lesson_id, int type) {
        return apiService.obtainPoint(course_id, lesson_id, type);
    }

    public Observable<BaseResultEntity<CourseMenu>> getCatalog(long courseId) {
        return apiService.cataLogue(courseId);
    }


    /**
     * Because of the error fallback, subscribers never reach onError here. A failed request
     * arrives as one default-constructed entity, so callers must check its data instead of waiting
     * for an error.
     */
    public Observable<BaseResultEntity<LessonProgressStatusBean>> fetchProgressStatus(String course_id, String lesson_id) {
        return apiService.getProgressStatus(course_id, lesson_id).onErrorResumeNext(Observable.just(new BaseResultEntity<>()));//ON EROOR 失败后转换一个空的
    }

    public Observable<BaseResultEntity<LessonShareStatusBean>> fetchShareStatus(String course_id, String lesson_id) {
        return apiService.getShareStatus(course_id, lesson_id);
    }

    public Observable<BaseResultEntity<CourseMenu>> fetchUnlockCatalogue(long course_id) {
        return apiService.getUnlockCatalogue(course_id);
    }

    public Observable<BaseResultEntity<ReviewPageResult>> fetchReviewPage(int page, int course_id, int review_type) {
        return apiService.getReviewPage(page, course_id, review_type);
    }

    /**
     * Same get_review endpoint as fetchReviewPage, but this one adds the video_category filter and
     * applies the io and main-thread schedulers itself.
     */
    public Observable<BaseResultEntity<ReviewPageResult>> fetchReview(int videoCategory, int pageIndex, int courseId, int reviewType) {
        return apiService.getReview(videoCategory, pageIndex, courseId, reviewType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Same endpoint as uploadVoiceForScore, but the text goes in the query string instead of a
     * form part, and no schedulers are applied.
     */
    public Observable<BaseResultEntity<String>> uploadVoiceSentence(File file, String text) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("bin", file.getName(), fileBody);
        return apiService.uploadVoiceEvaluation(builder.build().parts(), text);
    }

    /**
     * Posts to the single evaluation endpoint. Only the recording is a form part; text, course,
     * lesson, type and target id all travel as query parameters, and no schedulers are applied.
     */
    public Observable<BaseResultEntity<String>> uploadVoiceWithTarget(File video, String text, long course_id, long lesson_id, int type, long target_id) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), video);
        builder.addFormDataPart("bin", video.getName(), fileBody);
        return apiService.uploadVoiceWithTarget(builder.build().parts(), text, course_id, lesson_id, type, target_id);

    }

    /**
     * A music lesson's word read-along: the recording and the English text.
     */
    public Observable<BaseResultEntity<String>> evaluateWordAudio(File file, String english) {
        // Inherits uploadVoiceForScore's io subscription and main-thread delivery.
        return uploadVoiceForScore(file, english);
    }

    /**
     * A music lesson's expression read-along, scored against the expression's entity in the lesson.
     */
    public Observable<BaseResultEntity<String>> evaluateExpressionAudio(File file, String english, long courseId,
                                                                         long lessonId, int type, long entityId) {
        // Unlike evaluateWordAudio, this path applies no schedulers, so the caller must choose
        // threads.
        return uploadVoiceWithTarget(file, english, courseId, lessonId, type, entityId);
    }

    public Observable<BaseResultEntity<ReviewPageResult>> fetchSingleGames(int page, int course_id, long lesson_id) {
        return apiService.getSingleGames(page, course_id, lesson_id);
    }

    public Observable<BaseResultEntity<ReviewPageResult>> fetchSysGames(int page, int course_id, long lesson_id) {
        return apiService.getSysGames(page, course_id, lesson_id);
    }

    public Observable<BaseResultEntity<UnLockCourseListBean>> fetchUnlockCourseList(int course_type) {

        return apiService.getUnlockCourseList(course_type);
    }


    public Observable<BaseResultEntity<CourseMenu>> fetchTopicCatalogue(long courseId) {

        return apiService.getTopicCatalogue(courseId);
    }


    public Observable<BaseResultEntity<String>> unlockTopic(long course_id, long lesson_id, int topic_source_type) {

        return apiService.unlockTopic(course_id,lesson_id,topic_source_type);
    }

    /**
     * As in fetchProgressStatus, any failure becomes one default-constructed entity, so
     * subscribers get onNext instead of onError.
     */
    public Observable<BaseResultEntity<OneCourseLessonProgress>> fetchLessonProgress(long courseId, long lessonId){
        return apiService.getLessonProgress(courseId,lessonId).onErrorResumeNext(Observable.just(new BaseResultEntity<>()));
    }


    public Call<BaseResultEntity<TagVideo>> fetchTagVideo(int pageIndex, int mCourseId, String mTagName){
        return apiService.getTagVideo(pageIndex,mCourseId,mTagName);
    }

    /**
     * Form-encoded POST; lesson_progress_param is passed through as an already serialized string.
     */
    public Observable<BaseResultEntity<OneCourseLessonProgress>> pushProgress(long course_id, long lesson_id,
                                                                                int type, String lesson_progress_param){
        return apiService.pushProgress(course_id,lesson_id,type,lesson_progress_param);
    }

    /**
     * The json string is sent as the star_model query parameter of the POST, not in the request
     * body.
     */
    public Observable<BaseResultEntity<String>> commitComment(long course_id, long lesson_id, String json){
        return apiService.commitComment(course_id,lesson_id,json);
    }

    /**
     * Private, so the holder's instance is the only one.
     */
    private CourseRepository() {
    }


}
