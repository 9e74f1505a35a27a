/*
 * Fetches share slogans for a share point. The string overload maps the action name to a numeric
 * type and source, runs the suspend fetch on the IO dispatcher, and posts the resulting list to a
 * Handler.Callback on the main looper.
 */
package cn.gallelia.android.course3.viewmodel

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import cn.gallelia.android.course3.model.doGet
import cn.gallelia.framework.utils.UserInfoHolder
import cn.gallelia.share.bean.ShareSlogan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShareViewModel(app: Application) : AndroidViewModel(app) {

    suspend fun getShareSlogan(type: Int, source: Int = 0): ArrayList<ShareSlogan> {
        // A null response, a nonzero code or null data all give an empty list, so callers never
        // receive null.
        return doGet { shareSloganEntity(type, source) }?.let {
            if (it.code == 0 && null != it.data) ArrayList<ShareSlogan>(it.data!!.items)
            else ArrayList<ShareSlogan>()
        } ?: ArrayList<ShareSlogan>()
    }

    //判断当前是否是属于特殊分享点
    fun hasSlogan(actionType: String): Boolean = actionType.run {
        contains("学习报告") || contains("成长报告")
                || contains("狮子座商城") || contains("狮子座学习报告")
    }

    //获取文案
    //type: 3 成长报告,学习报告 4 狮子座商城 5 狮子座学习报告 其余为 0
    fun getShareSlogan(actionType: String, callback: Handler.Callback) {
        val type =
            when {
                // These are exact matches, unlike the substring checks in hasSlogan: "狮子座学习报告"
                // does not equal "学习报告", so it falls through to type 5.
                listOf("成长报告", "学习报告").contains(actionType) -> 3
                actionType == "狮子座商城" -> 4
                actionType == "狮子座学习报告" -> 5
                else -> 0
            }
        // Type 4 or 5 gives source 3. Otherwise the user flag picks 1 or 2; for example, type 0
        // for a non-boutique user gives source 2.
        val source =
            if (listOf(4, 5, 6).contains(type)) {
                3
            } else {
                if (UserInfoHolder.getInstance().isBoutiqueClassUser) 1
                else 2
            }
        // viewModelScope is cancelled when the ViewModel is cleared, and then the callback is not
        // posted.
        viewModelScope.launch(Dispatchers.IO) {
            handleShareSlogan(getShareSlogan(type, source), callback)
        }
    }

    /** Hands the slogans to the callback on the main thread, as Message.obj. */
    private fun handleShareSlogan(slogans: ArrayList<ShareSlogan>, callback: Handler.Callback) {
        // The callback runs on the main thread even though the fetch ran on IO, and it reads the
        // list from Message.obj.
        Handler(Looper.getMainLooper()).post { callback.handleMessage(Message.obtain().apply { obj = slogans }) }
    }
}
