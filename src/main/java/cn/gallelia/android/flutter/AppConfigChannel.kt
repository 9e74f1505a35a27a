/*
 * Exposes two boolean app preferences to Flutter over the "AppConfigChannel" method channel. "set"
 * and "get" calls pick the preference by their "key" argument. The channel name in create must
 * match the one the Dart side uses. Keys other than "video_lock_status" and "video_lock", and any
 * other method, are answered with notImplemented.
 */
package cn.gallelia.android.flutter

import cn.gallelia.framework.constants.AppPreferences
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class AppConfigChannel : MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "set" -> handleSet(call, result)
            "get" -> handleGet(call, result)
            else -> result.notImplemented()
        }
    }

    private fun handleSet(call: MethodCall, result: MethodChannel.Result) {
        val key = call.argument<String>("key")
        val value = call.argument<String>("value")
        // A null or empty value is answered with success carrying a message string instead of an
        // error. The check also lets value be used as non-null below.
        if (value.isNullOrEmpty()) {
            result.run {
                success("value is empty")
            }
            return
        }
        if (key == null) return
        when (key) {
            "video_lock_status" -> {
                // Values arrive as strings, and toBoolean gives true only for "true" in any letter
                // case, so "True" stores true while "1" or "yes" store false.
                AppPreferences.setVideoLockStatus(value.toBoolean())
                result.success(true)
            }
            "video_lock" -> {
                AppPreferences.setVideoLock(value.toBoolean())
                result.success(true)
            }
            else -> {
                result.notImplemented()
            }
        }
    }

    private fun handleGet(call: MethodCall, result: MethodChannel.Result) {
        val key = call.argument<String>("key") ?: return
        when (key) {
            "video_lock_status" -> {
                // Get replies with the stored preference as a Boolean, not the string form that
                // set accepts.
                result.success(AppPreferences.isVideoLockStatus())
            }
            "video_lock" -> {
                result.success(AppPreferences.isVideoLock())
            }
            else -> {
                result.notImplemented()
            }
        }
    }

    companion object {
        fun create(messenger: BinaryMessenger): AppConfigChannel {
            val methodChannel = MethodChannel(messenger, "AppConfigChannel")
            val appConfigChannel = AppConfigChannel()
            methodChannel.setMethodCallHandler(appConfigChannel)
            return appConfigChannel
        }
    }
}
