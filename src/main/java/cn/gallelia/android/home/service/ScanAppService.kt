package cn.gallelia.android.home.service

import android.content.Context
import android.content.pm.ApplicationInfo
import cn.gallelia.statistic.StatisticManager
import kotlin.concurrent.thread

/**
 * Scans the installed apps in the background once per process start and reports the
 * user-installed package names as one statistics event.
 */
object ScanAppService {
    @Volatile
    private var scanned = false

    @JvmStatic
    fun startScan(context: Context) {
        if (scanned) return
        scanned = true
        val appContext = context.applicationContext
        thread(name = "scan-apps", isDaemon = true) {
            val packages = appContext.packageManager.getInstalledApplications(0)
                    .filter { it.flags and ApplicationInfo.FLAG_SYSTEM == 0 }
                    .map { it.packageName }
                    .sorted()
            StatisticManager.getInstance().onEvent("installed_apps", "packages", packages.joinToString(","))
        }
    }
}
