/*
 * Sends the user toward the exchange screen, routing them first to phone binding and then to
 * WeChat binding when the locally stored user lacks either one. register keeps a weak reference to
 * the activity and subscribes this object to the default EventBus. Binding results then arrive as
 * Message events and rerun startExchange with that activity, and reaching the exchange screen
 * unsubscribes it.
 */
package cn.gallelia.android.user.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message
import android.text.TextUtils
import cn.gallelia.android.StatsTracker
import cn.gallelia.android.user.AppUserInfo
import cn.gallelia.android.user.view.AccountBindMobileActivity
import cn.gallelia.android.user.view.AccountBindWxActivity
import cn.gallelia.android.user.view.ExchangeActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

/**
 * @描述 跳转到兑换页面
 * 流程
 * 检测手机
 * 未绑定手机到绑定手机页面
 * 已绑定手机判断未绑定微信到绑定微信页面，已绑定微信到兑换页面
 * 绑定手机成功回调 检测微信
 * 微信未绑定到微信绑定页面
 * 微信绑定成功回调 跳转到兑换
 */
object ExchangeHandler {
    private val mAppUserInfo: AppUserInfo by lazy { AppUserInfo.getInstance() }
    /**
     * Being weak, this reference does not keep the activity alive; once it is cleared, the
     * callback does nothing.
     */
    private var activityRef: WeakReference<Activity>? = null

    /**
     * 微信绑定回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWXBindCallback(message: Message) {
        // Only messages with arg2 of 1 are handled; what 2024 also needs arg1 of 1, while 2028
        // needs nothing more.
        if (message.arg2 != 1) {
            return
        }
        when (message.what) {
            2024 -> if (message.arg1 == 1) {
                //绑定完成，开始检测绑定情况
                activityRef?.get()?.let { startExchange(it) }
            }
            2028 -> activityRef?.get()?.let { startExchange(it) }
        }
    }

    @JvmStatic
    fun startExchange(activity: Context) {
        val userBean = mAppUserInfo.userFromLocal
        // TextUtils.isEmpty is true for null, so a missing user is also sent to phone binding.
        if (TextUtils.isEmpty(userBean?.mobile)) {
            StatsTracker.trackGoto("partners_setting_click", "\u624b\u673a\u7ed1\u5b9a")
            activity.startActivity(Intent(activity, AccountBindMobileActivity::class.java).putExtra("type", 1).putExtra("exchange", true))
            return
        }
        if (userBean != null && !userBean.isBinderWeChat) {
            StatsTracker.trackGoto("partners_setting_click", "\u5fae\u4fe1\u7ed1\u5b9a")
            activity.startActivity(Intent(activity, AccountBindWxActivity::class.java).putExtra("type", 1).putExtra("exchange", true))
            return
        }
        StatsTracker.trackGoto("partners_setting_click", "\u6e20\u9053\u7801")
        ExchangeActivity.start(activity)
        // Only this branch unsubscribes; the two binding branches stay subscribed so their results
        // can come back here.
        EventBus.getDefault().unregister(ExchangeHandler)
    }


    fun register(activity: Activity) {
        activityRef = WeakReference(activity)
        with(EventBus.getDefault()) {
            // Unregistering first lets register run again, because EventBus throws when the same
            // subscriber is registered twice.
            unregister(ExchangeHandler)
            register(ExchangeHandler)
        }
    }


    fun unregister() {
        EventBus.getDefault().unregister(ExchangeHandler)
    }

}
