package cn.gallelia.android.growth.vm

import android.app.Activity
import android.os.Handler
import android.os.Message
import androidx.lifecycle.ViewModel
import cn.gallelia.android.growth.api.GrowthApiManager
import cn.gallelia.framework.constants.AppPreferences
import io.reactivex.disposables.CompositeDisposable

/**
 * Fetches the consultant of the app's channel class. The callback gets a message whose obj is the
 * UGConsult, or null when there is none or the request failed.
 */
class ConsultViewModel : ViewModel() {
    private val disposables = CompositeDisposable()

    fun fetchConsultData(activity: Activity, callback: Handler.Callback) {
        disposables.add(GrowthApiManager.getInstance().channelClass(AppPreferences.getChannel())
                .subscribe({ result ->
                    if (!activity.isFinishing) {
                        callback.handleMessage(Message.obtain().apply { obj = if (result.isSuccess) result.getData() else null })
                    }
                }, {
                    if (!activity.isFinishing) {
                        callback.handleMessage(Message.obtain())
                    }
                }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
