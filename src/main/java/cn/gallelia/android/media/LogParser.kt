package cn.gallelia.android.media

import cn.dortatro.utils.log.Logger
import java.util.regex.Pattern

/**
 * Utility parser to parse the log message from error stream or input stream,
 * misc additional parse feature: export the percent progress of the media converting.
 *
 *
 * 多功能错误流，输入流解析，可将FFmpeg的进度解析为数字
 *
 *
 * Strategy:
 * 1. The total duration is parsed first, then each current converting time is compared with it,
 * scaled by 95% and capped at 100%.
 * 2. Regex and matcher.
 * 3. Need set listener before ffmpeg executed.
 * 4. Temporarily not consider the bit rate percent.
 *
 *
 * 分析策略：
 * 1, 先解析总时长，再用当前的转码时间码乘以0.95除以总时长求出百分比（最大为1）；
 * 2, 在这里，使用正则来简化代码逻辑
 * 3, 只有非错误流且允许解析进度时才解析进度，在调用FFmpeg前还要设置进度监听器
 * 4, 暂时不考虑视频流和音频流的比特百分比
 *
 * @see FfmpegHelper
 */
class LogParser(
    private val tag: String,
    private val logProgress: Boolean,
    /**
     * Convert progress listener, may be null.
     */
    private val listener: ProgressListener?) {

    /** Whether the total duration has been parsed. */
    private var hasDuration = false
    /**
     * Stays -1 until a Duration line is found. Until then no progress is reported.
     */
    private var duration: Long = -1

    /**
     * App execute return code behavior.
     *
     * @param code values 0 execute successfully, non-zero execute fail.
     */
    fun onExit(code: Int) {
        Logger.info(TAG, String.format("[ExitVal] *** %s ***", code))
        // The final value overrides partial progress: 1 on exit code 0, 0 otherwise.
        listener?.onProgressUpdate(if (code == 0) 1f else 0f)
    }

    /**
     * App log output behavior.
     *
     * @param msg log message.
     */
    fun onLine(msg: String?) {
        if (msg.isNullOrEmpty()) return
        Logger.info(TAG, String.format("[%s] %s", tag, msg))
        // The error parser and parsers with logProgress off only log lines.
        if (tag == "[ERROR]" || !logProgress) return // Only parse complete progress for input stream.
        if (hasDuration) {
            // Parse the current converting time.
            val current = parseProgressTime(msg)
            if (current > 0) {
                // Example: Duration 00:01:40.00 gives 100000 ms, and time=00:00:50.00 gives 50000
                // ms, so 50000 × 0.95 / 100000 = 0.475. The result is capped at 1. duration is
                // always > 0 here.
                val percent = (current * 0.95f / duration).coerceAtMost(1f)
                Logger.info(TAG, String.format("[%s] progress >>> %s", tag, percent))
                listener?.onProgressUpdate(percent)
            }
        } else {
            // Each line is tried until one matches. A non-matching line returns 0 and leaves
            // hasDuration false.
            duration = parseDuration(msg)
            hasDuration = duration > 0
        }
    }

    /**
     * Extract time info from the log content.
     *
     * @param matcher matcher.
     * @param msg     raw log content.
     * @return the real value with the unit millisecond.
     */
    private fun parseTime(matcher: Pattern, msg: String): Long {
        val m = matcher.matcher(msg)
        // Only the first match counts. Hours, minutes and seconds are scaled to ms. The digits
        // after the separator are added as they are.
        return if (m.find()) (m.group(1)?.toLong() ?: 0L) * 3600000 +  //hour
                (m.group(2)?.toLong() ?: 0L) * 60000 +  //minute
                (m.group(3)?.toLong() ?: 0L) * 1000 +  //second
                (m.group(4)?.toLong() ?: 0L) else 0
    }

    private fun parseProgressTime(msg: String): Long {
        return parseTime(PROGRESS_TIME_PATTERN, msg)
    }

    private fun parseDuration(msg: String): Long {
        return parseTime(DURATION_PATTERN, msg)
    }

    companion object {
        private const val TAG = "FFmpegHelper"
        /**
         * The lookbehind needs "time=" or "Duration: " right before the two-digit hours.
         */
        private val PROGRESS_TIME_PATTERN = Pattern.compile("(?<=time=)(\\d\\d):(\\d\\d):(\\d\\d).(\\d+)")
        private val DURATION_PATTERN = Pattern.compile("(?<=Duration: )(\\d\\d):(\\d\\d):(\\d\\d).(\\d+)")
    }
}
