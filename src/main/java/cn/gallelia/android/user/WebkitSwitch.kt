/*
 * Decides whether the X5 web core is enabled from a locally stored integer under "webkit_core".
 */
package cn.gallelia.android.user

import cn.gallelia.framework.constants.RemoteConfig
import cn.gallelia.framework.ui.base.FrameworkApplication
import cn.gallelia.utils.SPUtils

/**
 * webkit 切换x5 和 浏览器
 */
class WebkitSwitch {
    companion object {
        /**
         *
         * @return 是否开启x5webcore
         */
        @JvmStatic
        fun isWebkitCoreEnabled(): Boolean {
            // Only the value 1 enables it; the remote-config default passed in is 0 when
            // disableX5Webkit() is true, otherwise 1.
            return SPUtils.getInt(FrameworkApplication.instance, "webkit_core", if (RemoteConfig.disableX5Webkit()) 0 else 1) == 1
        }
    }

}
