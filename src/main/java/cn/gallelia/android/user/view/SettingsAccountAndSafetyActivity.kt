/*
 * Shows the locally stored user's mobile and WeChat binding state and sends each tap to the
 * binding, verification, password, device, baby, profile or deregistration screens. Both binding
 * flags re-read AppUserInfo's local user on every access. A bound mobile is required before the
 * WeChat or password flows can start, and each of them falls back to the mobile-binding screen
 * when none exists. The account text is refreshed on every resume, and after a restart it is
 * refreshed again inside the callback of a silent user-info request.
 */
package cn.gallelia.android.user.view

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.gallelia.android.user.AppUserInfo
import cn.gallelia.android.account.view.ProfileActivity
import cn.gallelia.android.R
import cn.gallelia.framework.constants.LinkAnalysisType
import cn.gallelia.framework.constants.RemoteConfig
import cn.gallelia.framework.ui.base.BaseActivity
import cn.gallelia.android.course3.utils.LinkAnalyzer

class SettingsAccountAndSafetyActivity : BaseActivity() {
    /**
     * True only when a local user exists and its mobile is non-empty, so null and empty strings
     * both count as unbound.
     */
    private val isMobileBound: Boolean
        get() = AppUserInfo.getInstance().userFromLocal != null && !TextUtils.isEmpty(
                AppUserInfo.getInstance().userFromLocal!!.mobile)

    /**
     * Uses the same null guard as isMobileBound, then reads the local user's WeChat-binding flag.
     */
    private val isWeChatBound: Boolean
        get() = AppUserInfo.getInstance().userFromLocal != null && AppUserInfo.getInstance().userFromLocal!!.isBinderWeChat

    /**
     * When no local user is stored, both text views keep whatever they last showed.
     */
    private fun refreshAccountInfo() {
        val userFromLocal = AppUserInfo.getInstance().userFromLocal
        if (userFromLocal != null) {
            val tvMobile = findViewById<TextView>(R.id.mobile)
            // A null or empty mobile shows the bind prompt; any other value is shown with each "xxxx"
            // replaced by "****".
            tvMobile.text = if (!userFromLocal.mobile.isNullOrEmpty()) userFromLocal.mobile.replace("xxxx","****") else "去绑定"
            val tvWx = findViewById<TextView>(R.id.wx)
            // A bound account shows the stored WeChat name unchanged; an unbound one shows the
            // bind prompt.
            tvWx.text = if (userFromLocal.isBinderWeChat) userFromLocal.weChatName else "去绑定"
        }
    }

    override fun getLayout(): Int {
        return R.layout.bw_ac_settings_account_safety
    }

    fun onBabyItemClick(view: View) {
        AddBabyActivity.start(this, true, AppUserInfo.getInstance().lastBaby)
    }

    /**
     * A bound mobile is verified first; the extra tells the verify screen to continue with the
     * mobile flow rather than the WeChat one.
     */
    fun onBindMobile(view: View) {
        if (isMobileBound) {
            startActivity(Intent(this, AccountVerifyMobileActivity::class.java).putExtra("param_after_verify",
                    "param_after_verify_mobile"))
        } else {
            startActivity(Intent(this, AccountBindMobileActivity::class.java))
        }
    }

    /**
     * With no mobile the user must bind one first; with a mobile and WeChat both bound,
     * verification runs with the WeChat extra; with only a mobile, WeChat binding opens directly.
     */
    fun onBindWx(view: View) {
        if (isMobileBound) {
            if (isWeChatBound) {
                startActivity(Intent(this, AccountVerifyMobileActivity::class.java).putExtra(
                        "param_after_verify", "param_after_verify_wx"))
            } else {
                startActivity(Intent(this, AccountBindWxActivity::class.java))
            }
        } else {
            startActivity(Intent(this, AccountBindMobileActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.tvTitle).text = "账号与安全"
        // The deregistration entry is hidden when the remote-config link is null or empty.
        findViewById<TextView>(R.id.tvUnRegister).visibility = if (RemoteConfig.getUnRegisterLink().isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }
    }

    fun onDeviceManage(view: View) {
        startActivity(Intent(this, DeviceManagerActivity::class.java))
    }

    /**
     * The !! is covered by isMobileBound, which has already checked the local user and its mobile.
     */
    fun onModifyPwd(view: View) {
        if (isMobileBound) {
            ModifyPwdGetCodeActivity.start(this, AppUserInfo.getInstance().userFromLocal!!.mobile)
        } else {
            startActivity(Intent(this, AccountBindMobileActivity::class.java))
        }
    }

    fun onProfileItemClick(view: View) {
        startActivity(Intent(this, ProfileActivity::class.java))
    }

    /**
     * onResume follows onRestart and refreshes from the local copy; this callback refreshes a
     * second time once the silent request calls back.
     */
    override fun onRestart() {
        super.onRestart()
        AppUserInfo.getInstance().getAppUserInfoSilent(this) {
            refreshAccountInfo()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshAccountInfo()
    }


    fun onUnRegisterAccount(view: View) {
        // Hands the remote-config link to LinkAnalyzer to be opened as a web link.
        LinkAnalyzer.getInstance().analyze(this, RemoteConfig.getUnRegisterLink(), LinkAnalysisType.WEB)
    }
}
