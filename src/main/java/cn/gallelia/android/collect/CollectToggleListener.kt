/*
 * Applies a server answer about whether an item is collected. The view is shown, its selected
 * state and the repository cache are set, and an optional callback runs afterwards.
 */
package cn.gallelia.android.collect

import android.content.Context
import android.view.View
import cn.gallelia.android.collect2.CollectManager as CollectRepository
import cn.gallelia.android.user.AppUserInfo
import cn.gallelia.android.utils.net.HttpOnNextListener
import cn.gallelia.http.Api.BaseResultEntity
import cn.gallelia.http.exception.APIException
import cn.gallelia.utils.ViewUtils
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import app.net.ApiErrorMapper

/**
 * 获取收藏状态
 *
 */
class CollectToggleListener(private val view: View?, private val id: Long, private val runnable: Runnable?, private val activity: RxAppCompatActivity?, context: Context?, showLoading: Boolean, showError: Boolean) : HttpOnNextListener<BaseResultEntity<Boolean>>(context, showLoading, showError) {

    override fun onError(e: Throwable) {
        // The error is mapped first so its API code can be read. Code 401 or 409 clears the stored
        // user info and returns without the base error handling, while every other error goes to
        // the base handler in mapped form.
        val throwable = ApiErrorMapper.convertException(e)
        if (throwable is APIException) {
            if (throwable.code == 401 || throwable.code == 409) {
                AppUserInfo.getInstance().clearUserInfo()
                return
            }
        }
        super.onError(throwable)
    }

    override fun onNext(result: BaseResultEntity<Boolean>) {
        ViewUtils.showView(view)
        val isCollected = result.data
        // A null data field leaves the cache and the selection alone and skips the callback,
        // though the view has already been shown.
        if (isCollected != null) {
            CollectRepository.getInstance().setCollectState(id, isCollected)
            view?.isSelected = isCollected
            runnable?.run()
        }
    }

}
