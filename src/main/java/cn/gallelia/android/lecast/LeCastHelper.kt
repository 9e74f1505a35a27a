package cn.gallelia.android.lecast

import android.os.Handler
import android.os.Looper
import com.hpplay.sdk.source.api.IConnectListener
import com.hpplay.sdk.source.api.ILelinkPlayerListener
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.IBrowseListener
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import cn.dortatro.utils.log.Logger

/**
 * 投屏帮助类
 */
object LeCastHelper {

    /**
     * Devices from the last successful, non-empty browse. playUrlByUid and connectByUid look up
     * uids only here, so they do nothing before a browse has found a device.
     */
    private val services = mutableListOf<LelinkServiceInfo>()

    fun setListeners(iConnectListener: IConnectListener?, iLelinkPlayerListener: ILelinkPlayerListener?) {
        LeCastSdk.setConnectListener(iConnectListener)
        LeCastSdk.setPlayListener(iLelinkPlayerListener)
    }

    suspend fun fetchAvailableServices(): List<LelinkServiceInfo> {
        // Starts browsing, then suspends for 1000 ms: the end of that time or the first browse
        // callback after it resumes, whichever comes first.
        return suspendCancellableCoroutine { continuation ->
            LeCastSdk.startBrowse()
            val startTime = System.currentTimeMillis()
            LelinkSourceSDK.getInstance().setBrowseResultListener(BrowseCallback(startTime, continuation))
            Handler(Looper.getMainLooper()).postDelayed({
                if (continuation.isActive) continuation.resume(services.toList())
            }, 1000)
            continuation.invokeOnCancellation {
                // DO nothing
            }
        }
    }

    fun playUrl(url: String, serviceInfo: LelinkServiceInfo) {
        LeCastSdk.startPlay(serviceInfo, url)
    }

    fun playUrlByUid(url: String, uid: String) {
        // Every entry whose uid matches is started, not just the first.
        services.forEach {
            if (uid == it.uid) {
                LeCastSdk.startPlay(it, url)
            }
        }
    }

    fun pause() {
        LeCastSdk.pause()
    }

    fun resume() {
        LeCastSdk.resume()
    }

    fun connectByUid(uid: String) {
        services.forEach {
            if (uid == it.uid) {
                LeCastSdk.connect(it)
            }
        }
    }

    private class BrowseCallback(
        private val startTime: Long,
        private val continuation: CancellableContinuation<List<LelinkServiceInfo>>
    ) : IBrowseListener {

        override fun onBrowse(resultCode: Int, results: MutableList<LelinkServiceInfo>?) {
            // 1：搜索成功，-1：鉴权失败，其余视为搜索停止
            when (resultCode) {
                // A null or empty result leaves the previous device list in place.
                1 -> if (!results.isNullOrEmpty()) {
                    services.clear()
                    services.addAll(results)
                }

                -1 -> Logger.log("[LeCast]", "Auth error!")
                else -> Logger.log("[LeCast]", "Browser stop!")
            }

            // Callbacks within the first second only update the list. The first later one (or the
            // end of that second) resumes with a copy, so changes to the list afterwards do not reach
            // the caller.
            if (System.currentTimeMillis() - startTime >= 1000 && continuation.isActive) {
                continuation.resume(services.toList())
            }
        }
    }
}
