package cn.gallelia.android.course3.viewmodel

import android.os.SystemClock

/**
 * Tells a real share from a tap that came straight back: ding() when the share sheet opens,
 * validate() when the result arrives passes only if the user was away long enough to share.
 */
class ShareValidator {
    private var dingAt = 0L

    fun ding() {
        dingAt = SystemClock.elapsedRealtime()
    }

    fun validate(): Boolean = dingAt > 0 && SystemClock.elapsedRealtime() - dingAt >= MIN_AWAY_MS

    private companion object {
        const val MIN_AWAY_MS = 3000L
    }
}
