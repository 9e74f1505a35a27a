/*
 * Provides a single access point for note data through the apiService proxy of NoteApi inherited
 * from BaseApiService. Most methods forward one NoteApi call, subscribe on the io scheduler and
 * deliver on the Android main thread. The list methods also unwrap NoteBeanItem into a plain
 * List<NoteBean>, copying the code, message and success flag. getRecommendedNotes keeps a local
 * copy through NoteDao: a successful, non-empty response replaces the stored notes, and a network
 * error falls back to them. createNote and createHomework return the bare Observable with no
 * schedulers set.
 */
package cn.gallelia.android.note.data;

import androidx.annotation.Nullable;

import cn.gallelia.android.db.NoteDao;
import cn.gallelia.android.db.NoteDaoProvider;
import cn.gallelia.android.model.bean.HomeworkResult;
import cn.gallelia.android.model.bean.NoteBean;
import cn.gallelia.android.model.bean.NoteBeanItem;
import cn.gallelia.android.model.bean.NoteCommentItem;
import cn.gallelia.android.model.bean.NoteCreateResult;
import cn.gallelia.android.model.bean.NoteHomeworkList;
import cn.gallelia.android.model.bean.NoteLocalBean;
import cn.gallelia.android.model.bean.NoteShareBean;
import cn.gallelia.android.model.bean.NoteTopicList;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.gallelia.utils.CollectionUtil;

import app.net.BaseApiService;
import cn.dortatro.utils.log.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoteRepo extends BaseApiService<NoteApi> {

    /**
     * Class initialization runs once, so concurrent first calls to getInstance share one instance
     * without explicit locking.
     */
    private static class SingletonHolder {
        public static final NoteRepo instance = new NoteRepo();
    }

    public static NoteRepo getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Private so that only the holder creates an instance.
     */
    private NoteRepo() {
    }

    /**
     * Most calls subscribe on Schedulers.io() and deliver results on the main thread.
     */
    public Observable<BaseResultEntity<String>> deleteNote(long noteId) {
        // Errors reach the subscriber unchanged, unlike the list methods that replace them with an
        // empty result.
        return apiService.deleteNote(noteId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResultEntity<String>> likeNote(long noteId) {
        return apiService.likeNote(noteId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResultEntity<HomeworkResult>> createHomework(String content, int noteSubTypeId, long lessonId, String attachments) {
        // No subscribeOn or observeOn here, so the caller must choose the threads for both the
        // request and the result.
        return apiService.createHomework(content, noteSubTypeId, lessonId, attachments);
    }

    public Observable<BaseResultEntity<String>> reportComment(long commentId, String content) {
        return apiService.reportComment(commentId, content)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResultEntity<String>> reportNote(long noteId, String content) {
        return apiService.reportNote(noteId, content)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResultEntity<NoteCreateResult>> createNote(
        String title,
        String content,
        int subTypeId,
        String attachmentsStr
    ) {
        // type is fixed at 0 for every note created here. As with createHomework, no schedulers
        // are applied.
        return apiService.createNote(title, content, 0, subTypeId, attachmentsStr);
    }

    public Observable<BaseResultEntity<NoteCommentItem.NoteCommentBean>> createComment(long noteId, long commentId, String content) {
        // commentId is forwarded as the parent id of the new comment.
        return apiService.createComment(noteId, commentId, content)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResultEntity<String>> deleteComment(long commentId) {
        return apiService.deleteComment(commentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResultEntity<NoteHomeworkList>>
    getLessonNotes(long lessonId, long noteSubTypeId, int pageIndex, int pageSize) {
        return apiService.getLessonNotes(lessonId, noteSubTypeId, pageIndex, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResultEntity<NoteCommentItem>> getComments(long noteId, int pageIndex, int pageSize) {
        return apiService.getComments(noteId, pageIndex, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResultEntity<NoteBean>> getNoteDetail(long noteId) {
        return apiService.getNoteDetail(noteId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResultEntity<List<NoteBean>>> getNotesFromStart(long startNoteId, int subTypeId) {
        // Any error, from the network or from map, is replaced by an empty BaseResultEntity, so
        // subscribers never get onError and must check isSuccess. Because onErrorResumeNext comes
        // after observeOn, the fallback is also emitted on the main thread.
        return apiService.getNotesFromStart(startNoteId, subTypeId)
            .subscribeOn(Schedulers.io())
            .map(entity -> {
                BaseResultEntity<List<NoteBean>> result = new BaseResultEntity<>();
                result.setCode(entity.getCode());
                result.setMsg(entity.getMsg());
                result.setSuccess(entity.isSuccess());
                // data stays null when the call failed or the page had no items. For example, a
                // success with items == null gives isSuccess true and a null data list, so callers
                // must handle null.
                if (entity.isSuccess() && entity.getData() != null && entity.getData().getItems() != null) {
                    result.setData(entity.getData().getItems());
                }
                return result;
            })
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(Observable.just(new BaseResultEntity<>()));
    }

    public Observable<BaseResultEntity<List<NoteBean>>> getNotes(long endNoteId, int subTypeId) {
        // Same unwrapping and error handling as getNotesFromStart, but the anchor id goes in
        // end_note_id.
        return apiService.getNotes(endNoteId, subTypeId)
            .subscribeOn(Schedulers.io())
            .map(entity -> {
                BaseResultEntity<List<NoteBean>> result = new BaseResultEntity<>();
                result.setCode(entity.getCode());
                result.setMsg(entity.getMsg());
                result.setSuccess(entity.isSuccess());
                if (entity.isSuccess() && entity.getData() != null && entity.getData().getItems() != null) {
                    result.setData(entity.getData().getItems());
                }
                return result;
            })
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(Observable.just(new BaseResultEntity<>()));
    }

    public Observable<BaseResultEntity<List<NoteBean>>> getUserNotesFromStart(long startNoteId, long userId) {
        // Same reshaping as getNotesFromStart, but filtered by userId instead of a sub type.
        return apiService.getUserNotesFromStart(startNoteId, userId)
            .subscribeOn(Schedulers.io())
            .map(entity -> {
                BaseResultEntity<List<NoteBean>> result = new BaseResultEntity<>();
                result.setCode(entity.getCode());
                result.setMsg(entity.getMsg());
                result.setSuccess(entity.isSuccess());
                if (entity.isSuccess() && entity.getData() != null && entity.getData().getItems() != null) {
                    result.setData(entity.getData().getItems());
                }
                return result;
            })
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(Observable.just(new BaseResultEntity<>()));
    }

    public Observable<BaseResultEntity<List<NoteBean>>> getUserNotes(long endNoteId, long userId) {
        // Same as getUserNotesFromStart, but the anchor id goes in end_note_id.
        return apiService.getUserNotes(endNoteId, userId)
            .subscribeOn(Schedulers.io())
            .map(entity -> {
                BaseResultEntity<List<NoteBean>> result = new BaseResultEntity<>();
                result.setCode(entity.getCode());
                result.setMsg(entity.getMsg());
                result.setSuccess(entity.isSuccess());
                if (entity.isSuccess() && entity.getData() != null && entity.getData().getItems() != null) {
                    result.setData(entity.getData().getItems());
                }
                return result;
            })
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(Observable.just(new BaseResultEntity<>()));
    }

    public Observable<BaseResultEntity<List<NoteBean>>> getSameGradeHomeworks(long startNoteId) {
        // The page size is fixed at 10, so callers cannot request a different number.
        return apiService.getSameGradeHomeworks(startNoteId, 10)
            .subscribeOn(Schedulers.io())
            .map(entity -> {
                BaseResultEntity<List<NoteBean>> result = new BaseResultEntity<>();
                result.setCode(entity.getCode());
                result.setMsg(entity.getMsg());
                result.setSuccess(entity.isSuccess());
                if (entity.isSuccess() && entity.getData() != null && entity.getData().getItems() != null) {
                    result.setData(entity.getData().getItems());
                }
                return result;
            })
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(Observable.just(new BaseResultEntity<>()));
    }

    public Observable<BaseResultEntity<List<NoteBean>>> getSameGradeHomeworksBefore(long endNoteId) {
        // Uses the same fixed page size of 10, with the anchor id in end_note_id.
        return apiService.getSameGradeHomeworksBefore(endNoteId, 10)
            .subscribeOn(Schedulers.io())
            .map(entity -> {
                BaseResultEntity<List<NoteBean>> result = new BaseResultEntity<>();
                result.setCode(entity.getCode());
                result.setMsg(entity.getMsg());
                result.setSuccess(entity.isSuccess());
                if (entity.isSuccess() && entity.getData() != null && entity.getData().getItems() != null) {
                    result.setData(entity.getData().getItems());
                }
                return result;
            })
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(Observable.just(new BaseResultEntity<>()));
    }

    public Observable<BaseResultEntity<NoteShareBean>> getShareInfo(long noteId, int shareSourceType) {
        return apiService.getShareInfo(noteId, shareSourceType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * On success with a non-empty list, the list replaces the local cache before it is returned.
     * subscribeOn applies to the whole chain despite its position, so the cache write and the
     * fallback read run on the Schedulers.io() thread.
     */
    public Observable<BaseResultEntity<List<NoteBean>>> getRecommendedNotes() {
        return apiService.getRecommendedNotes()
            .map(entity -> {
                // Only a successful response with at least one item is cached, so an empty page
                // never wipes the stored list.
                if (entity != null && entity.isSuccess() && entity.getData() != null && !CollectionUtil.collectionIsEmpty(entity.getData().getItems())) {
                    //笔记列表cache下来
                    saveNotesToLocal(entity.getData().getItems());
                }
                return entity;
            })
            .onErrorResumeNext(Observable.create(emitter -> {
                // Only upstream errors reach this fallback. A response with isSuccess false passes
                // through as it is, and the cache is not read.
                BaseResultEntity<NoteBeanItem> result = new BaseResultEntity<>();
                final List<NoteBean> noteList = loadLocalNotes();
                if (!CollectionUtil.collectionIsEmpty(noteList)) {
                    NoteBeanItem item = new NoteBeanItem();
                    item.setItems(noteList);
                    // A non-empty cache is reported as success with code 0, so the caller cannot
                    // tell cached notes from fresh ones.
                    result.setCode(0);
                    result.setSuccess(true);
                    result.setData(item);
                } else {
                    // Code 1 with success false means neither the network nor the cache had notes.
                    // No message is set.
                    result.setCode(1);
                    result.setSuccess(false);
                }
                // Emits exactly one result and then completes, just as the network path does.
                emitter.onNext(result);
                emitter.onComplete();
            }))
            .map(entity -> {
                // This reshaping runs after the fallback, so cached results are unwrapped too. No
                // onErrorResumeNext follows it, so an error thrown here reaches the subscriber.
                BaseResultEntity<List<NoteBean>> result = new BaseResultEntity<>();
                result.setCode(entity.getCode());
                result.setMsg(entity.getMsg());
                result.setSuccess(entity.isSuccess());
                if (entity.isSuccess() && entity.getData() != null && entity.getData().getItems() != null) {
                    result.setData(entity.getData().getItems());
                }
                return result;
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResultEntity<List<NoteBean>>> getPastRecommendedNotes(long endNoteId) {
        // Unlike the paged list methods there is no onErrorResumeNext, so network errors reach the
        // subscriber's onError.
        return apiService.getPastRecommendedNotes(endNoteId)
            .map(entity -> {
                BaseResultEntity<List<NoteBean>> result = new BaseResultEntity<>();
                result.setCode(entity.getCode());
                result.setMsg(entity.getMsg());
                result.setSuccess(entity.isSuccess());
                if (entity.isSuccess() && entity.getData() != null && entity.getData().getItems() != null) {
                    result.setData(entity.getData().getItems());
                }
                return result;
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResultEntity<NoteTopicList>> getNoteSubTypes() {
        // Passed through unchanged apart from the io and main-thread schedulers.
        return apiService.getNoteSubTypes()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }


    @Nullable
    private List<NoteBean> loadLocalNotes() {
        // Reads every cached row. A null from the DAO is returned as null, not as an empty list.
        final List<NoteLocalBean> allNotes = NoteDaoProvider.getInstance().getNoteDao().getAllNotes();
        if (allNotes == null) return null;
        List<NoteBean> notes = new ArrayList<>();
        for (NoteLocalBean noteLocalBean : allNotes) {
            NoteBean note = NoteLocalBean.localNoteBeanToNoteBean(noteLocalBean);
            // Rows whose conversion gives null are skipped instead of failing the whole load.
            if (note != null) {
                notes.add(note);
            }
        }
        // The list is returned in the reverse of the DAO's order; for example, rows [A, B, C] come
        // back as [C, B, A].
        Collections.reverse(notes);
        return notes;
    }

    private void saveNotesToLocal(@Nullable List<NoteBean> list) {
        // Returning early means an empty list never clears the cache.
        if (CollectionUtil.collectionIsEmpty(list)) {
            return;
        }
        // Logs the current thread id, which is the io thread when called from getRecommendedNotes,
        // together with the full item list.
        Logger.log("NoteRepo", "addNotesToLocal thread=" + Thread.currentThread().getId() + "  items=" + list);
        NoteDao noteDao = NoteDaoProvider.getInstance().getNoteDao();
        // All old rows are deleted before the new ones are inserted, so the cache is replaced, not
        // merged.
        noteDao.delete();
        List<NoteLocalBean> ls = new ArrayList<>();
        for (NoteBean item : list) {
            // Null entries in the response are skipped, so the cache can hold fewer rows than the
            // list had items.
            if (item == null) {
                continue;
            }
            NoteLocalBean b = NoteLocalBean.createNoteLocalBean(item);
            ls.add(b);
        }
        // The rows are written in list order, and loadLocalNotes later reverses the order in which
        // the DAO returns them.
        noteDao.insertAll(ls);
    }

}
