/*
 * Shows an editable field for the current user's nickname in one group and submits a change
 * through NickViewModel. The starting nickname and group id come from the launching Intent's
 * extras, read in getBundleExtras, which also registers the screen on the default EventBus.
 * Tapping the right toolbar text checks the field and sends the update request. The screen closes
 * when a NickEvent is posted, and the subscription is dropped in DestroyViewAndThing.
 */
package cn.gallelia.android.message.classinfo

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import cn.gallelia.android.R
import cn.gallelia.android.base.BwBaseToolBarActivity
import cn.gallelia.android.databinding.ActNickInfoBinding
import cn.gallelia.android.model.pojo.NickEvent
import cn.gallelia.android.view.dialog.NickTipsFragment
import cn.gallelia.im.IMManager
import kotlinx.android.synthetic.main.act_nick_info.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 群昵称，编辑群昵称
 *
 */
class NickInfoActivity : BwBaseToolBarActivity<ActNickInfoBinding>() {

    /**
     * Callers read these keys to fill the Intent extras, and the private setters keep other code
     * from changing them.
     */
    companion object {
        var nickExtraKey: String = "NICK"
            private set
        var groupIdExtraKey: String = "GROUPID"
            private set
    }



    /**
     * 当前用户的昵称
     */
    private var nick: String? = ""

    /**
     * 群id
     */
    private var groupId: String? = ""

    /**
     * 完成按钮
     */
    private val rightTextView by lazy { findViewById<View>(R.id.toolbar_tv_right) as TextView }

    /**
     * 取消按钮
     */
    private val leftTextView by lazy { findViewById<View>(R.id.toolbar_tv_left) as TextView }

    /**
     * The view model is scoped to this activity and is created on first use, which is the first
     * valid tap on the right toolbar text.
     */
    private val nickViewModel by lazy { ViewModelProviders.of(this).get(NickViewModel::class.java) }


    /**
     * Returning 0 from getLeftImage and calling hideTitleLeftImage leaves only the cancel text on
     * the left, while the right text is shown in red and enabled.
     */
    override fun setUpView(resId: Int) {
        super.setUpView(resId)
        title = "我的本群的昵称"
        tvTitle.textSize = 20F
        leftTextView.textSize = 16F
        rightTextView.textSize = 16F
        rightTextView.visibility = View.VISIBLE
        rightTextView.setTextColor(resources.getColor(R.color.bw_ff5066))
        rightTextView.isEnabled = true
        hideTitleLeftImage()
    }

    override fun setUpData(state: Bundle?) {
        super.setUpData(state)
        // Binds the nickname read from the extras, which is null if the extra or the whole Bundle
        // was missing.
        bindingView.setNick(nick)
    }

    override fun getContentViewLayoutID(): Int = R.layout.act_nick_info

    override fun getLeftImage(): Int = 0

    override fun getLeftText(): String = "取消"

    override fun getRightText(): String = "完成"


    /**
     * Undoes the registration made in getBundleExtras, so that a destroyed screen no longer
     * receives NickEvent.
     */
    override fun DestroyViewAndThing() {
        EventBus.getDefault().unregister(this)
        super.DestroyViewAndThing()
    }

    override fun getBundleExtras(extras: Bundle?) {
        super.getBundleExtras(extras)
        // Registering here lets the NickEvent produced by the update request close this screen.
        EventBus.getDefault().register(this)
        this.nick = extras?.getString(nickExtraKey)
        this.groupId = extras?.getString(groupIdExtraKey)
    }

    /**
     * 更新昵称的通知回调，关闭当前界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNickUpdate(event: NickEvent) {
        // Finishes on any NickEvent, without checking which group or user it concerns.
        this.finish()
    }

    override fun setLeftTvClick() {
        super.setLeftTvClick()
        finish()
    }

    override fun setRightTvClick() {
        super.setRightTvClick()
        // The field counts as empty only when it has no characters, so input made only of spaces
        // passes and is sent.
        val text = if (TextUtils.isEmpty(etNick.text)) {
            true
        } else {
            false
        }

        //如果昵称为空提示
        if (text) {
            // For empty input a tip dialog is shown and the method returns before the request, so
            // the screen stays open; otherwise the text is sent with groupId and the IM user id.
            val builder = NickTipsFragment.NickTipsFragmentBuilder()
            builder.setTipsText("输入内容不能为空\n亲~")
            builder.build().showDialog(supportFragmentManager)
            return
        }

        //点击完成后进行设置群昵称
        nickViewModel.sendNickUpdateRequest(this, groupId, IMManager.getInstance().getUserId(), etNick.text.toString())

    }
}
