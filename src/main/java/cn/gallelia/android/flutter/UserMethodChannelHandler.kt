/*
 * Answers Flutter method calls on the "UserMethodChannel" channel with user, header, eye-care,
 * config and video-URL data read from native singletons. register creates a handler and attaches
 * it to a channel on the given messenger. Most branches reply at once. fetchVideoUrl instead
 * resolves the URL on the IO dispatcher inside the handler's own coroutine scope and replies back
 * on Main.
 */
package cn.gallelia.android.flutter

import android.net.Uri
import cn.gallelia.android.application.BwApplication
import cn.gallelia.android.user.AppUserInfo
import cn.gallelia.framework.ui.base.FrameworkApplication
import cn.gallelia.framework.utils.ClientInfo
import cn.gallelia.framework.utils.audio.EncryptionHelper
import cn.gallelia.framework.constants.AppPreferences
import cn.gallelia.protect.EyeCareManager
import cn.gallelia.share.utils.BitmapCompressor
import cn.gallelia.utils.SPUtils
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class UserMethodChannelHandler : MethodChannel.MethodCallHandler,CoroutineScope {

    /**
     * Parent job for every coroutine launched by this handler.
     */
    private val job = Job()

    /**
     * Main plus the job, so launch bodies and their result replies run on the main thread, which
     * Flutter's result callbacks expect.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "syncUserInfo" -> {
                val user = AppUserInfo.getInstance()
                // Values are read at call time, so Dart gets a snapshot that does not update
                // later.
                result.success(
                    mapOf(
                        "id" to user.userId,
                        "avatar" to user.appUserAvatar,
                        "name" to user.appUserName,
                        "isLogin" to user.isLogin,
                        "isVip" to user.isVip
                    )
                )
            }

            "isLogin" -> result.success(AppUserInfo.getInstance().isLogin)

            "getHeader" -> {
                val user = AppUserInfo.getInstance()
                result.success(
                    mapOf(
                        "Content-Encoding" to "gzip",
                        "X-Auth-Token" to user.token,
                        "User-Agent" to ClientInfo.getUserAgent(),
                        "X-Static-Params" to ClientInfo.formatParams(
                            FrameworkApplication.getAppContext(),
                            "version=%s&sys_version=%s&device=%s&deviceId=%s&platform=2&app=%s",
                            AppPreferences.getAppFlag()
                        )
                    )
                )
            }

            "checkEyeCare" -> result.success(EyeCareManager.isEyeCareOn())
            "fetchVideoUrl" -> {
                // A missing url or shortId becomes an empty string; quality may stay null and is
                // passed through as it is.
                val playUrl: String = call.argument("url") ?: ""
                val videoKey: String = call.argument("shortId") ?: ""
                val qualityText: String? = call.argument("quality")
                launch {
                    val url = withContext(Dispatchers.IO) {
                        EncryptionHelper.fetchRealUrlByKey(Uri.parse(playUrl), videoKey, qualityText)
                    }
                    val realPlayUrl: String? = url?.toString()
                    // A null URI or an empty string both lead to error code "1".
                    when {
                        !realPlayUrl.isNullOrEmpty() -> {
                            result.success(
                                mapOf(
                                    "url" to realPlayUrl,
                                    "quality" to EncryptionHelper.getQualityCode()
                                )
                            )
                        }
                        else -> result.error("1","fetched url is null or empty",null)
                    }
                }
            }

            "getAppConfig" -> {
                result.success(
                    mapOf(
                        "debugMode" to false,
                        "apiEnvironment" to if (SPUtils.getInt(
                                FrameworkApplication.getAppContext(),
                                "api_type",
                                0
                            ) != 0
                        ) 1 else 0
                    )
                )
            }

          "bookShare" ->{
            // A missing path becomes an empty string, and success(null) is sent as soon as
            // shareBook returns.
            val path = call.argument<String>("path") ?: ""
            //bookShare 方法直接传递绘本地址

            BitmapCompressor.shareBook(BwApplication.getAppContext(), path,"绘本","绘本分享")
            result.success(null)
          }

            else -> result.notImplemented()
        }

    }

    /**
     * Named companion, so callers can write UserMethodChannelHandler.register(messenger).
     */
    companion object ChannelRegistrar{
        /**
         * Each call creates a new handler and channel; the handler is returned so the caller can
         * keep it.
         */
        fun register(messenger:BinaryMessenger): UserMethodChannelHandler {
            //将MethodChannel的name与UserMethodChannelHandler联系起来
            val handler = UserMethodChannelHandler()
            // The Dart side must create its MethodChannel with the same name, or none of its calls
            // reach this handler.
            MethodChannel(messenger, "UserMethodChannel").setMethodCallHandler(handler)
            return handler
        }
    }

}
