/*
 * Sends one name-card change for a user in a group to the IM group manager and reports the result
 * asynchronously: a toast with the service's description on error, and a NickEvent carrying the
 * new nick on success.
 */
package cn.gallelia.android.message.classinfo

import androidx.lifecycle.ViewModel
import cn.gallelia.android.R
import cn.gallelia.android.model.pojo.NickEvent
import cn.gallelia.utils.ToastUtil
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.ext.group.TIMGroupManagerExt

/**
 * Sets the own name card in a class through the IM service; success is announced with a NickEvent.
 */
class NickViewModel : ViewModel() {

    fun sendNickUpdateRequest(activity: NickInfoActivity, groupId: String?, userId: String, nick: String) {
        // With no group id the method returns early, so the caller gets neither a toast nor an
        // event.
        groupId ?: return
        val param = TIMGroupManagerExt.ModifyMemberInfoParam(groupId, userId).setNameCard(nick)
        TIMGroupManagerExt.getInstance().modifyMemberInfo(param, object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {
                // desc may be null; it is formatted into the message unchanged.
                ToastUtil.showShortToast(activity, activity.getString(R.string.im_nick_update_failed, desc))
            }

            override fun onSuccess() {
                NickEvent.sendEvent(0, nick)
            }
        })
    }
}
