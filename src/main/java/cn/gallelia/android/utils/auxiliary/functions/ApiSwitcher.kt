/*
 * Shows a dialog on a shake that lets the user pick one of four API environments. It reads the
 * stored "api_type" int from SPUtils and checks the matching radio button. It then hands the radio
 * group to ApiTypeListener, which stores any new choice under the same key. Dismissing the dialog
 * clears the shake latch so that a later shake can open it again.
 */
package cn.gallelia.android.utils.auxiliary.functions

import android.app.Activity
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.appcompat.app.AlertDialog

import cn.gallelia.android.BuildConfig
import cn.gallelia.android.R
import cn.gallelia.android.application.BwApplication
import cn.gallelia.utils.SPUtils

class ApiSwitcher(activity: Activity) : BaseSensor(activity) {
    private fun bindCurrentApi(contentView: View) {
        val context = BwApplication.appContext
        // 读取 BETA 标志，结果未使用
        BuildConfig.BETA
        // Falls back to 0 (launch) when nothing is stored. A stored value outside 0..3 leaves no
        // button checked.
        when (SPUtils.getInt(context, "api_type", 0)) {
            0 -> contentView.findViewById<RadioButton>(R.id.api_type_launch).isChecked = true
            1 -> contentView.findViewById<RadioButton>(R.id.api_type_test).isChecked = true
            2 -> contentView.findViewById<RadioButton>(R.id.api_type_pre).isChecked = true
            3 -> contentView.findViewById<RadioButton>(R.id.api_type_3).isChecked = true
        }
        val group = contentView.findViewById<RadioGroup>(R.id.api_type_group)
        // The listener is attached only after the initial button is checked, so restoring the
        // current choice does not write the preference or show the restart toast.
        group.setOnCheckedChangeListener(ApiTypeListener)
    }

    override fun onShake() {
        val contentView = LayoutInflater.from(BwApplication.appContext).inflate(R.layout.dialog_api_switcher, null)
        bindCurrentApi(contentView)
        // The ContextThemeWrapper gives the AppCompat AlertDialog an AppCompat dialog theme on top
        // of the activity context.
        AlertDialog.Builder(ContextThemeWrapper(mActivity, R.style.Base_Theme_AppCompat_Light_Dialog_Alert))
                .setTitle("切换API")
                .setView(contentView)
                .setOnDismissListener { setTriggered(false) }
                .create().show()
    }
}
