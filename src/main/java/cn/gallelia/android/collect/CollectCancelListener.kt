/*
 * Handles the server reply to a cancel request from CollectManager.cancelCollect, which disabled
 * the view and left it selected while the request runs.
 */
package cn.gallelia.android.collect

import android.content.Context
import android.view.View
import cn.gallelia.android.collect2.CollectManager as CollectRepository
import cn.gallelia.android.model.pojo.CollectEvent
import cn.gallelia.android.utils.net.HttpOnNextListener
import cn.gallelia.http.Api.BaseResultEntity
import cn.gallelia.utils.ToastUtil
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/**
 * 取消收藏
 */
class CollectCancelListener(private val activity: RxAppCompatActivity, private val view: View?, private val id: Long, context: Context) : HttpOnNextListener<BaseResultEntity<String>>(context) {

    override fun onError(e: Throwable) {
        super.onError(e)
        // A failed cancel keeps the view selected to match the unchanged collected state, and
        // unlocks it.
        view!!.isSelected = true
        view.isEnabled = true
    }

    override fun onNext(result: BaseResultEntity<String>) {
        ToastUtil.showShortToast(activity, "收藏已取消")
        // Success clears the selection, unlocks the view, caches the uncollected state and posts a
        // CollectEvent carrying false.
        view!!.isSelected = false
        view.isEnabled = true
        CollectRepository.getInstance().setCollectState(id, false)
        CollectEvent.postEvent(id.toInt(), false)
    }
}
