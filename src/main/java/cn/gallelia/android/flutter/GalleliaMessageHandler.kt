/*
 * Receives untyped messages from Flutter on "gallelia_message_channel" and turns a few map
 * messages into native actions. A "video" message turns off music autoplay, and an "eyeCare"
 * message starts or ends eye care with the source "flutter". register must run before
 * messageChannel is read, because the field is lateinit; each further call replaces the stored
 * channel.
 */
package cn.gallelia.android.flutter

import cn.gallelia.framework.service.MusicPlayer
import cn.gallelia.protect.EyeCareManager
import cn.dortatro.utils.log.Logger
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec

class GalleliaMessageHandler : BasicMessageChannel.MessageHandler<Any> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any>) {
        Logger.debug("FlutterMessageChannel", message?.toString())
        // Non-map messages and unknown type or action values fall through without any action.
        when (message) {
            is Map<*, *> -> {
                when (message["type"]) {
                    "video" -> {
                        MusicPlayer.setAutoPlay(false)
                    }
                    "eyeCare" -> {
                        when (message["action"]) {
                            "start" -> {
                                EyeCareManager.start("flutter")
                            }
                            "end" -> {
                                EyeCareManager.end("flutter")
                            }
                        }
                    }
                }
            }
        }
        // Every message gets a null reply, including ignored ones, so the Dart side's send
        // completes.
        reply.reply(null)
    }


    companion object {
        lateinit var messageChannel: BasicMessageChannel<Any>

        fun register(messenger: BinaryMessenger) {
            messageChannel = BasicMessageChannel(messenger, "gallelia_message_channel", StandardMessageCodec.INSTANCE)
            messageChannel.setMessageHandler(GalleliaMessageHandler())
        }
    }
}
