/*
 * Backs a single note screen: it loads the note and pages of its comments, and sends comment,
 * delete, like and report requests through the note repository. Loaded content goes to
 * noteLiveData and commentsLiveData. Each action result is posted to eventLiveData as a NoteEvent
 * carrying a numeric code, a success flag and the response or error as data. Comment paging keeps
 * page and totalPage in the ViewModel, so successive loadComments calls walk forward one page at a
 * time. All subscriptions go into one CompositeDisposable that onCleared disposes.
 */
package cn.gallelia.android.note.upload

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import cn.gallelia.android.model.bean.NoteBean
import cn.gallelia.android.model.bean.NoteCommentItem
import cn.gallelia.android.model.pojo.NoteEvent
import cn.gallelia.android.note.HttpOnNextListener
import cn.gallelia.android.note.data.NoteRepo
import cn.gallelia.android.note.stats.NoteStats
import cn.gallelia.http.Api.BaseResultEntity
import cn.gallelia.http.subscribers.RxSubscriber
import cn.gallelia.statistic.StatisticManager
import cn.gallelia.utils.CollectionUtil

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class NoteViewModel @SuppressLint("CheckResult") constructor(application: Application) : AndroidViewModel(application) {
    val noteLiveData = MutableLiveData<NoteBean>()
    val commentsLiveData = MutableLiveData<List<NoteCommentItem.NoteCommentBean>>()
    val eventLiveData = MutableLiveData<NoteEvent>()

    private val disposables = CompositeDisposable()
    /**
     * page is the next page to request, starting at 1. totalPage also starts at 1 so the first
     * load always runs, and it is replaced by the server's count after a non-empty response.
     */
    private var page = 1
    private var totalPage = 1

    fun deleteComment(commentId: Long) {
        // On success the flag comes from the response's isSuccess, so a request that completed can
        // still post false. On error the Throwable itself becomes the data.
        disposables.add(NoteRepo.getInstance().deleteComment(commentId).subscribe(Consumer {
            eventLiveData.postValue(NoteEvent(10, it.isSuccess).apply { data = it })
        }, Consumer {
            eventLiveData.postValue(NoteEvent(10, false).apply { data = it })
        }))

    }

    fun addComment(noteId: Long, content: String) {
        disposables.add(NoteRepo.getInstance().createComment(noteId, 0, content).subscribe(Consumer {
            eventLiveData.postValue(NoteEvent(4, it.isSuccess).apply { data = it })
            // Success and failure report the same event name and are told apart by success "1" or
            // "0" plus the note id.
            val props = HashMap<String, String>()
            props["success"] = "1"
            props["note_id"] = noteId.toString()
            StatisticManager.getInstance().onEvent(NoteStats.reporter.getEventName(), props)
        }, Consumer {
            // This handler posts the error's message string as data, while the other error
            // handlers post the Throwable, so observers of code 4 must accept a String.
            eventLiveData.postValue(NoteEvent(4, false).apply { data = it.message })
            val props = HashMap<String, String>()
            props["success"] = "0"
            props["note_id"] = noteId.toString()
            StatisticManager.getInstance().onEvent(NoteStats.reporter.getEventName(), props)

        }))
    }

    fun replyToComment(noteId: Long, commentId: Long, content: String) {
        // A reply uses the same createComment call as addComment, but passes the target commentId
        // where addComment passes 0, and posts with code 9.
        disposables.add(NoteRepo.getInstance().createComment(noteId, commentId, content).subscribe(Consumer {
            eventLiveData.postValue(NoteEvent(9, it.isSuccess).apply { data = it })
            val props = HashMap<String, String>()
            props["success"] = "1"
            props["note_id"] = noteId.toString()
            StatisticManager.getInstance().onEvent(NoteStats.reporter.getEventName(), props)
        }, Consumer {
            eventLiveData.postValue(NoteEvent(9, false).apply { data = it })
            val props = HashMap<String, String>()
            props["success"] = "0"
            props["note_id"] = noteId.toString()
            StatisticManager.getInstance().onEvent(NoteStats.reporter.getEventName(), props)
        }))
    }

    fun loadComments(noteId: Long, pageSize: Int = 20) {
        // Once every page has been fetched, for example page 3 with totalPage 2, an empty list is
        // posted without any request. Observers can read that as the end of the list.
        if (page > totalPage) {
            commentsLiveData.postValue(ArrayList())
            return
        }
        disposables.add(NoteRepo.getInstance().getComments(noteId, page, pageSize).subscribeWith(RxSubscriber(object : HttpOnNextListener<BaseResultEntity<NoteCommentItem>>() {
            override fun onNext(entity: BaseResultEntity<NoteCommentItem>?) {
                if (entity != null && entity.data != null && !CollectionUtil.collectionIsEmpty(entity.data.items)) {
                    // totalPage changes only when a page has items. An empty page still advances
                    // page, so the next call moves past it.
                    totalPage = entity.data.totalPage
                    commentsLiveData.postValue(entity.data!!.items)
                    page++
                } else {
                    commentsLiveData.postValue(ArrayList())
                    page++
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // page is not advanced on error, so the next loadComments call requests the same
                // page again.
                commentsLiveData.postValue(ArrayList())
            }
        })))
    }

    fun getNote(noteId: Long) {
        disposables.add(NoteRepo.getInstance().getNoteDetail(noteId).subscribe(Consumer {
            // A response without data yields an empty NoteBean, while a failed request posts null,
            // so observers can tell the two cases apart.
            if (it.data != null) {
                noteLiveData.postValue(it.data)
            } else {
                noteLiveData.postValue(NoteBean())
            }
        }, Consumer {
            noteLiveData.postValue(null)
        }))
    }

    fun deleteNote(noteId: Long) {
        // Same success and error pattern as deleteComment, with code 2.
        disposables.add(NoteRepo.getInstance().deleteNote(noteId).subscribe(Consumer {
            eventLiveData.postValue(NoteEvent(2, it.isSuccess).apply { data = it })
        }, Consumer {
            eventLiveData.postValue(NoteEvent(2, false).apply { data = it })
        }))
    }

    fun likeNote(noteId: Long) {
        // The like is reported before the request is made, so it counts there even if the request
        // fails.
        NoteStats.reporter.reportNoteLike(noteId)
        disposables.add(NoteRepo.getInstance().likeNote(noteId).subscribe(Consumer {
            eventLiveData.postValue(NoteEvent(1, it.isSuccess).apply { data = it })
        }, Consumer {
            eventLiveData.postValue(NoteEvent(1, false).apply { data = it })
        }))
    }

    fun reportNote(noteId: Long, desc: String) {
        disposables.add(NoteRepo.getInstance().reportNote(noteId, desc).subscribe(Consumer {
            eventLiveData.postValue(NoteEvent(7, it.isSuccess).apply { data = it })
        }, Consumer {
            eventLiveData.postValue(NoteEvent(7, false).apply { data = it })
        }))
    }

    /**
     * Disposing cancels pending requests so no callback posts to the LiveData after the ViewModel
     * is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
    }

    /**
     * Follows the reportNote pattern but calls the repository's reportComment and posts code 6.
     */
    fun reportComment(noteId: Long, desc: String) {
        disposables.add(NoteRepo.getInstance().reportComment(noteId, desc).subscribe(Consumer {
            eventLiveData.postValue(NoteEvent(6, it.isSuccess).apply { data = it })
        }, Consumer {
            eventLiveData.postValue(NoteEvent(6, false).apply { data = it })
        }))
    }

}
