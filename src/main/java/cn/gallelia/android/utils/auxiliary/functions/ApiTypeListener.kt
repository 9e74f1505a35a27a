/*
 * Turns the checked radio-button ID into an int from 0 to 3 and stores it under "api_type", using
 * the same mapping that ApiSwitcher reads back.
 */
package cn.gallelia.android.utils.auxiliary.functions

import android.widget.RadioGroup
import android.widget.Toast

import cn.gallelia.android.R
import cn.gallelia.android.application.BwApplication
import cn.gallelia.utils.SPUtils

internal object ApiTypeListener : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.api_type_launch -> SPUtils.putInt(BwApplication.appContext, "api_type", 0)
            R.id.api_type_test -> SPUtils.putInt(BwApplication.appContext, "api_type", 1)
            R.id.api_type_pre -> SPUtils.putInt(BwApplication.appContext, "api_type", 2)
            R.id.api_type_3 -> SPUtils.putInt(BwApplication.appContext, "api_type", 3)
        }
        // Shown on every change, even when checkedId matches no branch and nothing was written.
        Toast.makeText(BwApplication.appContext, "切换API地址后请重启App", Toast.LENGTH_LONG).show()
    }
}
