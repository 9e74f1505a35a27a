/*
 * Each read of isIntervalElapsed shifts the previous read's uptime into slot 0 and stores the
 * current one, then reports whether that previous read was more than 2000 ms ago.
 */
package cn.gallelia.android.home.view

import android.os.SystemClock

class DoubleBackPressGuard {
    private var timestamps: Array<Long> = arrayOf(0L, 0L)
    private val intervalMillis = 2_000

    val isIntervalElapsed: Boolean
        get() {
            System.arraycopy(timestamps, 1, timestamps, 0, timestamps.size - 1)
            timestamps[timestamps.size - 1] = SystemClock.uptimeMillis()
            return timestamps[0] < (SystemClock.uptimeMillis() - intervalMillis)
        }

}
