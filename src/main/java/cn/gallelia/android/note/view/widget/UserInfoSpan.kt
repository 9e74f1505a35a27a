/*
 * A clickable span for user names, drawn in a fixed opaque color without underline; its click does
 * nothing and the user info argument is not kept.
 */
package cn.gallelia.android.note.view.widget

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import cn.gallelia.android.model.bean.NoteBean

/**
 * Des : 用户名样式，无下划线
 */
class UserInfoSpan constructor(userInfo: NoteBean.UserInfo?) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        ds.setARGB(255, 0xff, 0x97, 0x1d)
    }

    override fun onClick(widget: View) {

    }
}
