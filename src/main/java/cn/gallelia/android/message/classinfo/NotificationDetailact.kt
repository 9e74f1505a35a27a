/*
 * Shows a group announcement. The announcement text arrives as an Intent extra under
 * notificationExtraKey and fills a single text view, beneath a bold title and a close icon.
 */
package cn.gallelia.android.message.classinfo

import android.content.Intent
import android.os.Bundle
import android.text.TextPaint
import cn.gallelia.android.R
import cn.gallelia.android.base.BwBaseToolBarActivity
import cn.gallelia.android.databinding.ActNotificationDetailBinding
import kotlinx.android.synthetic.main.act_notification_detail.*

class NotificationDetailact : BwBaseToolBarActivity<ActNotificationDetailBinding>() {

    companion object {
        var notificationExtraKey: String = "notification"
            private set
    }

    override fun setUpView(resId: Int) {
        super.setUpView(resId)
        tvTitle.textSize = 20f
        title = "群公告"

        // Fake bold draws the title heavier without needing a bold font file.
        val paint: TextPaint = tvTitle.paint //获取画笔
        paint.isFakeBoldText = true //设置文字加粗
    }

    override fun getContentViewLayoutID(): Int = R.layout.act_notification_detail

    override fun getLeftImage(): Int = R.mipmap.bw_ic_close_black


    override fun setUpData(state: Bundle?) {
        super.setUpData(state)
        val intent: Intent = intent
        // Without extras the text view keeps its layout default, and a missing key sets its text
        // to null.
        if (intent.extras != null) {
            tv_notification.text = this.intent!!.extras!!.getString(notificationExtraKey)
        }
    }

}
