/*
 * Runs one-key phone login behind a plain full-screen spinner. onCreate awaits pre-login in
 * lifecycleScope; on success it opens the auth page with a result listener and two UI click
 * callbacks, and on failure it falls back to UserIntelligentLoginActivity. A result code of 6000
 * hands the token to accountVM.login. The userInfo LiveData then drives loginObserver, which
 * toasts, notifies AppUserInfo through LoginObservable, dismisses the auth page and finishes.
 */
package cn.gallelia.android.user.view

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import cn.gallelia.android.model.bean.UserInfo
import cn.gallelia.android.user.AppUserInfo
import cn.gallelia.android.user.viewmodel.OneKeyLoginHelper
import cn.gallelia.android.user.viewmodel.UserAccountViewModel
import cn.gallelia.utils.ToastUtil
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback
import cn.jiguang.verifysdk.api.VerifyListener
import cn.dortatro.utils.log.Logger
import kotlinx.coroutines.launch
import java.util.Observable

/**
 * 检测一键登录的activity。
 */
class JVerifyLoginActivity : AppCompatActivity() {
    /**
     * Lazy; it is created, and AppUserInfo registered on it, on the first login success.
     */
    private val loginObservable by lazy {
        LoginObservable()
    }
    /**
     * Lazy, so the view model is built and loginObserver attached only when a 6000 result arrives;
     * bind checking is switched off before observing.
     */
    private val accountVM by lazy {
        UserAccountViewModel(application).apply {
            setBindCheckEnabled(false)
            userInfo.observe(this@JVerifyLoginActivity, loginObserver)
        }
    }
    private val loginObserver = Observer<UserInfo> {
        ToastUtil.showShortToast(this, "登录成功")
        // AppUserInfo, the only registered observer, receives LOGIN_SUCCESS as the notification argument.
        loginObservable.notifyLoginSuccess(AppUserInfo.LOGIN_SUCCESS)
        OneKeyLoginHelper.dismissLoginAuth()
        // Posted to the decor view so finish runs on a later main-thread pass instead of inside
        // the observer callback.
        window.decorView.post { finish() }
    }



    private fun launchIntelligentLogin() {
        // Defaults to 0 when the activity was started without the extra.
        val footPrint = intent.getIntExtra("foot_print", 0)
        OneKeyLoginHelper.dismissLoginAuth()
        UserIntelligentLoginActivity.start(this, 1, footPrint)
        window.decorView.post { finish() }
    }

    override fun finish() {
        super.finish()
        // Zero enter and exit animations, so the activity disappears without a transition.
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView = FrameLayout(this)
        val loadingView = ProgressBar(this)
        // The tint setters need Lollipop; older devices keep the default spinner colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            loadingView.indeterminateTintMode = PorterDuff.Mode.SRC_ATOP
            loadingView.indeterminateTintList = ColorStateList.valueOf(Color.parseColor("#FDDD3A"))
        }
        val loadingLP = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        loadingLP.gravity = Gravity.CENTER
        contentView.addView(loadingView, loadingLP)
        setContentView(contentView)

        lifecycleScope.launch {
            // Suspends without blocking the main thread; lifecycleScope cancels the wait if the
            // activity is destroyed.
            val preLoginSuccess = OneKeyLoginHelper.awaitPreLogin(this@JVerifyLoginActivity);
            Logger.e("JVerifyLoginActivity", "预获取手机号=$preLoginSuccess")
            if (preLoginSuccess) {
                OneKeyLoginHelper.startAutoFinishLoginAuth(
                    this@JVerifyLoginActivity,
                    VerifyListener { code, token, operator ->
                        when (code) {
                            6000 -> {
                                accountVM.login(this@JVerifyLoginActivity, token, false)
                            }
                            // Only shows a toast and leaves this activity open; any other code
                            // finishes it.
                            6001 -> {
                                ToastUtil.showShortToast(this@JVerifyLoginActivity, "网络错误请重试~")
                            }
                            else -> finish()
                        }
                    },
                    JVerifyUIClickCallback { context, view ->
                        OneKeyLoginHelper.dismissLoginAuth()
                        // The first UI callback closes the auth page and this activity; the second
                        // switches to intelligent login.
                        finish()
                    },
                    JVerifyUIClickCallback { context, view ->
                        launchIntelligentLogin()
                    })
            }else {
                launchIntelligentLogin()
            }
        }
    }

    private class LoginObservable : Observable() {
        init {
            addObserver(AppUserInfo.getInstance())
        }

        fun notifyLoginSuccess(footPrint: Int) {
            // Observable.notifyObservers does nothing unless the changed flag is set first.
            setChanged()
            notifyObservers(footPrint)
        }
    }

    companion object {
        fun startActivity(context: Context, footPrint: Int) {
            val intent = Intent(context, JVerifyLoginActivity::class.java)
            // Stored under "foot_print", the key launchIntelligentLogin reads back.
            intent.putExtra("foot_print", footPrint)
            context.startActivity(intent)
        }
    }
}
