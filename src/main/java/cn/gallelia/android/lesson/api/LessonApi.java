/*
 * Declares the Retrofit endpoints for courses, lessons, progress, reviews, games, voice
 * evaluation, articles and topic courses, each mapped to a relative path. Plain lookups are GETs
 * whose arguments become @Query parameters. Progress pushes and report creation use
 * @FormUrlEncoded POSTs with @Field values, and voice evaluation uses @Multipart POSTs that take
 * prebuilt parts. Most methods return RxJava Observables, while getArticleList and getTagVideo
 * return Calls the caller must execute or enqueue.
 */
package cn.gallelia.android.lesson.api;

import cn.gallelia.android.model.bean.ArticleList;
import cn.gallelia.android.model.bean.ArticleListBean;
import cn.gallelia.android.model.bean.BillingualItem;
import cn.gallelia.android.model.bean.CourseMenu;
import cn.gallelia.android.model.bean.CourseProgress;
import cn.gallelia.android.model.bean.LessonProgressStatusBean;
import cn.gallelia.android.model.bean.LessonShareStatusBean;
import cn.gallelia.android.model.bean.OneCourseLessonProgress;
import cn.gallelia.android.model.bean.ReceivePoint;
import cn.gallelia.android.model.bean.ReviewPageResult;
import cn.gallelia.android.model.bean.TagVideo;
import cn.gallelia.android.model.bean.UnLockCourseListBean;
import cn.gallelia.android.model.bean.lesson.LessonModel;
import cn.gallelia.framework.model.DataList;
import cn.gallelia.http.Api.BaseResultEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface LessonApi {


    @GET("user_progress/get_progresses")
    Observable<BaseResultEntity<List<CourseProgress>>> getCourseProgress(@Query("course_id") long course_id);

    /**
     * Ids are Strings here but longs elsewhere. Retrofit turns either into the same decimal text,
     * so a course id of 12 is sent as course_id=12 in both cases.
     */
    @GET("lesson/get")
    Observable<BaseResultEntity<LessonModel>> getLesson(@Query("course_id") String course_id, @Query("lesson_id") String lesson_id);

    /**
     * The whole progress message is one pre-serialized string in the form field
     * progress_msg_params; this interface does not build it.
     */
    @FormUrlEncoded
    @POST("user_progress/push_blocks")
    Observable<BaseResultEntity<String>> pushBlocks(@Field("progress_msg_params") String progress_msg_params);


    /**
     * page_index is a String here, unlike the int page indexes of the other list endpoints.
     */
    @GET("m/cms/category")
    Observable<BaseResultEntity<ArticleListBean>> getArticleListByCategory(@Query("id") String tag, @Query("page_index") String page_index,
                                                                           @Query("page_size") int size);



    /**
     * There is no body or field annotation, so the star_model JSON rides in the URL query string,
     * percent-encoded by Retrofit.
     */
    @POST("user_comment/commit")
    Observable<BaseResultEntity<String>> commitComment(@Query("course_id") long course_id, @Query("lesson_id") long lesson_id, @Query("star_model") String json);

    @GET("tag/article/list")
    Call<BaseResultEntity<ArticleList>> getArticleList(@Query("tag_name") String tag_name, @Query("type") int type, @Query("page_index") int pageIndex);


    /**
     * The text to score is not a parameter here; callers include it as its own part in the list.
     */
    @Multipart
    @POST("evaluation/voice/app_single")
    Observable<BaseResultEntity<String>> getScore(@Part List<MultipartBody.Part> mFileBodyList);


    /**
     * Only the recording is sent as parts; every other value goes as a query parameter on the
     * multipart POST.
     */
    @Multipart
    @POST("evaluation/voice/single")
    Observable<BaseResultEntity<String>> uploadVoiceWithTarget(@Part List<MultipartBody.Part> mFileBodyList, @Query("text") String text,
                                                               @Query("course_id") long course_id, @Query("lesson_id") long lesson_id,
                                                               @Query("type") int type,@Query("target_id") long target_id);

    @GET("point/obtain")
    Observable<BaseResultEntity<ReceivePoint>> obtainPoint(@Query("course_id") long course_id, @Query("lesson_id") long lesson_id, @Query("type") int type);

    @GET("course/list_catalogue")
    Observable<BaseResultEntity<CourseMenu>> cataLogue(@Query("course_id") long courseId);


    @GET("point/progress_status")
    Observable<BaseResultEntity<LessonProgressStatusBean>> getProgressStatus(@Query("course_id") String course_id, @Query("lesson_id") String lesson_id);


    @GET("point/share_status")
    Observable<BaseResultEntity<LessonShareStatusBean>> getShareStatus(@Query("course_id") String course_id, @Query("lesson_id") String lesson_id);


    @GET("course/unlock/catalogue")
    Observable<BaseResultEntity<CourseMenu>> getUnlockCatalogue(@Query("course_id") long course_id);

    /**
     * Shares the get_review path with getReviewPage; this variant also filters by video_category.
     */
    @GET("user_course/get_review")
    Observable<BaseResultEntity<ReviewPageResult>> getReview(@Query("video_category") int videoCategory, @Query("page_index") int pageIndex,
                                                             @Query("course_id") int courseId, @Query("review_type") int reviewType);


    @GET("user_course/get_review")
    Observable<BaseResultEntity<ReviewPageResult>> getReviewPage(@Query("page_index") int pageIndex,
                                                               @Query("course_id") int courseId, @Query("review_type") int reviewType);


    /**
     * Same path as getScore, but the text travels as a query parameter rather than as a part.
     */
    @Multipart
    @POST("evaluation/voice/app_single")
    Observable<BaseResultEntity<String>> uploadVoiceEvaluation(@Part List<MultipartBody.Part> parts,@Query("text") String text);



    @GET("user_course/get_sys_games")
    Observable<BaseResultEntity<ReviewPageResult>> getSysGames(@Query("page_index") int pageIndex,
                                                               @Query("course_id") int courseId, @Query("lesson_id") long lesson_id);


    //上传进度
    @FormUrlEncoded
    @POST("user_progress/push_progress")
    Observable<BaseResultEntity<OneCourseLessonProgress>> pushProgress(@Field("course_id") long course_id, @Field("lesson_id") long lesson_id,
                                                                       @Field("type") int type, @Field("lesson_progress_param") String lesson_progress_param);


    //获取进度
    @GET("user_progress/get_lesson_progress")
    Observable<BaseResultEntity<OneCourseLessonProgress>> getLessonProgress(@Query("course_id") long course_id, @Query("lesson_id") long lesson_id);


    @GET("user_course/get_signle_games")
    Observable<BaseResultEntity<ReviewPageResult>> getSingleGames(@Query("page_index") int page, @Query("course_id") int course_id, @Query("lesson_id") long lesson_id);


    @GET("user_course/get_tag_video")
    Call<BaseResultEntity<TagVideo>> getTagVideo(@Query("page_index") int pageIndex, @Query("course_id") int courseId,
                                                 @Query("material_tag") String materialTag);


    /**
     * The table of contents arrives as a DataList of bilingual items, which the repository passes
     * on unchanged.
     */
    @GET("topic/album_toc")
    Observable<BaseResultEntity<DataList<BillingualItem>>> getAlbumToc(
            @Query("album_id") long albumId);

    /**
     * Topic lessons use a different path from getLesson but decode into the same LessonModel.
     */
    @GET("topic/course/lesson/get")
    Observable<BaseResultEntity<LessonModel>> getTopicLesson(@Query("course_id") String course_id, @Query("lesson_id") String lesson_id);


    /**
     * A GET that sends topic_source_type alongside the course and lesson ids.
     */
    @GET("topic/course/unlock")
    Observable<BaseResultEntity<String>> unlockTopic(@Query("course_id") long course_id, @Query("lesson_id") long lesson_id,
                                                     @Query("topic_source_type") int topic_source_type);

    @GET("topic/course/list")
    Observable<BaseResultEntity<UnLockCourseListBean>> getUnlockCourseList(@Query("course_type") int course_type);

    @GET("topic/course/catalogue")
    Observable<BaseResultEntity<CourseMenu>> getTopicCatalogue(@Query("course_id") long courseId);

    /**
     * Form-encoded like pushProgress, with String ids sent as the fields course_id and lesson_id.
     */
    @FormUrlEncoded
    @POST("m/learn/record/createReport")
    Observable<BaseResultEntity<String>> createReport(@Field("course_id") String course_id,
                                                        @Field("lesson_id") String lesson_id);

}
