/*
 * Turns a duration in seconds into a clock string, rounding up to whole seconds and zero-padding
 * each part; the hour part is left out when it is zero.
 */
package cn.gallelia.android.jsbridge;

/**
 * 将秒数格式化为 时:分:秒
 */
public class DurationFormat {
    public static String formatDuration(double currentTime) {
        if (currentTime <= 0) {
            // Zero or negative input gives "0", not "00:00".
            return "0";
        }
        // Rounds up before splitting: 3725.2 becomes 3726, which is 1 h, 2 min, 6 s and formats as
        // 01:02:06, while 65 formats as 01:05.
        int totalLength = (int) Math.ceil(currentTime);
        int hours = totalLength / 3600;
        int mins = (totalLength / 60) % 60;
        int seconds = totalLength % 60;
        StringBuilder summary = new StringBuilder();
        if (hours >= 10) {
            summary.append(hours).append(":");
        } else if (hours > 0) {
            summary.append("0").append(hours).append(":");
        }
        if (mins >= 10) {
            summary.append(mins).append(":");
        } else if (mins > 0) {
            summary.append("0").append(mins).append(":");
        } else {
            summary.append("00").append(":");
        }

        if (seconds >= 10) {
            summary.append(seconds);
        } else if (seconds > 0) {
            summary.append("0").append(seconds);
        } else {
            summary.append("00");
        }
        return summary.toString();
    }
}
