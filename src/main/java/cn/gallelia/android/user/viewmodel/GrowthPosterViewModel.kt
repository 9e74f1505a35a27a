/*
 * Exposes poster lists and a mini QR code result to the UI as LiveData, filled from repository
 * requests. The two loading requests run on the IO scheduler, deliver on the main thread and post
 * their outcome, with null posted on failure so observers can tell it apart from data. Share
 * reporting is fire-and-forget: the shared no-op consumers drop both its result and any error.
 */
package cn.gallelia.android.user.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import cn.gallelia.android.course3.model.Repo
import cn.gallelia.android.model.bean.Poster
import cn.gallelia.android.user.model.UserGrowthRepo
import cn.gallelia.framework.model.DataList
import cn.gallelia.http.Api.BaseResultEntity
import cn.gallelia.utils.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class GrowthPosterViewModel : AndroidViewModel {
    /**
     * Holds the latest non-empty poster list, or null after a failed load.
     */
    val posters = MutableLiveData<List<Poster>>()
    /**
     * Holds the QR code string from requestGrowthResult, or null after a failed response or an
     * error.
     */
    val resultData = MutableLiveData<String>()

    constructor(application: Application) : super(application)

    @SuppressLint("CheckResult")
    fun requestGrowthResult(data: Int, from: Int) {
        UserGrowthRepo.instance.getMiniQrCodeUrl(data, from).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<BaseResultEntity<String>> { dataBaseResultEntity ->
            if (dataBaseResultEntity.isSuccess) {
                // A failed response posts null first and then toasts the server message; a thrown
                // error does the same with the exception message.
                resultData.postValue(dataBaseResultEntity.getData())
            } else {
                resultData.postValue(null)
                ToastUtil.showLongToast(getApplication(), dataBaseResultEntity.msg)
            }
        }, Consumer<Throwable> { throwable ->
            resultData.postValue(null)
            ToastUtil.showLongToast(getApplication(), throwable.message)
        })
    }

    /**
     * The flag is passed to getPosters unchanged and defaults to false.
     */
    @SuppressLint("CheckResult")
    fun loadPosters(from: Int, boolean: Boolean = false) {
        UserGrowthRepo.instance.getPosters(from, boolean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer<BaseResultEntity<BaseResultEntity<DataList<Poster>>>> { data ->
                            if (data != null && data.getData() != null && data.getData()?.getData() != null && data.getData()?.getData()?.getItems() != null && data.getData()?.getData()?.getItems()!!.size > 0) {
                                // Reached only when the doubly wrapped response holds a non-empty
                                // item list; an empty or missing list posts nothing, so observers
                                // keep their previous value, unlike the error path below, which
                                // posts null.
                                posters.postValue(data.getData()?.getData()?.getItems())
                            }
                        },
                        Consumer<Throwable> { newThrowable ->
                            newThrowable.printStackTrace()
                            posters.postValue(null)
                        })
    }

    @SuppressLint("CheckResult")
    fun sharePosterForGrowth(posterId: String, list: String, activityId: String, go: Int, type: Int) {
        // Unlike the requests above, no schedulers are set here, and the shared no-op consumers
        // discard both the share result and any error.
        Repo.getInstance().posterSharedForGrowth(posterId, list, activityId, go, type).subscribe(ShareResultNoOpConsumer.instance, ErrorNoOpConsumer.instance)
    }
}
