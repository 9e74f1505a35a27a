/*
 * Bridges a Flutter method channel to the casting helper. Dart calls such as search, connect,
 * start, resume and pause run as coroutines on the main thread; each one calls the helper and then
 * answers the channel result. During "search" this same object registers itself as the helper's
 * connect and player listener, and it relays most connection and playback callbacks back to Dart
 * through the shared companion channel. While channel is null, callbacks reach nothing, so create
 * must run first.
 */
package cn.gallelia.android.flutter

import androidx.annotation.WorkerThread
import cn.gallelia.android.lecast.LeCastHelper
import com.hpplay.sdk.source.api.IConnectListener
import com.hpplay.sdk.source.api.ILelinkPlayerListener
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import cn.dortatro.utils.log.Logger
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LeLinkMethodChannelHandler :
    MethodCallHandler, CoroutineScope, IConnectListener, ILelinkPlayerListener {
    /**
     * Parent of every coroutine this handler launches; coroutineContext joins it with the main
     * dispatcher.
     */
    private val job: Job = Job()
    /**
     * Because the context is built on the main dispatcher, a bare launch (resume, pause and every
     * callback) runs on the main thread, which is where the channel invocations to Dart happen.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    companion object {
        /**
         * Shared across all instances. Each create call overwrites it, so callbacks from any
         * instance go to the most recently created channel.
         */
        var channel: MethodChannel? = null

        /**
         * Builds a channel named LeLinkMethodChannel, attaches a new handler as its call handler
         * and returns that handler.
         */
        fun create(messenger: BinaryMessenger): LeLinkMethodChannelHandler {
            channel = MethodChannel(messenger, "LeLinkMethodChannel")
            val leLinkHandler = LeLinkMethodChannelHandler()
            channel?.setMethodCallHandler(leLinkHandler)
            return leLinkHandler
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            // 搜索可投屏设备
            "search" -> launch(Dispatchers.Main) {
                // Listeners are registered only in this branch, so connection and playback
                // callbacks reach Dart only after at least one search.
                LeCastHelper.setListeners(this@LeLinkMethodChannelHandler,
                    this@LeLinkMethodChannelHandler)
                val serviceList = LeCastHelper.fetchAvailableServices()
                // The results are copied into plain maps because the channel codec carries
                // standard types such as maps, lists and strings, not service objects.
                val infoList = mutableListOf<Map<String, Any?>>()
                if (serviceList.isNotEmpty()) {
                    for (info in serviceList) {
                        val item = mutableMapOf<String, Any?>()
                        item["uid"] = info.uid
                        item["name"] = info.name
                        item["ip"] = info.ip
                        item["isOnLine"] = info.isOnLine
                        item["types"] = info.types
                        infoList.add(item)
                    }
                }
                // An empty service list is answered with an empty list, not null.
                result.success(infoList)
            }

            // 连接设备
            "connect" -> launch(Dispatchers.Main) {
                // A missing or non-String argument skips connecting, yet success is still sent.
                // The outcome of a connection reaches Dart only through onConnect.
                val uid = call.arguments<Any>() as? String
                if (uid != null) {
                    LeCastHelper.connectByUid(uid)
                }
                result.success(null)
            }

            // 开始播放
            "start" -> launch(Dispatchers.Main) {
                val arguments = call.arguments
                if (arguments is Map<*, *>) {
                    val url = arguments["url"]
                    val uid = arguments["uid"]
                    // A missing, non-String or empty url, or a missing or non-String uid, skips
                    // playback entirely.
                    if (url is String && url.isNotEmpty() && uid is String) {
                        LeCastHelper
                            .playUrlByUid(url, uid)
                    }
                }
                result.success(null)
            }

            // 继续播放
            "resume" -> launch {
                LeCastHelper.resume()
                result.success(null)
            }

            // 暂停播放
            "pause" -> launch {
                LeCastHelper.pause()
                result.success(null)
            }

            "isInMirrorMode" -> {
                // Always answers true without asking the helper.
                result.success(true)
            }

            else -> result.notImplemented()
        }
    }

    @WorkerThread
    override fun onConnect(serviceInfo: LelinkServiceInfo?, extra: Int) {
        Logger.log("[LeCast]", "onConnect: $extra")
        // These callbacks are marked as worker-thread calls, so launch moves each channel
        // invocation onto the main thread. Only the device uid is sent, which is null when
        // serviceInfo is null; extra is logged only.
        launch { channel?.invokeMethod("onConnect", serviceInfo?.uid) }
    }

    @WorkerThread
    override fun onDisconnect(serviceInfo: LelinkServiceInfo?, what: Int, extra: Int) {
        Logger.log("[LeCast]", "onDisconnect")
        // Dart receives an empty string; the what and extra codes are dropped.
        launch { channel?.invokeMethod("onDisconnect", "") }
    }

    @WorkerThread
    override fun onPause() {
        Logger.log("[LeCast]", "onPause")
        launch {  channel?.invokeMethod("onPause", "") }
    }

    @WorkerThread
    override fun onStart() {
        Logger.log("[LeCast]", "onStart")
        launch { channel?.invokeMethod("onStart", "") }
    }

    @WorkerThread
    override fun onCompletion() {
        Logger.log("[LeCast]", "onCompletion")
        launch { channel?.invokeMethod("onCompletion", "") }
    }

    @WorkerThread
    override fun onStop() {
        Logger.log("[LeCast]", "onStop")
        launch { channel?.invokeMethod("onStop", "") }
    }

    @WorkerThread
    override fun onError(what: Int, extra: Int) {
        Logger.log("[LeCast]", "onError what=$what, extra=$extra")
        // The error codes appear only in the log, and Dart gets an empty string.
        launch { channel?.invokeMethod("onError", "") }
    }

    @WorkerThread
    override fun onInfo(what: Int, extra: Int) {
        // These codes are logged and not forwarded to Dart.
        Logger.log("[LeCast]", "onInfo")
    }

    @WorkerThread
    override fun onLoading() {
        Logger.log("[LeCast]", "onLoading")
        launch { channel?.invokeMethod("onLoading", "") }
    }

    @WorkerThread
    override fun onSeekComplete(position: Int) {
        // The seek position is not reported to Dart.
        Logger.log("[LeCast]", "onSeekComplete")
    }

    @WorkerThread
    override fun onVolumeChanged(volume: Float) {
        // nothing
    }

    @WorkerThread
    override fun onPositionUpdate(duration: Long, position: Long) {
        // nothing
    }

    /**
     * This String overload carries no worker-thread annotation and ignores its input.
     */
    override fun onInfo(what: Int, info: String?) {
        // nothing
    }
}
