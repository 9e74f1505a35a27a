package cn.gallelia.android.utils;

import cn.gallelia.android.jsbridge.DurationFormat;

/**
 * 时长格式化：秒数转为 时:分:秒，或转为“X小时Y分钟”
 */
public class DurationFormatter {

    public static String formatDuration(double seconds) {
        return DurationFormat.formatDuration(seconds);
    }

    public static String format(double seconds) {
        return DurationFormat.formatDuration(seconds);
    }

    /**
     * With inChinese the text counts whole hours and minutes, e.g. 5400 gives "1小时30分钟"; under
     * one minute it is empty.
     */
    public static String format(long seconds, boolean inChinese) {
        if (!inChinese) {
            return DurationFormat.formatDuration(seconds);
        }
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        StringBuilder text = new StringBuilder();
        if (hours > 0) {
            text.append(hours).append("小时");
        }
        if (minutes > 0) {
            text.append(minutes).append("分钟");
        }
        return text.toString();
    }
}
