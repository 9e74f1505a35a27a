/*
 * Settings screen whose layout is data-bound with this activity as the click handler, so each item
 * method either opens another screen, toggles a stored preference or delegates to
 * WebkitSettingViewModel. setUpView creates the view model, binds the activity, sets the
 * child-lock switch and the webkit core name, and shows the developer entry when its conditions
 * hold. setUpData sets the title and binds the notify flag from the login state. Logging out goes
 * through a confirmation dialog that clears the stored user info and closes the screen.
 */
package cn.gallelia.android.user.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.databinding.ObservableField

import cn.gallelia.android.BuildConfig
import cn.gallelia.android.R
import cn.gallelia.android.base.BwBaseToolBarActivity
import cn.gallelia.android.databinding.SettingsBinding
import cn.gallelia.android.home.view.AboutUsActivity
import cn.gallelia.android.home.view.ActiveCardActivity
import cn.gallelia.android.user.AppUserInfo
import cn.gallelia.android.user.viewmodel.WebkitSettingViewModel
import cn.gallelia.android.utils.auxiliary.ui.DeveloperOptionsActivity
import cn.gallelia.android.utils.AppUtil
import cn.gallelia.common.utils.permisson.RequestPermissionUtil
import cn.gallelia.common.view.dialog.BWAction
import cn.gallelia.common.view.dialog.BWAction.ActionListener
import cn.gallelia.common.view.dialog.BWDialog
import cn.gallelia.framework.constants.AppPreferences
import cn.gallelia.framework.ui.base.FrameworkApplication
import cn.gallelia.statistic.StatisticManager
import cn.gallelia.utils.SPUtils

class SettingsActivity : BwBaseToolBarActivity<SettingsBinding>() {
    /**
     * Assigned in setUpView; the update and webkit handlers dereference it with !!, so they depend
     * on setUpView having run first.
     */
    private var viewModel: WebkitSettingViewModel? = null
    /**
     * Set once in setUpView to the view model's webkit core name; nothing in this class updates it
     * afterwards.
     */
    val versionText = ObservableField<String>()

    /**
     * Shared listener that only dismisses the dialog; the exit dialog uses it for its cancel
     * action.
     */
    private object DialogDismissListener : ActionListener {
        override fun onClick(dialog: BWDialog, which: Int) {
            dialog.dismiss()
        }
    }

    fun onAboutItemClick(view: View) {
        //关于
        startActivity(Intent(this@SettingsActivity, AboutUsActivity::class.java))
        StatisticManager.getInstance().onEvent("setting_click", "button", "关于示例应用")
    }

    fun onAccountAndSafetyItemClick(view: View) {
        startActivity(Intent(this@SettingsActivity, SettingsAccountAndSafetyActivity::class.java))
    }

    fun onActiveItemClick(view: View) {
        //激活
        startActivity(Intent(this@SettingsActivity, ActiveCardActivity::class.java))
    }

    fun onCacheItemClick(view: View) {
        //"本地缓存" 去设置
        startActivity(Intent(this@SettingsActivity, CacheSettingsActivity::class.java))
    }

    fun onChildLockItemClick(view: View) {
        // Flips the stored value and then re-reads it for the switch, so the UI always matches
        // what was saved: for example, stored false becomes true and the switch becomes selected.
        AppPreferences.setChildLock(!AppPreferences.isChildLock())
        bindingView!!.ivChildlockSwitch.isSelected = AppPreferences.isChildLock()
    }

    fun onCourseItemClick(view: View) {
        //课程偏好
        startActivity(Intent(this@SettingsActivity, CourseSettingsActivity::class.java))
    }

    fun onDeveloperOptionsItemClick(view: View) {
        startActivity(Intent(this@SettingsActivity, DeveloperOptionsActivity::class.java))
    }

    fun onExitItemClick(view: View) {
        // Cancel only dismisses the dialog; confirm dismisses it, clears the stored user info,
        // then finishes this screen.
        BWDialog.MessageDialogBuilder(this).setMessage("是否确认退出？")
                .addAction(BWAction(this, R.string.bw_cancel, 2, DialogDismissListener))
                .addAction(BWAction(this, R.string.bw_confirm, 0,
                        ActionListener { dialog, which ->
                            dialog.dismiss()
                            AppUserInfo.getInstance().clearUserInfo()
                            finish()
                        }))
                .show()
    }

    fun onGradeItemClick(view: View) {
        AppUtil.showGradeDialog(this@SettingsActivity, true)
    }

    fun onUpdateItemClick(view: View) {
        // The update check runs only when APK-install permission is granted; otherwise a
        // permission dialog is shown and no check happens.
        if (RequestPermissionUtil.checkInstallApkPermissions(this)) {
            viewModel!!.checkUpdate()
        } else {
            AppUtil.showInstallPermissionDialog(this, null)
        }
    }

    fun onWebkitItemClick(view: View) {
        viewModel!!.showWebkitSelector()
    }

    //region life cycle function

    /**
     * Hook 用于填入初始数据或拉取网络数据
     *
     * @param state 页面回收时保存下来的数据
     */
    override fun setUpData(state: Bundle?) {
        super.setUpData(state)
        title = "设置"
        // The notify flag reflects whether the user is logged in at setup time and is not updated
        // later in this class.
        bindingView!!.setNotifyEnabled(AppUserInfo.getInstance().isLogin)
    }

    /**
     * Hook 用于初始化View及Event
     *
     * @param resId 布局ID
     */
    override fun setUpView(@LayoutRes resId: Int) {
        super.setUpView(resId)
        // The view model receives the binding so it can work on the bound views itself.
        viewModel = WebkitSettingViewModel(this, bindingView)

        //双向绑定设置activity为响应事件类
        bindingView!!.setActivity(this)
        // Starts the switch from the stored preference, the same source onChildLockItemClick
        // re-reads.
        bindingView!!.ivChildlockSwitch.isSelected = AppPreferences.isChildLock()
        versionText.set(viewModel!!.webkitCoreName)
        // the developer entry is shown for a non-default API environment or beta builds
        if (SPUtils.getInt(FrameworkApplication.getInstance(), "api_type", 0) != 0 || BuildConfig.BETA) {
            // The developer entry is only ever made visible here; otherwise it keeps the
            // visibility set by the layout.
            val tvDevelop = findViewById<TextView>(R.id.tvDevelop)
            tvDevelop.visibility = View.VISIBLE
        }
    }

    //endregion
    override fun getContentViewLayoutID(): Int {
        return R.layout.bw_ac_settings
    }

    override fun isShowUnderLine(): Boolean {
        // Returns false, so the base toolbar activity gets no request from this screen to show its
        // underline.
        return false
    }
}
