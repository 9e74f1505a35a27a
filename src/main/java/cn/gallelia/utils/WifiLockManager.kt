/*
 * Keeps at most one high-performance Wi-Fi lock from the application's WifiManager and releases
 * any held lock before a new one is created.
 */
package cn.gallelia.utils

import android.content.Context
import android.net.wifi.WifiManager

class WifiLockManager (val context: Context) {

    private var mWifiLock: WifiManager.WifiLock? = null

    private val mWifiManager: WifiManager by lazy {
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    fun acquire(id: String) {
        // Releases the previous lock first, so repeated acquire calls leave only the newest lock
        // held.
        release()
        val wifiLock = mWifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, id)
        wifiLock.acquire()
        mWifiLock = wifiLock
    }

    fun release() {
        val wifiLock = mWifiLock
        if (null != wifiLock && wifiLock.isHeld) {
            wifiLock.release()
        }
    }

}
