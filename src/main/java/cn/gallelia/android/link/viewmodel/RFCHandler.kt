/*
 * Implements the framework's RFCHandlerInf hooks with app-specific actions, registered under an
 * ARouter path so the framework can reach it by route. Logout clears local study, recording and
 * preference state and detaches the push and mall sessions. User-info sync notifies the message
 * channel on the main thread and rebinds the push alias to the user id. init must run before
 * openSobot, which uses the stored context.
 */
package cn.gallelia.android.link.viewmodel

import android.app.Activity
import android.content.Context

import cn.gallelia.android.application.BwApplication
import cn.gallelia.android.course3.model.bean.TeacherComment
import cn.gallelia.android.flutter.GalleliaMessageHandler
import cn.gallelia.android.jsbridge.JsBridge
import cn.gallelia.android.lesson.LessonUtils
import cn.gallelia.android.mall.view.YouzanUtils
import cn.gallelia.android.player.viewmodel.MusicRecorder
import cn.gallelia.android.push.JPushManager
import cn.gallelia.android.sobot.SobotChatManager
import cn.gallelia.android.user.AppUserInfo
import cn.gallelia.android.utils.ActivityNavigator
import cn.gallelia.common.view.web.proxy.WebViewProxy
import cn.gallelia.framework.provider.RFCHandlerInf
import cn.gallelia.utils.SPUtils

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/link/rfc", name = "rfcHandler")
class RFCHandler : RFCHandlerInf {
    private var mContext: Context? = null

    override fun doWhenLogout() {
        TeacherComment.setUnReadCount(0)
        //注销删除咨询提示次数
        SPUtils.remove(BwApplication.getAppContext(), "add_consult_alert_count")
        //清除我的动画进度
        SPUtils.putString(BwApplication.getAppContext(), "gallelia_cartoon_play_progress", "")
        //清除数据
        MusicRecorder.getInstance().clearRecord()
        // Clears the study requests that LessonUtils keeps under the app context.
        LessonUtils.clearStudyRequests(BwApplication.getAppContext())
        //jpush 清楚别名
        JPushManager.getInstance().setAlias(BwApplication.getAppContext(), "0")
        //有赞退出
        YouzanUtils.logout(BwApplication.getAppContext())
        //清除录音
        MusicRecorder.getInstance().clearRecord()
    }

    /**
     * Posting instead of calling directly makes the channel send happen on the main thread,
     * whichever thread calls this hook.
     */
    override fun doWhenSyncUserInfo() {
        //同步用户信息
        BwApplication.getMainHandler().post(SyncUserInfoTask)
        //设置别名
        val uid = AppUserInfo.getInstance().getUserId()
        // The alias becomes the current user id as text, replacing the "0" alias set on logout.
        JPushManager.getInstance().setAlias(BwApplication.getAppContext(), uid.toString())
        // The mall session is dropped on sync too, as it is on logout and token refresh.
        YouzanUtils.logout(BwApplication.getAppContext())
    }

    override fun init(context: Context?) {
        // Stored for openSobot; mContext stays null until init runs.
        mContext = context
    }

    override fun newJNBridge(activity: Activity, webViewProxy: WebViewProxy): Any {
        return JsBridge(activity, webViewProxy)
    }

    override fun openMainActivity(activity: Activity) {
        ActivityNavigator.startMainActivity(activity, 0)
    }

    override fun openSobot(remark: String?, location: String?) {
        SobotChatManager.getInstance().startChatWithRemark(mContext, remark, location)
    }

    /**
     * A single shared Runnable; each run builds and sends a fresh map whose type key is
     * syncUserInfo.
     */
    private object SyncUserInfoTask : Runnable {
        override fun run() {
            val map = HashMap<String, String>()
            map["type"] = "syncUserInfo"
            GalleliaMessageHandler.messageChannel.send(map)
        }
    }

    override fun refreshToken(token: String) {
        //刷新Token 退出有赞账号
        YouzanUtils.logout(BwApplication.getAppContext())
    }
}
