/*
 * Shows a developer options screen of switches. Each switch takes its starting state from stored
 * settings and saves the new state when toggled. The statistics switch also adds or removes the
 * Auxiliary overlay right away. The DNS and "fresh" switches only store a flag and warn that a
 * restart is needed. The eye-care switch reads and writes a numeric EyeCareManager value in which
 * 1 means off. Three View-taking click handlers open the API switcher, a routed debug entry screen
 * and the course mode screen.
 */
package cn.gallelia.android.utils.auxiliary.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import cn.gallelia.android.R
import cn.gallelia.android.application.BwApplication
import cn.gallelia.android.utils.auxiliary.Auxiliary
import cn.gallelia.android.utils.auxiliary.functions.ApiSwitcher
import cn.gallelia.framework.ui.base.BaseActivity
import cn.gallelia.protect.EyeCareManager
import cn.gallelia.utils.SPUtils
import com.alibaba.android.arouter.launcher.ARouter

class DeveloperOptionsActivity : BaseActivity() {

    override fun getLayout(): Int = R.layout.ac_setting_developer_options


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ARouter.getInstance().inject(this)

        title = getString(R.string.bw_settings_developer_options)

        val statisticsSwitch = findViewById<SwitchCompat>(R.id.statistics_switch)
        // The checked state is restored before the listener is attached, so loading it does not
        // show the overlay or write the setting again.
        statisticsSwitch.isChecked = SPUtils.getBoolean(this, "setting_developer_options_statistics_log", false)

        findViewById<SwitchCompat>(R.id.statistics_switch)
                .setOnCheckedChangeListener { v, isChecked ->
                    if (isChecked) {
                        // The overlay changes at once, and the preference is saved after it.
                        Auxiliary.getInstanceLazy().showOverlay(this)
                    } else {
                        Auxiliary.getInstanceLazy().removeOverlay(this)
                    }

                    SPUtils.putBoolean(this@DeveloperOptionsActivity, "setting_developer_options_statistics_log", isChecked)
                }


        val dnsSwitch = findViewById<SwitchCompat>(R.id.dns_switch)
        dnsSwitch.isChecked = SPUtils.getBoolean(this, "setting_developer_options_dns", false)

        findViewById<SwitchCompat>(R.id.dns_switch)
                .setOnCheckedChangeListener { _, isChecked ->
                    SPUtils.putBoolean(this, "setting_developer_options_dns", isChecked)
                    // Only the flag is saved here; the toast uses the application context.
                    Toast.makeText(BwApplication.getAppContext(), "重启App生效", Toast.LENGTH_LONG).show()
                }

        val appSwitch = findViewById<SwitchCompat>(R.id.app_switch)
        appSwitch.isChecked = SPUtils.getBoolean(this, "setting_developer_options_fresh", false)

        findViewById<SwitchCompat>(R.id.app_switch)
                .setOnCheckedChangeListener { _, isChecked ->
                    SPUtils.putBoolean(this, "setting_developer_options_fresh", isChecked)
                    Toast.makeText(BwApplication.getAppContext(), "重启App生效", Toast.LENGTH_LONG).show()
                }

        val eyeSwitch = findViewById<SwitchCompat>(R.id.eye_care)
        // Any stored value other than 1, such as 60, shows as on.
        eyeSwitch.isChecked = EyeCareManager.getInstance().getValuePublic() != 1L


        findViewById<SwitchCompat>(R.id.eye_care)
                .setOnCheckedChangeListener(EyeCareSwitchListener)
    }

    fun onApiItemClick(view: View) {
        // Opens the API switcher the same way a shake would.
        ApiSwitcher(this).onShake()
    }

    fun onWebDebugItemClick(view: View) {
        // Navigation goes through the ARouter path string, not a class reference.
        ARouter.getInstance().build("/debug/DebugFuncEntryActivity")
                .navigation()
    }

    fun onCourseListStyleClick(view: View) {
        startActivity(Intent(this, CourseModeActivity::class.java))
    }

    /**
     * Holds no state, so one shared instance serves as the listener.
     */
    private object EyeCareSwitchListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // Checked stores 60 and unchecked stores 1, the value that the check in onCreate reads
            // as off.
            EyeCareManager.getInstance().setValuePublic(if (isChecked) 60L else 1L)
        }
    }
}
