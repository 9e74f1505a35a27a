/*
 * Formats a playback position in milliseconds as mm:ss, or h:mm:ss from one hour on, rounded to
 * the nearest second.
 */
package cn.fendavo.player.util;

import com.google.android.exoplayer2.C;

import java.util.Formatter;

public class PlayTimeUtils {
    private PlayTimeUtils() {
    }

    public static String stringForTime(StringBuilder sFormatBuilder, Formatter sFormatter,
                                       long timeMs) {
        if (timeMs == C.TIME_UNSET) {
            timeMs = 0;
        }
        // Adding 500 rounds to the nearest second: 59,600 ms gives 60 s and prints 01:00, and
        // 3,725,000 ms gives 3725 s and prints 1:02:05.
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // The formatter must write into this builder; clearing it stops each result being appended
        // to the previous one.
        sFormatBuilder.setLength(0);
        return hours > 0 ? sFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() :
                sFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

}
