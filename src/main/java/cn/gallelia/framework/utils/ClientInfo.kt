/*
 * Builds client-identity strings: a device description, a User-Agent made from the app flag, the
 * version name and that description, and request parameters filled into a caller's format.
 * ActivityHelper keeps a weak reference to the last registered activity, which getDeviceInfo uses
 * to append the screen size. ActivityHelper also exposes static entry points for Java that forward
 * to the companion methods.
 */
package cn.gallelia.framework.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import cn.gallelia.framework.constants.AppPreferences
import cn.gallelia.framework.ui.base.FrameworkApplication
import cn.gallelia.utils.PhoneUtils
import cn.gallelia.utils.apk.AppUtils
import java.lang.ref.WeakReference

/**
 * 客户端信息：User-Agent、设备信息和请求公共参数
 */
class ClientInfo {

    /**
     * Java 调用入口；屏幕尺寸取自最近登记的页面
     */
    object ActivityHelper {
        /**
         * Weak, so holding the last activity does not keep it alive; once that activity is
         * collected, the screen size is simply left out.
         */
        private var activityRef: WeakReference<Activity>? = null

        @JvmStatic
        fun setUp(activity: Activity) {
            // setUp and registerActivity do the same thing: each call replaces the previously
            // registered activity.
            registerActivity(activity)
        }

        @JvmStatic
        fun registerActivity(activity: Activity) {
            activityRef = WeakReference(activity)
        }

        @JvmStatic
        fun getUserAgent(): String = ClientInfo.getUserAgent()

        @JvmStatic
        fun getUserAgentSuffix(): String = userAgentSuffix()

        @JvmStatic
        fun getDeviceInfo(): String = ClientInfo.getDeviceInfo()

        @JvmStatic
        fun getStaticParams(context: Context, format: String, appFlag: String?): String = formatParams(context, format, appFlag)

        internal fun screenSize(): String? {
            val activity = activityRef?.get() ?: return null
            val metrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(metrics)
            // Width then height in pixels, for example "1080x2340".
            return "${metrics.widthPixels}x${metrics.heightPixels}"
        }
    }

    companion object {

        /**
         * 例如 "Xiaomi MI 8; Android 10"，登记过页面时后面加屏幕尺寸
         */
        fun getDeviceInfo(): String {
            val info = "${Build.BRAND} ${Build.MODEL}; Android ${Build.VERSION.RELEASE}"
            val size = ActivityHelper.screenSize()
            // Without a registered activity, the result ends after the Android version.
            return if (size == null) info else "$info; $size"
        }

        /**
         * format 依次填入：版本名、系统版本、机型、设备id、app标识
         */
        fun formatParams(context: Context, format: String, appFlag: String?): String {
            // String.format ignores extra arguments, so a format with only two %s gets just the
            // version name and system version; a null appFlag becomes an empty string.
            return String.format(format, AppUtils.getAppVersionName(context), Build.VERSION.RELEASE, Build.MODEL,
                    PhoneUtils.id(context), appFlag ?: "")
        }

        /**
         * web页面据此识别app："<app标识>/<版本名>"
         */
        fun userAgentSuffix(): String {
            // Uses getAppContext, which throws if the FrameworkApplication instance is not yet
            // set.
            val context = FrameworkApplication.getAppContext()
            return "${AppPreferences.getAppFlag()}/${AppUtils.getAppVersionName(context)}"
        }

        /**
         * Takes the shape "<flag>/<version> (<brand> <model>; Android <release>[; WxH])".
         */
        fun getUserAgent(): String = "${userAgentSuffix()} (${getDeviceInfo()})"
    }
}
