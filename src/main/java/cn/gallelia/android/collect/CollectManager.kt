/*
 * Starts adding, cancelling and querying the collected state of items, with the real work done by
 * the shared CollectRepository. Add and cancel first drop calls with no activity or view and send
 * logged-out users to login. They then lock the view, run the repository request on the IO
 * scheduler and hand the result on the main thread to a listener that updates the view, the cache
 * and the event bus. Status checks read the cached state through checkCollectStatus before
 * submitCollect asks the server through CollectToggleListener.
 */
package cn.gallelia.android.collect

import android.annotation.SuppressLint
import android.view.View
import cn.gallelia.android.collect2.CollectManager as CollectRepository
import cn.gallelia.android.user.AppUserInfo
import cn.gallelia.android.model.bean.CollectResourceListModel
import cn.gallelia.framework.model.BwSourceModel
import cn.gallelia.http.Api.BaseResultEntity
import cn.gallelia.http.subscribers.RxSubscriber
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@SuppressLint("CheckResult")
class CollectManager {

    /**
     * Clearing goes through the shared repository, because this class keeps no state of its own.
     */
    fun clearCache() {
        CollectRepository.getInstance().clearCache()
    }


    /**
     * 添加收藏
     *
     * @param activity
     * @param id
     * @param name
     * @param cover
     * @param subtitle
     * @param view
     * @param type
     */
    fun addCollect(activity: RxAppCompatActivity?, id: Long, name: String?,
                   cover: String?,
                   subtitle: String?,
                   sourceUrl: String?,
                   view: View?,
                   time: Long,
                   score: Double,
                   type: Int,
                   extra: String?) {
        // A missing activity or view makes the call do nothing; a logged-out user gets the login
        // flow and the view is left untouched.
        if (activity == null || view == null) return
        if (!AppUserInfo.getInstance().isLogin) {
            AppUserInfo.getInstance().doLogin(activity)
            return
        }
        // The view is locked and shown as selected before the request. Only CollectAddListener
        // re-enables it, so repeated taps cannot start another request meanwhile, and its onError
        // undoes the selection.
        view.isEnabled = false
        view.isSelected = true
        // The request runs on the IO scheduler and the listener callbacks run on the main thread,
        // where the view may be changed.
        CollectRepository.getInstance().addCollect(type, id, name, cover, subtitle, time, score, sourceUrl, extra).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(RxSubscriber(CollectAddListener(activity, view, id, activity)))
    }

    /**
     * 取消收藏
     *
     * @param activity
     * @param id
     * @param view
     * @param type
     */
    fun cancelCollect(activity: RxAppCompatActivity?,
                      type: Int, id: Long, view: View?) {
        if (activity == null || view == null) return
        if (!AppUserInfo.getInstance().isLogin) {
            AppUserInfo.getInstance().doLogin(activity)
            return
        }
        view.isEnabled = false
        // Selected stays true while cancelling; CollectCancelListener clears it on success and
        // keeps it on failure.
        view.isSelected = true
        CollectRepository.getInstance()
                .deleteCollect(type, id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                        RxSubscriber(CollectCancelListener(activity, view, id, activity)))
    }


    /**
     * 获取收藏状态
     *
     * @param activity
     */
    fun subscribeCollectStatus(
            activity: RxAppCompatActivity?,
            type: Int,
            id: Int,
            subscriber: RxSubscriber<BaseResultEntity<CollectResourceListModel>>
                              ) {
        // Logged-out users trigger no request, so the subscriber is never called.
        if (!AppUserInfo.getInstance().isLogin) {
            return
        }
        CollectRepository.getInstance().getCollectList(type, id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber)
    }

    /**
     * Uses the cached state first and returns its code at once. Otherwise, for a logged-in user,
     * it asks the server and returns 3 before the answer arrives. CollectToggleListener later sets
     * the view and the cache, with no loading or error display.
     */
    private fun submitCollect(
            activity: RxAppCompatActivity?, type: Int, id: Long, view: View?, runnable: Runnable?): Int {
        val intResult = checkCollectStatus(activity, type, id, view)
        if (intResult != -1) {
            return intResult
        }
        if (!AppUserInfo.getInstance().isLogin) {
            return 3
        }
        CollectRepository.getInstance().queryCollectState(type, id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(
                        RxSubscriber(CollectToggleListener(view, id, runnable, activity, activity, false, false))
                )
        return 3
    }

    fun collectBwSource(
            activity: RxAppCompatActivity?,
            moduleType: Int,
            model: BwSourceModel,
            view: View?
                             ): Int {
        // Example: a model with type -1 in module 3 is sent as type 6, type -1 in any other module
        // becomes 1, and any other model type is used as is.
        val collectType = if (model.type != -1) model.type else if (moduleType == 3) 6 else 1
        val num = model.sourceId
        return submitCollect(activity, collectType, num, view, null)
    }

    /**
     * 检查收藏状态
     *
     * @param activity
     * @param id
     * @param view
     * @param type
     * @return
     */
    fun checkCollectStatus(
            activity: RxAppCompatActivity?, type: Int, id: Long, view: View?): Int {
        // Cached state 1 selects the view and returns 1, and 2 deselects it and returns 2.
        // Anything else returns -1, so submitCollect falls through to the server. A null activity
        // or view returns 3 without touching anything.
        val collectResult = CollectRepository.getInstance().getCachedCollectState(id)
        if (activity == null || view == null) {
            return 3
        }
        if (collectResult == 1) {
            view.isSelected = true
            return 1
        }
        if (collectResult == 2) {
            view.isSelected = false
            return 2
        }
        return -1
    }

    companion object {
        @JvmStatic
        fun getInstance(): CollectManager {
            // Each call builds a new instance. No state is lost, because the class has no fields
            // and every operation goes through CollectRepository.getInstance().
            return CollectManager()
        }
    }


}
