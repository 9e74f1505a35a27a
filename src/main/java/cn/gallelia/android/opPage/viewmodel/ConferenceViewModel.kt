/*
 * Loads conference products and a vote ranking together and publishes them as one pair through
 * LiveData. loadConferences zips the two repository requests, with ProductRankCombiner unwrapping
 * each response's data. The work runs on the io scheduler and results arrive on the main thread.
 * Failures other than authentication errors go to error, and subscriptions are kept until
 * onCleared disposes them.
 */
package cn.gallelia.android.opPage.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import cn.gallelia.android.model.bean.EnglishConferenceProduct
import cn.gallelia.android.model.bean.VoteRank
import cn.gallelia.android.network.ApiRepository
import cn.gallelia.android.utils.net.HttpOnNextListener
import cn.gallelia.framework.model.DataList
import cn.gallelia.http.Api.BaseResultEntity
import cn.gallelia.http.subscribers.RxSubscriber

import app.net.ApiErrorMapper

import io.reactivex.disposables.CompositeDisposable as a
import io.reactivex.functions.BiFunction as c

class ConferenceViewModel(application: Application) : AndroidViewModel(application) {
    private val disposables = a()
    val conferenceData = MutableLiveData<Pair<List<EnglishConferenceProduct>, List<VoteRank>>>()
    val error = MutableLiveData<Throwable>()

    fun loadConferences(context: Context) {
        val repo = ApiRepository.getInstance()
        val productObservable = repo.contestNotes
        val rankObservable = repo.getVoteRank(6)

        // zip emits only after both requests have emitted, and an error from either source fails
        // the whole stream.
        val disposable = io.reactivex.Observable.zip(productObservable, rankObservable,
                ProductRankCombiner)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(RxSubscriber(object : HttpOnNextListener<Pair<DataList<EnglishConferenceProduct>?, List<VoteRank>?>>() {
                    override fun onNext(pair: Pair<DataList<EnglishConferenceProduct>?, List<VoteRank>?>?) {
                        // A null pair, page, item list or ranking each becomes an empty list, so
                        // observers never receive null lists.
                        conferenceData.postValue(Pair(pair?.first?.items ?: ArrayList(), pair?.second ?: ArrayList()))
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        val converted = ApiErrorMapper.convertException(e)
                        // Authentication errors are not posted to error, though super.onError
                        // still runs for every failure.
                        if (!ApiErrorMapper.isAuthError(converted)) {
                            error.postValue(e)
                        }
                    }
                }))
        disposables.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing cancels any request still running, so nothing is posted after the view model
        // is cleared.
        disposables.dispose()
    }

    // Combines the product list and the vote ranking results into one pair.
    private object ProductRankCombiner : c<BaseResultEntity<DataList<EnglishConferenceProduct>>, BaseResultEntity<List<VoteRank>>, Pair<DataList<EnglishConferenceProduct>?, List<VoteRank>?>> {
        override fun apply(productEntity: BaseResultEntity<DataList<EnglishConferenceProduct>>, rankEntity: BaseResultEntity<List<VoteRank>>): Pair<DataList<EnglishConferenceProduct>?, List<VoteRank>?> {
            // Either data field may be null here; onNext replaces nulls with empty lists.
            return Pair(productEntity.data, rankEntity.data)
        }
    }

}
