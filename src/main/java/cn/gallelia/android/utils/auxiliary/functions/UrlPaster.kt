/*
 * On a shake, copies the given content to the clipboard as plain text with the label "testurl" and
 * shows a toast. It resets the latch at once, so every later shake copies again.
 */
package cn.gallelia.android.utils.auxiliary.functions

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import cn.gallelia.utils.ToastUtil

class UrlPaster(activity: Activity, private val content: String) : BaseSensor(activity) {

    override fun onShake() {
        val clipboard = mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("testurl", content))
        ToastUtil.showLongToast(mActivity, "已经拷贝至剪贴板")
        setTriggered(false)
    }
}
