package cn.gallelia.protect

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import cn.gallelia.framework.ui.base.FrameworkApplication

/**
 * Eye care: when it is on, watching time (video, flutter pages) is added up, and once it reaches
 * the chosen limit the rest screen (EyeCareActivity) is shown; finishing the rest clears the
 * count. The limit is picked by index (startListener): 0 = 20, 1 = 30, 2 = 45, 3 = 60 minutes.
 * A minute lasts valuePublic seconds, 60 normally; the developer options set 1 to test quickly.
 */
class EyeCareManager private constructor() {

    private val startTimes = HashMap<String, Long>()

    /**
     * Shows the rest screen when the limit is reached; finishCaller also closes the calling
     * screen. Returns whether the rest screen was shown.
     */
    fun check(activity: Activity, type: Int, finishCaller: Boolean): Boolean {
        synchronized(this) { startTimes.keys.toList().forEach { record(it) } }
        if (!isOpen || usedMillis() < limitMillis()) {
            return false
        }
        EyeCareActivity.start(activity)
        if (finishCaller) {
            activity.finish()
        }
        return true
    }

    /**
     * Adds the time since the last record (or start) of this tag to the count, and keeps the tag
     * running.
     */
    @Synchronized
    fun record(tag: String) {
        val now = SystemClock.elapsedRealtime()
        val since = startTimes[tag]
        if (since != null) {
            addUsed(now - since)
        }
        startTimes[tag] = now
    }

    @Synchronized
    internal fun stop(tag: String) {
        val since = startTimes.remove(tag) ?: return
        addUsed(SystemClock.elapsedRealtime() - since)
    }

    fun getValuePublic(): Long = prefs().getLong(KEY_MINUTE_SECONDS, 60L)

    fun setValuePublic(value: Long) {
        prefs().edit().putLong(KEY_MINUTE_SECONDS, value).apply()
    }

    private fun addUsed(millis: Long) {
        if (isOpen && millis > 0) {
            prefs().edit().putLong(KEY_USED, usedMillis() + millis).apply()
        }
    }

    internal fun usedMillis(): Long = prefs().getLong(KEY_USED, 0L)

    internal fun limitMillis(): Long {
        val minutes = LIMIT_MINUTES.getOrElse(duration) { LIMIT_MINUTES[0] }
        return minutes * getValuePublic() * 1000L
    }

    /**
     * After a rest the count starts again from zero.
     */
    @Synchronized
    internal fun resetUsed() {
        prefs().edit().putLong(KEY_USED, 0L).apply()
        val now = SystemClock.elapsedRealtime()
        for (tag in startTimes.keys) {
            startTimes[tag] = now
        }
    }

    companion object {
        private const val PREFS = "eye_care"
        private const val KEY_OPEN = "open"
        private const val KEY_DURATION = "duration"
        private const val KEY_USED = "used_millis"
        private const val KEY_MINUTE_SECONDS = "minute_seconds"
        private val LIMIT_MINUTES = longArrayOf(20, 30, 45, 60)

        private val manager by lazy { EyeCareManager() }

        @JvmStatic
        fun getInstance(): EyeCareManager = manager

        private fun prefs(): SharedPreferences =
            FrameworkApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

        @JvmStatic
        val isOpen: Boolean
            get() = prefs().getBoolean(KEY_OPEN, false)

        /**
         * Turning eye care off or on clears the count.
         */
        @JvmStatic
        fun open(open: Boolean) {
            prefs().edit().putBoolean(KEY_OPEN, open).putLong(KEY_USED, 0L).apply()
        }

        @JvmStatic
        val duration: Int
            get() = prefs().getInt(KEY_DURATION, 1)

        @JvmStatic
        fun isEyeCareOn(): Boolean = isOpen

        /**
         * Chooses the limit and counts from zero again.
         */
        @JvmStatic
        fun startListener(durationIndex: Int) {
            prefs().edit().putInt(KEY_DURATION, durationIndex).apply()
            manager.resetUsed()
        }

        @JvmStatic
        fun start(tag: String) {
            manager.record(tag)
        }

        @JvmStatic
        fun end(tag: String) {
            manager.stop(tag)
        }

        /**
         * Shows the rest screen instead of going on when the limit is reached.
         */
        @JvmStatic
        fun interceptIfNeeded(activity: Activity): Boolean = manager.check(activity, 0, false)
    }
}
