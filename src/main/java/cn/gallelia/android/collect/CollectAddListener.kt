/*
 * Handles the server reply to an add-collect request from CollectManager.addCollect, which has
 * already disabled the view and marked it selected before the request was sent.
 */
package cn.gallelia.android.collect

import android.content.Context
import android.view.View
import cn.gallelia.android.collect2.CollectManager as CollectRepository
import cn.gallelia.android.model.pojo.CollectEvent
import cn.gallelia.android.utils.AppUtil
import cn.gallelia.android.utils.net.HttpOnNextListener
import cn.gallelia.http.Api.BaseResultEntity
import cn.gallelia.utils.ToastUtil
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/**
 * 收藏监听
 */
class CollectAddListener(private val activity: RxAppCompatActivity, private val view: View, private val id: Long, context: Context) : HttpOnNextListener<BaseResultEntity<String>>(context) {

    override fun onError(e: Throwable) {
        super.onError(e)
        // On failure the view is unlocked again and its early selected state is rolled back.
        view.isEnabled = true
        view.isSelected = false
    }

    override fun onNext(result: BaseResultEntity<String>) {
        ToastUtil.showShortToast(activity, result.data)
        // Success keeps the selection, unlocks the view, records the collected state in the
        // repository cache and posts a CollectEvent carrying true.
        view.isSelected = true
        view.isEnabled = true
        CollectRepository.getInstance().setCollectState(id, true)
        CollectEvent.postEvent(id.toInt(), true)
        AppUtil.showGradeDialog(activity, false)
    }
}
