/*
 * Declares the Retrofit endpoints for notes, homework, comments, likes, reports and share info.
 * Every endpoint returns an RxJava Observable of the server's BaseResultEntity wrapper. The
 * note/list path serves four listings: the page anchor is a note id sent as end_note_id or
 * start_note_id, and the filter is either sub_type_id or user_id. Note and homework creation send
 * form fields. Deletes, reports, likes and comment creation put their arguments in the query
 * string of a POST. NoteRepo wraps these calls, adding threading and, for the lists, reshaping the
 * result.
 */
package cn.gallelia.android.note.data;

import cn.gallelia.android.model.bean.HomeworkResult;
import cn.gallelia.android.model.bean.NoteBean;
import cn.gallelia.android.model.bean.NoteBeanItem;
import cn.gallelia.android.model.bean.NoteCommentItem;
import cn.gallelia.android.model.bean.NoteCreateResult;
import cn.gallelia.android.model.bean.NoteHomeworkList;
import cn.gallelia.android.model.bean.NoteShareBean;
import cn.gallelia.android.model.bean.NoteTopicList;
import cn.gallelia.http.Api.BaseResultEntity;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NoteApi {
    /**
     * Takes no parameters and returns the list of note sub types.
     */
    @GET("note/sub_types")
    Observable<BaseResultEntity<NoteTopicList>> getNoteSubTypes();

    /**
     * The only difference from getNotesFromStart is that the note id is sent as end_note_id
     * instead of start_note_id.
     */
    @GET("note/list")
    Observable<BaseResultEntity<NoteBeanItem>> getNotes(
        @Query("end_note_id") long noteId,
        @Query("sub_type_id") long subTypeId
    );

    @GET("note/list")
    Observable<BaseResultEntity<NoteBeanItem>> getNotesFromStart(
        @Query("start_note_id") long noteId,
        @Query("sub_type_id") long subTypeId
    );


    /**
     * Uses the same note/list path, but filtered by user_id instead of sub_type_id.
     */
    @GET("note/list")
    Observable<BaseResultEntity<NoteBeanItem>> getUserNotes(
        @Query("end_note_id") long noteId,
        @Query("user_id") long userId
    );

    @GET("note/list")
    Observable<BaseResultEntity<NoteBeanItem>> getUserNotesFromStart(
        @Query("start_note_id") long noteId,
        @Query("user_id") long userId
    );

    /**
     * Same-grade homework is also anchored on a note id, but the caller sets the page size here.
     */
    @GET("v3/course/home_work/same_grade")
    Observable<BaseResultEntity<NoteBeanItem>> getSameGradeHomeworks(
        @Query("start_note_id") long noteId,
        @Query("page_size") int pageSize
    );

    @GET("v3/course/home_work/same_grade")
    Observable<BaseResultEntity<NoteBeanItem>> getSameGradeHomeworksBefore(
        @Query("end_note_id") long noteId,
        @Query("page_size") int pageSize
    );

    /**
     * Unlike the lists anchored on a note id, this one pages by pageIndex and pageSize, and its
     * query names use camelCase.
     */
    @GET("v3/course/collection/note")
    Observable<BaseResultEntity<NoteHomeworkList>> getLessonNotes(
        @Query("lessonId") long lessonId,
        @Query("noteSubTypeId") long noteSubTypeId,
        @Query("pageIndex") int pageIndex,
        @Query("pageSize") int pageSize
    );

    /**
     * Takes only an end_note_id anchor and has no sub-type or user filter.
     */
    @GET("note/recommend/past")
    Observable<BaseResultEntity<NoteBeanItem>> getPastRecommendedNotes(
        @Query("end_note_id") long endNoteId
    );

    @GET("note/recommend/list")
    Observable<BaseResultEntity<NoteBeanItem>> getRecommendedNotes();

    @FormUrlEncoded
    @POST("note/create")
    Observable<BaseResultEntity<NoteCreateResult>> createNote(
        @Field("title") String title,
        @Field("content") String content,
        @Field("type") int type,
        @Field("sub_type_id") int subTypeId,
        @Field("attachments") String attachments
    );

    /**
     * A POST with no body: the id is sent in the query string.
     */
    @POST("note/delete")
    Observable<BaseResultEntity<String>> deleteNote(@Query("id") long noteId);

    @GET("note/details")
    Observable<BaseResultEntity<NoteBean>> getNoteDetail(@Query("id") long noteId);

    /**
     * The report text goes in the query string next to the note id, not in a form body.
     */
    @POST("tip/note")
    Observable<BaseResultEntity<String>> reportNote(
        @Query("id") long noteId,
        @Query("content") String content
    );

    /**
     * Form-encoded like createNote, but it carries lessonId and noteSubTypeId and has no title or
     * type field.
     */
    @FormUrlEncoded
    @POST("v3/course/home_work/create")
    Observable<BaseResultEntity<HomeworkResult>>
    createHomework(@Field("content") String content
        , @Field("noteSubTypeId") int noteSubTypeId
        , @Field("lessonId") long lessonId
        , @Field("attachments") String attachments);

    /**
     * Comments page by page_index and page_size for one note_id.
     */
    @GET("notecomment/get")
    Observable<BaseResultEntity<NoteCommentItem>> getComments(
        @Query("note_id") long noteId,
        @Query("page_index") int pageIndex,
        @Query("page_size") int pageSize
    );

    /**
     * commentId is sent as comment_parent_id, and the response carries the created comment bean.
     */
    @POST("notecomment/create")
    Observable<BaseResultEntity<NoteCommentItem.NoteCommentBean>> createComment(
        @Query("note_id") long noteId,
        @Query("comment_parent_id") long commentId,
        @Query("content") String content
    );

    @POST("notecomment/del")
    Observable<BaseResultEntity<String>> deleteComment(@Query("id") long commentId);

    @POST("tip/comment")
    Observable<BaseResultEntity<String>> reportComment(
        @Query("id") long commentId,
        @Query("content") String content
    );

    /**
     * Only the note id is sent.
     */
    @POST("note_view/like")
    Observable<BaseResultEntity<String>> likeNote(@Query("note_id") long noteId);

    /**
     * The note id goes out as share_source_id, paired with share_source_type.
     */
    @GET("share/get_info")
    Observable<BaseResultEntity<NoteShareBean>> getShareInfo(
        @Query("share_source_id") long noteId,
        @Query("share_source_type") int shareSourceType
    );
}
