/*
 * Closes the one-key login authorization page through OneKeyLoginHelper whenever the UI element
 * this callback is attached to is clicked.
 */
package cn.gallelia.android.user.view

import android.content.Context
import android.view.View

import cn.gallelia.android.user.viewmodel.OneKeyLoginHelper
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback

/**
 * 关闭授权页回调
 */
object CloseVerifyCallback : JVerifyUIClickCallback {
    override fun onClicked(context: Context?, view: View?) {
        OneKeyLoginHelper.dismissLoginAuth()
    }
}
