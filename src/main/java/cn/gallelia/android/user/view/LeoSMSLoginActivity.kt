/*
 * Runs a phone login screen that first tries one-key carrier login through OneKeyLoginHelper, and
 * falls back to a panel for SMS-code login or registration. onCreate wires the inputs and starts
 * the availability check. The lazily built UserAccountViewModel reports code sends, logins and
 * bind results through LiveData observers tied to this activity. A successful code send starts a
 * 60-second countdown, and registerMode decides whether the login button registers or logs in.
 * Success and back navigation are broadcast to AppUserInfo through a java.util.Observable
 * subclass.
 */
package cn.gallelia.android.user.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import cn.gallelia.android.model.bean.UserInfo
import cn.gallelia.android.user.AppUserInfo
import cn.gallelia.android.user.R
import cn.gallelia.android.user.screenshot.ApiResponse
import cn.gallelia.android.user.viewmodel.UserAccountViewModel as AccountVM
import cn.gallelia.android.user.viewmodel.OneKeyLoginHelper
import cn.gallelia.framework.constants.LinkAnalysisType
import cn.gallelia.framework.ui.base.FrameworkApplication
import cn.gallelia.android.course3.utils.LinkAnalyzer
import cn.gallelia.utils.ToastUtil
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback
import cn.jiguang.verifysdk.api.VerifyListener

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import kotlinx.android.synthetic.main.leo_ac_sms_login.*

import java.util.Observable

class LeoSMSLoginActivity : RxAppCompatActivity(), TextWatcher {
    private val sendRegisterType = "send_register"
    private val sendLoginType = "send_smslogin"

    /**
     * Chooses what submitLogin calls: true sends registerAccount and false sends loginByPassword.
     * Only the two code-result handlers change it, after a successful send.
     */
    private var registerMode = true
    /**
     * Counts down 60 seconds in 1-second ticks while the code button stays disabled.
     */
    private val smsTimer = SmsCodeTimer(60_000, 1_000)
    /**
     * True from a code request until the server answers with code 1001 or the countdown finishes.
     * While it is set, onTextChanged keeps btCode disabled.
     */
    private var codeBusy = false

    private val loginObservableLazy by lazy {
        LoginObservable()
    }

    /**
     * Built on the first getAccountVM call, which also registers the three observers against this
     * activity's lifecycle. The observer fields are set at construction, so they exist before this
     * block can run.
     */
    private val accountVMLazy by lazy {
        AccountVM(application).also {
            it.setBindCheckEnabled(false)
            it.codeResult.observe(this@LeoSMSLoginActivity, codeSentObserver)
            it.userInfo.observe(this@LeoSMSLoginActivity, loginSuccessObserver)
            it.bindResult.observe(this@LeoSMSLoginActivity, codeErrorObserver)
        }
    }

    /**
     * Any code other than 1001 is treated as a sent code, so the countdown starts before isSuccess
     * is checked. The message field is then compared with sendRegisterType to pick the handler.
     */
    private val codeSentObserver = Observer<ApiResponse> { response ->
        if (response.code == 1001) {
            codeBusy = false
            btCode.isEnabled = true
            ToastUtil.showShortToast(
                this@LeoSMSLoginActivity,
                response.data.toString()
            )
        } else {//验证码发送成功，开启计时
            btCode.isEnabled = false
            smsTimer.start()
            if (response.message == sendRegisterType) {
                this.handleRegisterCodeResult(response)
            } else {
                this.handleLoginCodeResult(response)
            }
        }
    }

    private val loginSuccessObserver = Observer<UserInfo> {
        ToastUtil.showShortToast(this, "登录成功")
        // AppUserInfo receives LOGIN_SUCCESS here and LOGIN_FAIL from onBackPressed.
        loginObservable.notifyLoginEvent(AppUserInfo.LOGIN_SUCCESS)
        // Closes the one-key authorization page as well, then finishes the activity 500 ms later
        // through a message posted on btLogin.
        OneKeyLoginHelper.dismissLoginAuth()
        btLogin.postDelayed({ this@LeoSMSLoginActivity.finish() }, 500)
    }

    private val codeErrorObserver = Observer<ApiResponse> {
        // Only failed bind results produce a toast, using the server's data as its text.
        if (!it.isSuccess) {
            ToastUtil.showShortToast(
                this,
                it.data.toString()
            )
        }
    }

    /**
     * Registers the AppUserInfo singleton as its observer when first created, so every event is
     * delivered to it.
     */
    private inner class LoginObservable : Observable() {
        init {
            addObserver(AppUserInfo.getInstance())
        }

        fun notifyLoginEvent(whatEvent: Int) {
            // java.util.Observable ignores notifyObservers unless setChanged was called first.
            setChanged()
            notifyObservers(whatEvent)
        }
    }

    private val loginObservable: LoginObservable
        get() = loginObservableLazy

    private fun getAccountVM() = accountVMLazy

    private inner class SmsCodeTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            // Restores the label and re-enables the button once the 60 seconds have elapsed.
            btCode.text = "获取验证码"
            codeBusy = false
            btCode.isEnabled = true
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Shows whole seconds, truncated: 59500 ms remaining displays "59 s".
            btCode.text = "${millisUntilFinished / 1000} s"
        }
    }

    /**
     * Cleared when the user switches from the authorization page to the SMS panel, so later
     * non-6000 results no longer close the activity.
     */
    private var backAllowed = true

    private val checkJGAvailable = {
        backAllowed = true
        lifecycleScope.launchWhenCreated {
            // Runs once the activity is at least created, then suspends until the pre-login check
            // reports availability.
            val available = OneKeyLoginHelper.awaitPreLogin(this@LeoSMSLoginActivity)
            if (available) {
                OneKeyLoginHelper.startManualLoginAuth(
                    this@LeoSMSLoginActivity,
                    object : VerifyListener {
                        override fun onResult(code: Int, content: String?, operator: String?) {
                            // Only result code 6000 passes content to loginByPhone. Any other code
                            // leaves through onBackPressed, which reports LOGIN_FAIL, unless
                            // backAllowed was cleared.
                            if (code == 6000) {
                                getAccountVM().loginByPhone(this@LeoSMSLoginActivity, content)
                            } else if (backAllowed) {
                                onBackPressed()
                            }
                        }
                    },
                    CloseVerifyCallback,
                    object : JVerifyUIClickCallback {
                        override fun onClicked(context: Context?, view: View?) {
                            // Cleared before dismissing, so a result delivered after the switch
                            // does not trigger onBackPressed.
                            backAllowed = false
                            OneKeyLoginHelper.dismissLoginAuth()
                            showLoginPanel()
                        }
                    }
                )
            } else {
                // Pre-login is unavailable, so one-key login is skipped and the SMS panel is shown
                // directly.
                showLoginPanel()
            }
        }
    }

    /**
     * Returns false and shows a toast when the agreement box is unchecked; submitLogin proceeds
     * only on true.
     */
    private val isAgreementChecked = {
        if (!checkbox.isChecked) {
            showAgreementToast()
            false
        } else {
            true
        }
    }

    private fun showAgreementToast() {
        ToastUtil.showShortToast(this, "请选阅读并同意协议")
    }

    /**
     * Debug-only account picker whose first entry is a prompt rather than an account.
     */
    private val setupFastLoginSpinner = {
        fast_login_opt.visibility = View.VISIBLE
        val loginList = ArrayList<String>()
        loginList.add("选择登录账号")
        loginList.add("线上: 13800000001")
        loginList.add("线上: 13800000002")
        loginList.add("测试: 13800000003")
        loginList.add("测试: 13800000004")
        loginList.add("测试: 13800000005")
        loginList.add("测试: 13800000006")
        loginList.add("测试: 13800000007")
        loginList.add("测试: 13800000008")
        val adapter = object : ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, loginList) {
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getDropDownView(position, convertView, parent)
                // Only the dropdown rows get the gray background; the closed spinner keeps the
                // default look.
                view.setBackgroundColor(Color.parseColor("#777777"))
                return view
            }
        }
        fast_login_opt.adapter = adapter
        fast_login_opt.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                // Position 0, the prompt, falls to else and sends nothing. Positions 1 to 8 each
                // bind one fixed account with mode 0.
                when (position) {
                    1 -> getAccountVM().bindAccount(this@LeoSMSLoginActivity, 0, "13800000001", "<PASSWORD_1>", "", "")
                    2 -> getAccountVM().bindAccount(this@LeoSMSLoginActivity, 0, "13800000002", "<PASSWORD_2>", "", "")
                    3 -> getAccountVM().bindAccount(this@LeoSMSLoginActivity, 0, "13800000003", "<PASSWORD_3>", "", "")
                    4 -> getAccountVM().bindAccount(this@LeoSMSLoginActivity, 0, "13800000004", "<PASSWORD_4>", "", "")
                    5 -> getAccountVM().bindAccount(this@LeoSMSLoginActivity, 0, "13800000005", "<PASSWORD_5>", "", "")
                    6 -> getAccountVM().bindAccount(this@LeoSMSLoginActivity, 0, "13800000006", "<PASSWORD_6>", "", "")
                    7 -> getAccountVM().bindAccount(this@LeoSMSLoginActivity, 0, "13800000007", "<PASSWORD_4>", "", "")
                    8 -> getAccountVM().bindAccount(this@LeoSMSLoginActivity, 0, "13800000008", "<PASSWORD_6>", "", "")
                    else -> {
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }
    }

    /**
     * Handles the reply to a login-type send: on success, submitLogin switches to loginByPassword.
     */
    private fun handleLoginCodeResult(response: ApiResponse) {
        if (response.isSuccess) {
            registerMode = false
            ToastUtil.showShortToast(this, "验证码发送成功")
        } else {
            ToastUtil.showShortToast(
                this,
                response.data.toString()
            )
        }
    }

    /**
     * Handles the reply to the register-type send. Code 10014 triggers a second, login-type
     * request for the same phone, and that reply reaches handleLoginCodeResult through
     * codeSentObserver.
     */
    private fun handleRegisterCodeResult(response: ApiResponse) {
        val phone = etPhone.text.trim().toString()
        if (response.code == 10014) { //走登录验证码逻辑再次发送验证码
            getAccountVM().requestPhoneCode(this, phone, sendLoginType)
        } else if (response.isSuccess) {
            registerMode = true
            ToastUtil.showShortToast(this, "验证码发送成功")
        } else {
            ToastUtil.showShortToast(
                this,
                response.data.toString()
            )
        }
    }

    /**
     * Always starts with sendRegisterType; a login-type code is requested only after a 10014
     * reply. btCode is disabled before the reply arrives, so repeated taps are ignored.
     */
    private val requestCode = {
        val phone = etPhone.text.trim().toString()
        codeBusy = true
        btCode.isEnabled = false
        getAccountVM().bindPhone(sendRegisterType, this, phone)
    }

    private val submitLogin = {
        if (isAgreementChecked()) {
            val phone = etPhone.text.trim().toString()
            if (registerMode) {//先发注册验证码
                // Registration passes an empty second argument plus the entered code. The login
                // branch passes the same code as the third argument of loginByPassword.
                getAccountVM().registerAccount(this, phone, "", etCode.text.trim().toString())
            } else {
                getAccountVM().loginByPassword(this, phone, etCode.text.trim().toString())
            }
        }
    }

    /**
     * Hides the progress view and reveals the SMS input panel; used on one-key fallback and on
     * manual switch.
     */
    private val showLoginPanel = {
        progress.visibility = View.GONE
        panel.visibility = View.VISIBLE
    }

    override fun onBackPressed() {
        // Every back exit, including ivClose and failed one-key results, notifies LOGIN_FAIL
        // before the activity closes.
        loginObservable.notifyLoginEvent(AppUserInfo.LOGIN_FAIL)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        setContentView(R.layout.leo_ac_sms_login)
        // The span starts at index 4, after the four leading characters, and colors the agreement
        // title through the end of the text.
        tvRegular.text = SpannableStringBuilder("我已同意《成长兔英语用户协议》").also { sb ->
            sb.setSpan(ForegroundColorSpan(Color.parseColor("#FF5965")), 4, sb.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        tvRegular.setOnClickListener {
            LinkAnalyzer.getInstance()
                .analyze(this, "https://m.learning.example/#/articleDetail?articleId=833&_gallelia_horizon=true", LinkAnalysisType.WEB)
        }
        // Both fields share this activity as watcher, so any edit re-evaluates both buttons.
        etPhone.addTextChangedListener(this)
        etCode.addTextChangedListener(this)
        btCode.setOnClickListener { requestCode() }
        btLogin.setOnClickListener { submitLogin() }
        ivClose.setOnClickListener {
            onBackPressed()
        }
        //初始化极光预登录，确认环境可用否，切换界面
        checkJGAvailable()
        if (FrameworkApplication.isDebug()) {
            setupFastLoginSpinner()
        }
    }

    override fun onDestroy() {
        // Cancels the countdown so onTick and onFinish stop writing to btCode after destruction,
        // then detaches the view model's observers.
        smsTimer.cancel()
        getAccountVM().removeObservers(this)
        super.onDestroy()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // A trimmed phone of 11 or more characters counts as valid; null text counts as invalid.
        val validPhone = etPhone.text?.trim()?.length?.let { it >= 11 } ?: false
        btCode.isEnabled = validPhone && !codeBusy
        // Login also needs a trimmed code of at least 6 characters. For example, an 11-digit phone
        // with a 5-character code keeps the button disabled.
        btLogin.isEnabled = validPhone && etCode.text?.trim()?.length?.let { it >= 6 } ?: false
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }
}
