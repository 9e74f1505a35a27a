/*
 * Forwards log entries from Flutter to the native Logger over "LogMethodChannel", where "logI"
 * writes info lines and "logE" writes error lines. create registers a new handler on the messenger
 * under that channel name.
 */
package cn.gallelia.android.flutter

import cn.dortatro.utils.log.Logger
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class LogMethodChannelHandler : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val arguments = call.arguments
        // The arguments must be a list. Any other shape gets no reply, while a list sent with an
        // unknown method name still gets success(null).
        if (arguments is List<*>) {
            when (call.method) {
                "logI" -> {
                    handleLogInfo(arguments)
                }
                "logE" -> {
                    handleLogError(arguments)
                }
            }
            result.success(null)
        }
    }

    private fun handleLogInfo(list: List<*>?) {
        list?.forEach {
            if (it is Map<*, *>) {
                // A missing tag falls back to "log". For example,
                // [{"tag":"net","msg":"ok"},{"msg":"x"}] writes two info lines tagged "net" and
                // "log". List entries that are not maps are skipped.
                val tag = (it["tag"] ?: "log") as String
                val msg = it["msg"] as? String
                Logger.info(tag, msg)
            }
        }
    }

    private fun handleLogError(list: List<*>?) {
        list?.forEach {
            if (it is Map<*, *>) {
                // Error entries read their text from "error" instead of "msg" and default to the
                // tag "error".
                val tag = (it["tag"] ?: "error") as String
                val error = it["error"] as? String
                Logger.error(tag, error)
            }
        }
    }

    companion object {
        fun create(messenger: BinaryMessenger): LogMethodChannelHandler {
            val methodChannel = MethodChannel(messenger, "LogMethodChannel")
            val logMethodChannelHandler = LogMethodChannelHandler()
            methodChannel.setMethodCallHandler(logMethodChannelHandler)
            return logMethodChannelHandler
        }
    }
}
