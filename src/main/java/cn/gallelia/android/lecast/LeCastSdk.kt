/*
 * Wraps the LelinkSourceSDK singleton, and nearly every method forwards straight to it. initSdk
 * reads LB_APP_ID and LB_SECRET from the application's manifest meta-data and binds the SDK.
 * BindCallback logs the bind result and then turns debug mode off. The connect and play listeners
 * are passed through unchanged. startPlay fills in a default position and force flag.
 */
package cn.gallelia.android.lecast

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.hpplay.sdk.source.api.IBindSdkListener
import com.hpplay.sdk.source.api.IConnectListener
import com.hpplay.sdk.source.api.ILelinkPlayerListener
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.IBrowseListener
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import cn.dortatro.utils.log.Logger

/**
 * 乐播投屏SDK 入口类
 */
object LeCastSdk : IBrowseListener {

    fun setConnectListener(listener: IConnectListener?) {
        LelinkSourceSDK.getInstance().setConnectListener(listener)
    }

    fun setPlayListener(listener: ILelinkPlayerListener?) {
        LelinkSourceSDK.getInstance().setPlayListener(listener)
    }

    /**
     * 初始化
     * @param[context] context
     */
    fun initSdk(context: Context) {
        val applicationInfo = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )

        // Bundle.getInt returns 0 for a missing key, so the id string becomes "0".
        val LB_APP_ID = applicationInfo.metaData.getInt("LB_APP_ID").toString()
        val LB_SECRET = applicationInfo.metaData.getString("LB_SECRET")
        // On a device whose model contains this text, the method returns before bindSdk, so the
        // SDK is never bound there.
        if (Build.MODEL.contains("Android SDK built for x86")) {
            return
        }

        LelinkSourceSDK.getInstance().bindSdk(context, LB_APP_ID, LB_SECRET, BindCallback)
    }

    fun connect(serviceInfo: LelinkServiceInfo) {
        LelinkSourceSDK.getInstance().connect(serviceInfo)
    }

    fun startBrowse() {
        LelinkSourceSDK.getInstance().startBrowse()
    }

    fun pause() {
        LelinkSourceSDK.getInstance().pause()
    }

    fun resume() {
        LelinkSourceSDK.getInstance().resume()
    }

    /**
     * This override only logs the result code.
     */
    override fun onBrowse(resultCode: Int, results: MutableList<LelinkServiceInfo>?) {
        Logger.log("[LeCast]", "onBrowse: $resultCode")
    }

    fun startPlay(
        serviceInfo: LelinkServiceInfo,
        url: String,
        position: Int = 102,
        force: Boolean = false
    ) {
        // If the caller omits them, position defaults to 102 and force to false.
        LelinkSourceSDK.getInstance().startPlayMediaImmed(
            serviceInfo,
            url,
            position,
            force
        )
    }

    private object BindCallback : IBindSdkListener {
        override fun onBindCallback(bindSuccess: Boolean) {
            Logger.log("[LeCast]", "onBindCallback: $bindSuccess")
            // Debug mode is switched off after every bind callback, whether or not the bind
            // succeeded.
            LelinkSourceSDK.getInstance().setDebugMode(false)
        }
    }
}
