/*
 * Loads a lesson's homework list through the note repository and publishes the response data in
 * result. When the request fails it publishes null instead, so observers treat null as the error
 * case.
 */
package cn.gallelia.android.note.upload

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import cn.gallelia.android.model.bean.NoteHomeworkList
import cn.gallelia.android.note.HttpOnNextListener
import cn.gallelia.android.note.data.NoteRepo
import cn.gallelia.http.Api.BaseResultEntity
import cn.gallelia.http.subscribers.RxSubscriber

class HomeworkViewModel(application: Application) : AndroidViewModel(application) {
    val result = MutableLiveData<NoteHomeworkList>()

    @SuppressLint("CheckResult")
    fun loadHomework(courseId: Long, userId: Long, source: Int) {
        val subscriber = object : HttpOnNextListener<BaseResultEntity<NoteHomeworkList>>() {
            override fun onNext(it: BaseResultEntity<NoteHomeworkList>) {
                result.postValue(it.data)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // Null is the only failure signal here, and a successful response whose data is
                // null looks the same to observers.
                result.postValue(null)
            }

        }
        NoteRepo.getInstance().getLessonNotes(courseId, userId, source, 10)
                .subscribeWith(RxSubscriber(subscriber))
    }
}
