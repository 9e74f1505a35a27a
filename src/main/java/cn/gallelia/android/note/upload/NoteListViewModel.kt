/*
 * Fetches several note feeds through the note repository and exposes each feed as its own LiveData
 * list, with deleted notes filtered out. Every load method builds a listener whose onNext runs
 * removeDeleted on non-empty data or posts an empty list otherwise. The listener is wrapped in
 * RxSubscriber, and the subscription goes into one CompositeDisposable that onCleared disposes.
 * Failures go to error for the own, liked and topic loads, and to loadError for the followed and
 * others feeds. The topic, followed and others loads first require a logged-in user and return
 * without posting anything when that check fails.
 */
package cn.gallelia.android.note.upload

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import cn.gallelia.android.UserInfoHelper
import cn.gallelia.android.model.bean.NoteBean
import cn.gallelia.android.note.HttpOnNextListener
import cn.gallelia.android.note.data.NoteRepo
import cn.gallelia.framework.model.BwBaseMultple
import cn.gallelia.http.Api.BaseResultEntity
import cn.gallelia.http.subscribers.RxSubscriber
import cn.gallelia.utils.CollectionUtil

import io.reactivex.disposables.CompositeDisposable

class NoteListViewModel @SuppressLint("CheckResult") constructor(application: Application) : AndroidViewModel(application) {
    /**
     * Both loadOwnNotes and loadTopicNotes post here, so an observer sees whichever of those
     * responses arrived last.
     */
    val ownNotes = MutableLiveData<List<BwBaseMultple>>()
    /**
     * Both loadLikedNotes and loadTopicFavorites post here, so the later response replaces the
     * earlier one.
     */
    val likedNotes = MutableLiveData<List<BwBaseMultple>>()
    /**
     * error receives failures from the own, liked and topic loads, while loadError receives
     * failures from the followed and others feeds, so a screen can watch the two groups
     * separately.
     */
    val error = MutableLiveData<Throwable>()
    val followedNotes = MutableLiveData<List<BwBaseMultple>>()
    val othersNotes = MutableLiveData<List<BwBaseMultple>>()
    val loadError = MutableLiveData<Throwable>()

    /**
     * Holds every subscription started by the load methods so onCleared can cancel any that are
     * still running.
     */
    private val disposables = CompositeDisposable()

    /**
     * Copies the list in order, dropping only NoteBean items whose note is marked deleted and
     * keeping items of any other type unchanged. A null list yields an empty list. For example, [A
     * deleted, B, C deleted] returns [B].
     */
    private fun removeDeleted(list: List<BwBaseMultple>?): List<BwBaseMultple> {
        val noteList = mutableListOf<BwBaseMultple>()
        list?.forEach {
            if (it is NoteBean) {
                if (it.note.deleted) {
                    // return@forEach skips only the current item, like continue, and does not
                    // leave removeDeleted.
                    return@forEach
                }
            }
            noteList.add(it)
        }
        return noteList
    }

    /**
     * 载入我的作业笔记
     */
    fun loadOwnNotes(parentId: Long, itemCount: Int) {
        val rxSubscriber = object : HttpOnNextListener<BaseResultEntity<List<NoteBean>>>() {
            override fun onNext(entity: BaseResultEntity<List<NoteBean>>?) {
                // A null entity, null data and an empty list all become an empty list, so
                // observers never get null on success. Non-empty data can still end up empty after
                // removeDeleted if every note in it is deleted.
                if (entity != null && entity.data != null && !CollectionUtil.collectionIsEmpty(entity.data)) {
                    ownNotes.postValue(removeDeleted(entity.data))
                } else {
                    ownNotes.postValue(ArrayList())
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                error.postValue(e)
            }
        }
        // The disposable returned by subscribeWith goes into disposables, so the response is
        // dropped if the ViewModel is cleared first.
        disposables.add(NoteRepo.getInstance().getNotesFromStart(parentId, itemCount).subscribeWith(RxSubscriber(rxSubscriber)))
    }

    /**
     * 载入别人对我的笔记的喜欢
     */
    fun loadLikedNotes(parentId: Long, itemCount: Int) {
        val rxSubscriber = object : HttpOnNextListener<BaseResultEntity<List<NoteBean>>>() {
            override fun onNext(entity: BaseResultEntity<List<NoteBean>>?) {
                if (entity != null && entity.data != null && !CollectionUtil.collectionIsEmpty(entity.data)) {
                    likedNotes.postValue(removeDeleted(entity.data))
                } else {
                    likedNotes.postValue(ArrayList())
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                error.postValue(e)
            }
        }
        // Same handling as loadOwnNotes, but it calls getNotes and posts to likedNotes.
        disposables.add(NoteRepo.getInstance().getNotes(parentId, itemCount).subscribeWith(RxSubscriber(rxSubscriber)))
    }

    /**
     * 话题中载入笔记
     */
    fun loadTopicNotes(timestamp: Long, topicId: Long) {
        // Without a logged-in user this returns silently: neither a value nor an error is posted,
        // so observers keep whatever they showed before.
        if (!UserInfoHelper.getAppUserInfo2().isLogin) {
            return
        }
        // A timestamp of 0 also aborts silently, so a caller must pass a nonzero timestamp to get
        // any result.
        if (timestamp == 0L) {
            return
        }
        val rxSubscriber = object : HttpOnNextListener<BaseResultEntity<List<NoteBean>>>() {
            override fun onNext(entity: BaseResultEntity<List<NoteBean>>?) {
                if (entity != null && entity.data != null && !CollectionUtil.collectionIsEmpty(entity.data)) {
                    ownNotes.postValue(removeDeleted(entity.data))
                } else {
                    ownNotes.postValue(ArrayList())
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                error.postValue(e)
            }
        }
        // topicId is passed before timestamp here, the reverse of this method's own parameter
        // order.
        disposables.add(NoteRepo.getInstance().getUserNotesFromStart(topicId, timestamp).subscribeWith(RxSubscriber(rxSubscriber)))

    }

    /**
     * 话题中载入喜欢列表
     */
    fun loadTopicFavorites(timestamp: Long, topicId: Long) {
        if (!UserInfoHelper.getAppUserInfo2().isLogin) {
            return
        }
        if (timestamp == 0L) {
            return
        }
        val rxSubscriber = object : HttpOnNextListener<BaseResultEntity<List<NoteBean>>>() {
            override fun onNext(entity: BaseResultEntity<List<NoteBean>>?) {
                if (entity != null && entity.data != null && !CollectionUtil.collectionIsEmpty(entity.data)) {
                    likedNotes.postValue(removeDeleted(entity.data))
                } else {
                    likedNotes.postValue(ArrayList())
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                error.postValue(e)
            }
        }
        // Uses the same argument order as loadTopicNotes, and its results land in likedNotes
        // alongside those of loadLikedNotes.
        disposables.add(NoteRepo.getInstance().getUserNotes(topicId, timestamp).subscribeWith(RxSubscriber(rxSubscriber)))
    }

    /**
     * Unlike the topic loads, this one forwards lastTimestamp even when it is 0, and it reports
     * failures to loadError rather than error.
     */
    fun loadFollowedNotes(lastTimestamp: Long) {
        if (!UserInfoHelper.getAppUserInfo2().isLogin) {
            return
        }
        val rxSubscriber = object : HttpOnNextListener<BaseResultEntity<List<NoteBean>>>() {
            override fun onNext(entity: BaseResultEntity<List<NoteBean>>?) {
                if (entity != null && entity.data != null && !CollectionUtil.collectionIsEmpty(entity.data)) {
                    followedNotes.postValue(removeDeleted(entity.data))
                } else {
                    followedNotes.postValue(ArrayList())
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                loadError.postValue(e)
            }
        }
        disposables.add(NoteRepo.getInstance().getSameGradeHomeworks(lastTimestamp).subscribeWith(RxSubscriber(rxSubscriber)))
    }

    /**
     * Mirrors loadFollowedNotes but calls getSameGradeHomeworksBefore and posts to othersNotes.
     * Both methods share loadError, so an observer of that field cannot tell which feed failed.
     */
    fun loadOthersNotes(lastTimestamp: Long) {
        if (!UserInfoHelper.getAppUserInfo2().isLogin) {
            return
        }
        val rxSubscriber = object : HttpOnNextListener<BaseResultEntity<List<NoteBean>>>() {
            override fun onNext(entity: BaseResultEntity<List<NoteBean>>?) {
                if (entity != null && entity.data != null && !CollectionUtil.collectionIsEmpty(entity.data)) {
                    othersNotes.postValue(removeDeleted(entity.data))
                } else {
                    othersNotes.postValue(ArrayList())
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                loadError.postValue(e)
            }
        }
        disposables.add(NoteRepo.getInstance().getSameGradeHomeworksBefore(lastTimestamp).subscribeWith(RxSubscriber(rxSubscriber)))
    }

    /**
     * Disposing cancels every request still in flight, so no listener posts to the LiveData after
     * the ViewModel is gone. The isDisposed check only skips a repeated dispose.
     */
    override fun onCleared() {
        super.onCleared()
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
    }


}
