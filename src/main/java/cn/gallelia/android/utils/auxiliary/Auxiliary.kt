/*
 * Keeps one app-wide helper for developer tooling: a floating overlay that opens the debug log
 * screen, lifecycle observers attached to a toolbar activity by numeric code, and a store of debug
 * statistic events. The instance registers with the default EventBus when first created and
 * appends each received statistic as JSON to two lists, which other code reads through the
 * getters. The overlay appears only when the developer preference is on and the app may draw over
 * other apps; otherwise the system permission screen is opened instead.
 */
package cn.gallelia.android.utils.auxiliary

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import cn.gallelia.android.R
import cn.gallelia.android.base.BwBaseToolBarActivity
import cn.gallelia.android.utils.auxiliary.functions.ApiSwitcher
import cn.gallelia.android.utils.auxiliary.functions.UrlPaster
import cn.gallelia.android.utils.auxiliary.ui.DebugLogActivity
import cn.gallelia.statistic.event.DebugStatistic
import cn.gallelia.utils.SPUtils
import cn.dortatro.utils.log.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

class Auxiliary private constructor() {
    companion object {
        // 单例
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { Auxiliary() }

        fun getInstanceLazy(): Auxiliary = instance
    }

    private var overlayView: View? = null

    /**
     * Copy-on-write lists let the background subscriber append while other threads iterate. The
     * getters return these same lists, so edits made by callers change the stored data.
     */
    private val debugStatistics: MutableList<JSONObject> = CopyOnWriteArrayList<JSONObject>()
    private val debugStatisticsCopy: MutableList<JSONObject> = CopyOnWriteArrayList<JSONObject>()

    init {
        EventBus.getDefault().register(this)
    }

    fun showIfEnabled(activity: Activity) {
        // The preference defaults to false, so the overlay stays hidden until the setting is
        // stored as true.
        val showLogWindow = SPUtils.getBoolean(activity, "setting_developer_options_statistics_log", false)
        if (showLogWindow) {
            showOverlay(activity)
        }
    }

    /**
     * After this no further statistics are collected, and the lazy instance is not recreated, so
     * registration is not restored.
     */
    fun unregisterBus() {
        EventBus.getDefault().unregister(this)
    }

    fun getDebugStatistics(): MutableList<JSONObject> {
        return debugStatistics
    }

    fun getDebugStatisticsCopy(): MutableList<JSONObject> {
        return debugStatisticsCopy
    }

    /**
     * Only an attached view is removed, and its reference is then cleared so the next showOverlay
     * inflates a new one.
     */
    fun removeOverlay(context: Context) {
        overlayView?.run {
            if (this.isAttachedToWindow) {
                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                wm.removeView(overlayView)
                overlayView = null
            }
        }
    }

    /**
     * Code 1 adds an ApiSwitcher, and code 2 adds a UrlPaster with the first param or an empty
     * string. Any other code does nothing, and exceptions while building or adding an observer are
     * printed and ignored.
     */
    fun attachLifecycleObserver(activity: BwBaseToolBarActivity<*>, code: Int, vararg params: String) {
        try {
            when (code) {
                1 -> {
                    activity.lifecycle.addObserver(ApiSwitcher(activity))
                }
                2 -> {
                    val paramStr = if (params.isEmpty()) "" else params[0]
                    activity.lifecycle.addObserver(UrlPaster(activity, paramStr))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showOverlay(activity: Activity) {
        // Prevents adding the same view to the window manager twice.
        if (overlayView?.isAttachedToWindow == true) {
            return
        }
        // From Android M, drawing over other apps needs permission. Without it, this package's
        // settings screen is launched with request code 1002 and the overlay is not shown on this
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
            try {
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                intent.data = Uri.parse("package:${activity.packageName}")
                activity.startActivityForResult(intent, 1002)
            } catch (e: ActivityNotFoundException) {
                Logger.error("Auxiliary", e.toString())
            }
            return
        }
        val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        if (overlayView == null) {
            // Inflated with the application context so the overlay does not keep the activity
            // alive.
            overlayView = LayoutInflater.from(activity.applicationContext).inflate(R.layout.dialog_setting_developer_options_log_window, null)
        }
        val params = WindowManager.LayoutParams().apply {
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            type = WindowManager.LayoutParams.TYPE_PHONE
            format = PixelFormat.TRANSLUCENT
            // Not focusable, so key input keeps going to the window underneath while the overlay
            // can still be tapped.
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            gravity = Gravity.CENTER_VERTICAL or Gravity.END
            // TYPE_PHONE applies below Android O; from O onward overlays must use
            // TYPE_APPLICATION_OVERLAY.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            }
        }
        wm.addView(overlayView, params)

        // Set again on each show; the click uses the view's application context. A tap
        // opens the log screen and removes the overlay.
        overlayView?.setOnClickListener {
            val context = it.context
            val intent = Intent(context, DebugLogActivity::class.java).apply {
                // NEW_TASK is needed because the view's context is not an activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            removeOverlay(context)
        }
    }

    /**
     * EventBus delivers this on a background thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    @Suppress("unused")
    fun onDebugStatisticsReceived(statistic: DebugStatistic?) {
        // A null event or a null or empty JSON string is dropped.
        if (statistic?.getJson().isNullOrEmpty()) {
            return
        }
        Logger.debug("Auxiliary", statistic!!.getJson()!!)
        // Each list gets its own parsed JSONObject, so changing an entry in one list leaves the
        // other list's entry unchanged.
        debugStatisticsCopy.add(JSONObject(statistic.getJson()!!))
        debugStatistics.add(JSONObject(statistic.getJson()!!))
    }
}
