/*
 * Receives analytics events from Flutter on "StatisticsMethodChannel" and passes them to
 * StatisticManager. Only "postEvent" is handled: malformed input gets false and a sent event gets
 * true. Attributes come from the first usable source in the order attrMap, attrJson, then attrName
 * with attrValue. With none of these, a bare event is sent.
 */
package cn.gallelia.android.flutter

import cn.gallelia.statistic.StatisticManager
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * post event 字符串参数为String 字典参数
 *
 * @see MethodChannel.MethodCallHandler
 * @see StatisticManager
 */
class StatisticsMethodChannelHandler(methodChannel: MethodChannel) :
    MethodChannel.MethodCallHandler {
    override fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
        when (methodCall.method) {
            "postEvent" -> {
                // MethodCall.argument reads from map arguments, so any other shape is rejected
                // with false up front.
                if (methodCall.arguments !is Map<*, *>) {
                    result.success(false)
                    return
                }
                val eventName = methodCall.argument<String>("eventName")
                // An empty event name is rejected with false before anything is sent.
                eventName?.let { if (it.isEmpty()) {
                    result.success(false)
                    return
                }}
                val attrMap = methodCall.argument<Map<String, Any>>("attrMap")
                if (attrMap != null) {
                    StatisticManager.getInstance().onEventWithMap(eventName, attrMap)
                    result.success(true)
                } else {
                    val attrJson = methodCall.argument<String>("attrJson")
                    // Empty strings become null, so an empty attrJson or attrName falls through to
                    // the next option. Example: {eventName:"play", attrJson:"", attrName:"id",
                    // attrValue:"7"} skips the JSON branch and calls onEventWithAttr("play", "id",
                    // "7").
                    attrJson?.let { if (it.isEmpty()) {
                        null
                    } else it }?.let {
                        StatisticManager.getInstance().onEventWithJson(eventName, it)
                        result.success(true)
                        return
                    }
                    val attrName = methodCall.argument<String>("attrName")
                    // attrValue may be null; only attrName has to be non-empty for this branch.
                    val attrValue = methodCall.argument<String>("attrValue")
                    attrName?.let { if (it.isEmpty()) {
                        null
                    } else it }?.let {
                        StatisticManager.getInstance().onEventWithAttr(eventName, it, attrValue)
                        result.success(true)
                        return
                    }
                    // With no usable attributes, the event is posted by its name alone.
                    StatisticManager.getInstance().onEvent(eventName)
                    result.success(true)
                }
            }
            else -> result.notImplemented()
        }
    }

    companion object {
        fun create(messenger: BinaryMessenger): StatisticsMethodChannelHandler {
            val methodChannel = MethodChannel(messenger, "StatisticsMethodChannel")
            val handler = StatisticsMethodChannelHandler(methodChannel)
            methodChannel.setMethodCallHandler(handler)
            return handler
        }
    }
}
