/*
 * Decides what a user sees from the stored link. Logged-out users are sent to login. For logged-in
 * users, a consultant with a WeChat id gets an add-consultant dialog, and any other result
 * forwards the link elsewhere. handleABTest is the public entry point: it asks ConsultViewModel
 * for data, and handleConsult picks the path. showConsultDialog builds and styles the dialog
 * window. consultDialog holds the open dialog so the close and copy buttons can dismiss it, and
 * the dismiss listener resets it to null.
 */
package cn.gallelia.android.growth.ui

import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import cn.gallelia.android.R
import cn.gallelia.android.assignpage.statistics.AssignPageStatistics
import cn.gallelia.android.growth.model.UGConsult
import cn.gallelia.android.growth.vm.ConsultViewModel
import cn.gallelia.framework.constants.LinkAnalysisType
import cn.gallelia.framework.provider.AppUserInfoInf
import cn.gallelia.android.course3.utils.LinkAnalyzer
import cn.gallelia.framework.utils.UserInfoHolder
import cn.gallelia.image.ImageUtils2
import cn.gallelia.share.WxApiHolder
import cn.gallelia.utils.PhoneUtils
import cn.gallelia.utils.ToastUtil
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.ug_dialog_add_consultant.view.*

/**
 * 顾问 A/B Test 处理
 */
class ConsultantABTestHandler(private val mActivity: AppCompatActivity, private val mUri: Uri) {
    // Read lazily from UserInfoHolder the first time handleABTest checks the login state.
    private val mAppUserInfo: AppUserInfoInf by lazy { UserInfoHolder.appUserInfo }
    // Non-null only while a dialog from showConsultDialog is open.
    private var consultDialog: AlertDialog? = null
    private val mLinkAnalyze by lazy { LinkAnalyzer.getInstance() }

    private fun handleConsult(ugConsult: UGConsult?) {
        // A consultant with a null or empty wechatID is handled the same as no consultant.
        if (ugConsult != null && !ugConsult.wechatID.isNullOrEmpty()) {
            AssignPageStatistics.reportExposeAb()
            showConsultDialog(ugConsult)
        } else {
            val toFragmentIntent = mUri.buildUpon().authority("open_mini_program_simple").build()
            mLinkAnalyze.analyze(mActivity, toFragmentIntent.toString(), LinkAnalysisType.WEB)
        }
    }

    private fun showConsultDialog(ugConsult: UGConsult) {
        val bindingView = View.inflate(mActivity, R.layout.ug_dialog_add_consultant, null)
        val consultBuilder = AlertDialog.Builder(mActivity, R.style.UGTranslucentDialog)
        // Back presses and outside taps do nothing, so only ivClose or the copy button can close
        // the dialog.
        consultBuilder.setCancelable(false)
        Glide.with(bindingView)
            .load(ImageUtils2.appendImageParams(ugConsult.avatar, bindingView.ivAvatar.width))
            .circleCrop()
            .into(bindingView.ivAvatar)
        bindingView.tvName.text = ugConsult.name ?: ""
        bindingView.weChatID.text = ugConsult.wechatID
        bindingView.ivClose.setOnClickListener { consultDialog?.dismiss() }

        // Reports the click, copies the displayed id, shows a toast, opens the app through
        // WxApiHolder, and then closes the dialog.
        bindingView.copy.setOnClickListener {
            AssignPageStatistics.reportButtonClickAb()
            PhoneUtils.copy(mActivity.applicationContext, bindingView.weChatID.text.toString())
            ToastUtil.showShortToast(mActivity.applicationContext, "复制成功")
            WxApiHolder.getInstance().openWxApp()
            consultDialog?.dismiss()
        }

        consultDialog = consultBuilder.create()
        // Clearing the field on dismiss lets a later showConsultDialog call start with a fresh
        // dialog reference.
        consultDialog?.setOnDismissListener { consultDialog = null }
        consultDialog?.show()

        // The layout goes onto the window after show() instead of through the builder. The window
        // is centred, as wide as the screen, and fills the parent's height.
        if (consultDialog?.window != null) {
            consultDialog?.window!!.run {
                setWindowAnimations(R.style.UGDialog_anim)
                setContentView(bindingView)

                val lp = attributes
                setGravity(Gravity.CENTER)
                lp.width = PhoneUtils.getScreenWidth(mActivity)
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                attributes = lp

                // On Lollipop and later, the content extends under a transparent status bar. Older
                // versions get only the translucent status flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val decorView = decorView
                    // 布局延伸到状态栏下方
                    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    // 设置状态栏为透明 Android5.0及以上设置
                    statusBarColor = Color.TRANSPARENT
                } else {
                    addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                }
            }
        }
    }

    fun handleABTest() {
        // The current uri is encoded into the success parameter so login can return to it. Nothing
        // is fetched for logged-out users.
        if (!mAppUserInfo.isLogin) {
            // 未登录
            mLinkAnalyze
                .analyze(mActivity, "gallelia://login?success=${Uri.encode(mUri.toString())}", LinkAnalysisType.WEB)
            return
        }
        // Scoped to the activity, so repeated calls reuse one ConsultViewModel. It is resolved on
        // first access in the next line.
        val consultVM by lazy { ViewModelProviders.of(mActivity).get(ConsultViewModel::class.java) }
        // message.obj carries a UGConsult or null. Returning true marks the message as handled.
        consultVM.fetchConsultData(mActivity, Handler.Callback { message ->
            val ugConsult = message.obj as UGConsult?
            handleConsult(ugConsult)
            true
        })
    }
}
