package cn.gallelia.framework.ui.base

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import cn.gallelia.framework.constants.StorageDirs
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Application base: the global instance and main-thread handler, the debug flag, ARouter, and the
 * foreground/background switch reported through onAppForeground/onAppBackground.
 */
abstract class FrameworkApplication : Application() {

    // Number of started activities; the app is in the foreground while it is above 0.
    private var startedCount = 0

    init {
        // Set at construction, so attachBaseContext of a subclass can already reach the app.
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        // routes and providers ("/link/analyze", the customer-service handler, ...) are looked up through ARouter
        ARouter.init(this)
        // the app's file dirs (temp, upload, download, ...), which nothing else sets
        StorageDirs.initDirs(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {
                startedCount++
                if (startedCount == 1) {
                    onAppForeground(activity)
                }
            }

            override fun onActivityResumed(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {
                startedCount--
                if (startedCount == 0) {
                    onAppBackground(activity)
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * 最后一个可见的activity停止时调用
     */
    protected open fun onAppBackground(activity: Activity) {
    }

    /**
     * 第一个activity启动时调用
     */
    protected open fun onAppForeground(activity: Activity) {
    }

    /**
     * True in the app's main process (the one named after the package), where X5 and the SDKs
     * are set up; false in the other processes such as ":game".
     */
    protected fun isX5WebProcess(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        val pid = Process.myPid()
        manager?.runningAppProcesses?.forEach {
            if (it.pid == pid) {
                return context.packageName == it.processName
            }
        }
        return false
    }

    companion object {
        @JvmField
        var instance: FrameworkApplication? = null

        private var debug = false

        private val uiHandler by lazy { Handler(Looper.getMainLooper()) }

        @JvmStatic
        fun getInstance(): FrameworkApplication = instance!!

        fun instance(): FrameworkApplication = instance!!

        fun getApplication(): Application = instance!!

        fun getApp(): FrameworkApplication = instance!!

        @JvmStatic
        val context: Context?
            get() = instance

        fun getAppContext(): Context = instance!!.applicationContext

        fun getAppCxtDependency(): Context? = instance?.applicationContext

        fun getHandler(): Handler = uiHandler

        fun getMainHandler(): Handler = uiHandler

        fun isDebug(): Boolean = debug

        fun setDebug(debug: Boolean) {
            this.debug = debug
        }
    }
}
