/*
 * Keeps the day's listening durations in app preferences, along with the time of the latest write.
 * There are three durations: the current play, the local time not yet uploaded, and the time the
 * server reports. Each record call stores the current time before its value, so the timestamp
 * tracks the newest write to any of the three. The clear method zeroes all four keys.
 */
package cn.gallelia.android.player.model

import cn.gallelia.framework.ui.base.FrameworkApplication
import cn.gallelia.utils.preference.PreferenceUtils

/**
 * 时长存储
 * 用记录音频播放时长
 *
 */
internal class MusicRecordStash {
    /**
     * Readers compare this with the current time to decide whether the stored durations still
     * belong to today.
     */
    private val timestampKey = "TIMESTAMP"
    /**
     * 当次播放时长，
     * 本地待上传时长
     * 服务端返回的时长
     * 三者之和即为当天总时长。
     */
    private val tempDurationKey = "TEMP_DURATION"
    private val localDurationKey = "LOCAL_DURATION"
    private val remoteDurationKey = "REMOTE_DURATION"

    /**
     * Resolved on first use, so the application object must exist before any read or write here.
     */
    private val preference: PreferenceUtils by lazy {
        PreferenceUtils.getInstance(FrameworkApplication.getApplication())
    }

    fun clear() {
        preference.putLong(timestampKey, 0L)
        preference.putInt(tempDurationKey, 0)
        preference.putInt(localDurationKey, 0)
        preference.putInt(remoteDurationKey, 0)
    }

    fun getLocalDuration(): Int {
        return preference.getInt(localDurationKey, 0)
    }

    fun getRemoteDuration(): Int {
        return preference.getInt(remoteDurationKey, 0)
    }

    fun getTempDuration(): Int {
        return preference.getInt(tempDurationKey, 0)
    }

    fun getTimestamp(): Long {
        return preference.getLong(timestampKey, 0L)
    }

    fun recordLocalDuration(duration: Int) {
        preference.putLong(timestampKey, System.currentTimeMillis())
        preference.putInt(localDurationKey, duration)
    }

    fun recordRemoteDuration(duration: Int) {
        preference.putLong(timestampKey, System.currentTimeMillis())
        preference.putInt(remoteDurationKey, duration)
    }

    fun recordTempDuration(duration: Int) {
        preference.putLong(timestampKey, System.currentTimeMillis())
        preference.putInt(tempDurationKey, duration)
    }
}
