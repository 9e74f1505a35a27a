/*
 * Drives the JVerification one-tap phone login SDK: initialising it, pre-fetching the carrier
 * login, and opening the auth screen in one of two styled layouts. Each login entry point first
 * installs a UI config from a private builder, which adds a close icon and an "other account
 * login" link wired to caller callbacks, then calls loginAuth with a 15-second timeout.
 * initVerifySdk has to run first: preLogin does nothing until init has succeeded, and
 * awaitPreLogin returns false unless the SDK is initialised and verification is available.
 * awaitPreLogin turns the SDK's pre-login callback into a suspend result through a listener that
 * resumes the coroutine.
 */
package cn.gallelia.android.user.viewmodel

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import cn.gallelia.android.user.R
import cn.gallelia.utils.PhoneUtils
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.LoginSettings
import cn.jiguang.verifysdk.api.PreLoginListener
import cn.jiguang.verifysdk.api.VerifyListener
import cn.dortatro.utils.log.Logger
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class OneKeyLoginHelper {

    companion object {

        /**
         * Builds the layout for the auto-finishing flow: logo and navigation bar hidden, then the
         * number field, slogan and login button stacked at offsets 188, 220 and 266, with the
         * custom link placed further down.
         */
        private fun buildLoginUiConfig(context: Context, onCloseClick: JVerifyUIClickCallback, onSmsClick: JVerifyUIClickCallback): JVerifyUIConfig {
            val builder = JVerifyUIConfig.Builder()
            builder.setLogoHidden(true)
            builder.setNavHidden(true)
            builder.setNumberColor(Color.parseColor("#FF3C3C3C"))
            builder.setLogBtnHeight(50)
            builder.setLogBtnWidth(270)
            builder.setNeedStartAnim(false)
            builder.setNeedCloseAnim(false)
            // The button label reads "one-tap login with this phone's number".
            builder.setLogBtnText("本机号码一键登录")
            builder.setLogBtnTextSize(17)
            builder.setLogBtnTextColor(Color.parseColor("#FFFFFFFF"))
            builder.setLogBtnImgPath("bt_bw_onekey_login")
            builder.setPrivacyWithBookTitleMark(true)
            builder.setPrivacyOffsetY(10)
            builder.setPrivacyText("我已同意", "和", "", "")
            builder.setAppPrivacyOne("《示例应用用户协议》", "http://www.app.example/service.html")
            builder.setAppPrivacyColor(Color.parseColor("#FF71758E"), Color.parseColor("#FF8093EC"))
            builder.setNumFieldOffsetY(188)
            builder.setLogBtnOffsetY(266)
            builder.setSloganOffsetY(220)
            builder.setNumberSize(20)
            builder.enableHintToast(true, Toast.makeText(context, "请先阅读并同意协议", Toast.LENGTH_SHORT))
            // The agreement checkbox starts unchecked and visible, and the toast passed to
            // enableHintToast asks the user to read and accept the agreement first.
            builder.setPrivacyState(false)
            builder.setPrivacyCheckboxHidden(false)
            val closeView = ImageView(context)
            closeView.setImageResource(R.mipmap.bw_ic_close_black)
            // The close icon is a 23dp square pinned top-left with 20dp left and 12dp top margins;
            // dip2px converts each dp value to pixels for this context.
            val closeLP = RelativeLayout.LayoutParams(PhoneUtils.dip2px(context, 23.0F), PhoneUtils.dip2px(context, 23.0F))
            closeLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            closeLP.leftMargin = PhoneUtils.dip2px(context, 20.0F)
            closeLP.topMargin = PhoneUtils.dip2px(context, 12.0F)
            closeView.layoutParams = closeLP
            // Clicks on the close icon are routed to the caller's onCloseClick; dismissLoginAuth
            // is available for closing the auth screen from such callbacks.
            builder.addCustomView(closeView, false, onCloseClick)
            val otherLoginView = TextView(context)
            otherLoginView.setTextColor(Color.parseColor("#FF8093EC"))
            otherLoginView.text = "其他账号登录"
            val altLP = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            altLP.addRule(RelativeLayout.CENTER_HORIZONTAL)
            // 336 lies past 266 + 50 = 316, the login button's offset plus its height, so the link
            // lands below the button when both are measured from the same top.
            altLP.topMargin = PhoneUtils.dip2px(context, 336.0F)
            otherLoginView.layoutParams = altLP
            builder.addCustomView(otherLoginView, false, onSmsClick)
            return builder.build()
        }

        /**
         * Builds the layout for the manual-finish flow: a background image, hidden status bar and
         * navigation bar, a smaller button label, and number, slogan and button offsets of 100,
         * 140 and 190.
         */
        private fun buildAltLoginUiConfig(context: Context, onCloseClick: JVerifyUIClickCallback, onSmsClick: JVerifyUIClickCallback): JVerifyUIConfig {
            val builder = JVerifyUIConfig.Builder()
            builder.setNavHidden(true)
            builder.setAuthBGImgPath("bg_onekey_login")
            builder.setLogoHidden(true)
            builder.setNumberColor(Color.parseColor("#FF555570"))
            builder.setNumberSize(19)
            builder.setNumFieldOffsetY(100)
            builder.setLogBtnHeight(45)
            builder.setLogBtnWidth(280)
            builder.setLogBtnOffsetY(190)
            builder.setNeedStartAnim(false)
            builder.setNeedCloseAnim(false)
            builder.setLogBtnText("本机号码一键登录")
            builder.setLogBtnTextSize(15)
            builder.setLogBtnTextColor(Color.parseColor("#FFFFFFFF"))
            builder.setLogBtnImgPath("login_btn_bg")
            builder.setPrivacyWithBookTitleMark(true)
            builder.setPrivacyOffsetY(10)
            builder.setSloganOffsetY(140)
            builder.setStatusBarHidden(true)
            builder.setPrivacyText("我已同意", "和", "", "")
            builder.setAppPrivacyOne("《示例课堂用户协议》", "https://m.app.example/#/articleDetail?articleId=833&_app_horizon=true")
            builder.setAppPrivacyColor(Color.parseColor("#FF71758E"), Color.parseColor("#FFFF5E4C"))
            builder.enableHintToast(true, Toast.makeText(context, "请先阅读并同意协议", Toast.LENGTH_SHORT))
            builder.setPrivacyState(false)
            builder.setPrivacyCheckboxHidden(false)
            val closeView = ImageView(context)
            closeView.setImageResource(R.drawable.ic_ob_close)
            // The close icon here is larger, a 30dp square with 25dp margins on both the left and
            // the top.
            val closeLP = RelativeLayout.LayoutParams(PhoneUtils.dip2px(context, 30.0F), PhoneUtils.dip2px(context, 30.0F))
            closeLP.addRule(9)
            closeLP.leftMargin = PhoneUtils.dip2px(context, 25.0F)
            closeLP.topMargin = PhoneUtils.dip2px(context, 25.0F)
            closeView.layoutParams = closeLP
            builder.addCustomView(closeView, false, onCloseClick)
            val otherLoginView = TextView(context)
            // A six-digit color string parses as fully opaque, so the link matches the FF555570
            // number color above.
            otherLoginView.setTextColor(Color.parseColor("#555570"))
            otherLoginView.text = "其他账号登录"
            val altLP = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            altLP.addRule(14)
            // 260 lies past 190 + 45 = 235, the button's offset plus its height, which keeps the
            // link under the button.
            altLP.topMargin = PhoneUtils.dip2px(context, 260.0F)
            otherLoginView.layoutParams = altLP
            builder.addCustomView(otherLoginView, false, onSmsClick)
            return builder.build()
        }

        /**
         * Returns true only when init has succeeded and checkVerifyEnable accepts the context; the
         * nesting keeps checkVerifyEnable from being called before init has succeeded.
         */
        private fun isOneKeyLoginEnabled(context: Context): Boolean {
            if (JVerificationInterface.isInitSuccess()) {
                if (JVerificationInterface.checkVerifyEnable(context)) {
                    return true
                }
            }
            return false
        }

        /**
         * Closes the SDK's auth screen.
         */
        fun dismissLoginAuth() {
            JVerificationInterface.dismissLoginAuthActivity()
        }

        fun startAutoFinishLoginAuth(context: Context, listener: VerifyListener, onCloseClick: JVerifyUIClickCallback, onSmsClick: JVerifyUIClickCallback) {
            // The config must be installed before loginAuth so that the auth screen opens with it.
            // The second slot is null here, while the manual flow fills it.
            JVerificationInterface.setCustomUIWithConfig(buildLoginUiConfig(context, onCloseClick, onSmsClick), null)
            val settings = LoginSettings()
            // With auto-finish on, the SDK closes the auth screen itself once login finishes.
            settings.isAutoFinish = true
            // Timeout in milliseconds, so the SDK waits 15 seconds.
            settings.timeout = 15000
            JVerificationInterface.loginAuth(context, settings, listener)
        }

        fun startManualLoginAuth(context: Context, listener: VerifyListener, onCloseClick: JVerifyUIClickCallback, onSmsClick: JVerifyUIClickCallback) {
            // Each builder call creates new views, so the two slots get separate but identical
            // configs.
            JVerificationInterface.setCustomUIWithConfig(buildAltLoginUiConfig(context, onCloseClick, onSmsClick), buildAltLoginUiConfig(context, onCloseClick, onSmsClick))
            val settings = LoginSettings()
            // With auto-finish off, the auth screen stays open after the result, and the caller
            // closes it through dismissLoginAuth.
            settings.isAutoFinish = false
            settings.timeout = 15000
            JVerificationInterface.loginAuth(context, settings, listener)
        }

        fun initVerifySdk(context: Context) {
            JVerificationInterface.init(context)
            // Debug mode is set only after init has been called.
            JVerificationInterface.setDebugMode(false)
        }

        /**
         * Uses a 5000 ms timeout. When init has not succeeded, the call is skipped and the
         * callback is never invoked, so callers must not wait on it.
         */
        fun preLogin(context: Context, callback: (Int, String) -> Unit) {
            if (JVerificationInterface.isInitSuccess()) {
                JVerificationInterface.preLogin(context, 5000, callback)
            }
        }

        /**
         * Resumes false at once when one-tap login is unavailable. Otherwise it pre-logins with a
         * 3000 ms timeout and resumes with the listener's verdict. When the coroutine is cancelled
         * first, the later resume is ignored by the cancelled continuation.
         */
        suspend fun awaitPreLogin(context: Context): Boolean {
            return suspendCancellableCoroutine({ cont ->
                if (!isOneKeyLoginEnabled(context)) {
                    cont.resume(false)
                } else {
                    JVerificationInterface.preLogin(context, 3000, PreLoginResumeListener(cont))
                }
            })
        }

        /**
         * Bridges the SDK's pre-login callback into the awaiting coroutine by resuming the
         * continuation it was given.
         */
        private class PreLoginResumeListener : PreLoginListener {
            private val cont: CancellableContinuation<Boolean>

            constructor(cont: CancellableContinuation<Boolean>) {
                this.cont = cont
            }

            override fun onResult(code: Int, content: String?) {
                // Every outcome is logged at error level, success included, and a null content
                // prints as "null".
                Logger.e("JVerifyHandler", "preLogin code=" + code + ", content=" + content)
                // result code 7000 marks a successful pre-login
                cont.resume(code == 7000)
            }
        }
    }
}
