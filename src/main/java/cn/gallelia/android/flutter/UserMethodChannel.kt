/*
 * Answers Flutter calls on the "UserMethodChannel" method channel with login state, user profile,
 * request headers, app config, book sharing and video address lookup. create makes the channel,
 * wraps it in this handler and registers the handler. onMethodCall picks a branch by method name
 * and replies through Result once; names it does not know get notImplemented. Every branch except
 * fetchVideoUrl replies before returning. fetchVideoUrl starts a coroutine, does the lookup on the
 * IO dispatcher and replies later on the main thread.
 */
package cn.gallelia.android.flutter

import android.net.Uri
import cn.gallelia.framework.utils.ClientInfo
import cn.gallelia.android.application.BwApplication
import cn.gallelia.android.user.AppUserInfo
import cn.gallelia.framework.ui.base.FrameworkApplication
import cn.gallelia.framework.utils.audio.EncryptionHelper
import cn.gallelia.share.utils.BitmapCompressor
import cn.gallelia.utils.SPUtils
import cn.gallelia.utils.apk.AppUtils
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class UserMethodChannel(methodChannel: MethodChannel) : MethodChannel.MethodCallHandler, CoroutineScope {

    private val job = Job()
    /**
     * The Main dispatcher makes the coroutine's result callbacks run on the main thread, which
     * Flutter's Result expects. The job is the parent of every coroutine that fetchVideoUrl
     * starts.
     */
    override val coroutineContext: CoroutineContext get() = Dispatchers.Main + job


    companion object {
        fun create(messenger: BinaryMessenger): UserMethodChannel {
            val mc = MethodChannel(messenger, "UserMethodChannel")
            val umc = UserMethodChannel(mc)
            // The handler is registered only after the object is built, so no call reaches it half
            // built.
            mc.setMethodCallHandler(umc)
            return umc
        }
    }

    override fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {

        when (methodCall.method) {
            "isLogin" -> {
                result.success(AppUserInfo.getInstance().isLogin)
            }
            "syncUserInfo" -> {
                val userInfo = AppUserInfo.getInstance()
                result.success(
                    mapOf(
                        "id" to userInfo.userId,
                        "avatar" to userInfo.appUserAvatar,
                        "name" to userInfo.appUserName,
                        "isLogin" to userInfo.isLogin,
                        "isVip" to userInfo.isVip
                    )
                )
            }
            "getHeader" -> {
                val userInfo = AppUserInfo.getInstance()
                // Four %s placeholders are filled in by AppUtils, and platform=2 stays fixed.
                val header = mapOf(
                    "Content-Encoding" to "gzip",
                    "X-Auth-Token" to userInfo.token,
                    "User-Agent" to ClientInfo.getUserAgent(),
                    "X-Static-Params" to AppUtils.getXStaticParam(FrameworkApplication.getApplication(), "version=%s&sys_version=%s&device=%s&deviceId=%s&platform=2")
                )
                result.success(header)
            }

            "getAppConfig" -> {
                // Any stored nonzero api_type, such as 2, gives apiEnvironment 1. A missing key
                // defaults to 0 and gives 0. debugMode is always false.
                val isNestority = SPUtils.getInt(FrameworkApplication.getApplication(), "api_type", 0) != 0
                result.success(
                    mapOf(
                        "debugMode" to false,
                        "apiEnvironment" to if (isNestority) 1 else 0
                    )
                )
            }
            "bookShare" -> {
                // A missing path becomes "" and is still passed to shareBook. The reply is sent
                // once shareBook returns.
                val path = methodCall.argument<String>("path") ?: ""

                //分享接口
                BitmapCompressor.shareBook(FrameworkApplication.getInstance(), path, "绘本", "绘本分享")
                result.success(null)
            }
            "fetchVideoUrl" -> {
                // A missing url or shortId becomes "". A missing quality stays null and is passed
                // on as null.
                val url = methodCall.argument<String>("url") ?: ""
                val shortId = methodCall.argument<String>("shortId") ?: ""
                val quality = methodCall.argument<String?>("quality")
                val helper = EncryptionHelper
                // launch returns at once, so onMethodCall does not block. The reply comes later
                // from the coroutine.
                launch {
                    // Resolve the playable address off the main thread
                    val realUri = withContext(Dispatchers.IO) {
                        val uri = Uri.parse(url)
                        helper.fetchRealUrlByKey(uri, shortId, quality)
                    }
                    // A null realUri and one whose string is empty both give error code "1".
                    if (realUri?.toString().isNullOrEmpty()) {
                        result.error("1", "fetched url is null or empty", null)
                    } else {
                        result.success(
                            mapOf(
                                "url" to realUri?.toString(),
                                "quality" to helper.getQualityCode()
                            )
                        )
                    }
                }
            }

            else -> result.notImplemented()
        }
    }
}
