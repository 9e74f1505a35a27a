/*
 * Turns LRC text into a Lyric. It splits the text into lines and reads the run of time tags at the
 * start of each line. Each tag adds one sentence with the remaining text, and at the end all
 * sentences are sorted by time.
 */
package cn.gallelia.view.lyric;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses LRC text. A line may carry several time tags ("[00:12.50][01:30.00]text"); each gives one
 * sentence. Tags that are not times ([ti:...], [ar:...]) and lines without text are skipped.
 */
public class LyricParser {

    /**
     * The groups are minutes (1 to 3 digits), seconds (1 to 2 digits) and an optional fraction
     * after a dot or colon (1 to 3 digits).
     */
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d{1,3}):(\\d{1,2})(?:[.:](\\d{1,3}))?]");

    public Lyric parse(String lrcText) {
        Lyric lyric = new Lyric();
        if (TextUtils.isEmpty(lrcText)) {
            return lyric;
        }
        List<Lyric.Sentence> sentences = lyric.getSentences();
        for (String line : lrcText.split("\\r?\\n|\\r")) {
            Matcher matcher = TIME_TAG.matcher(line.trim());
            int textStart = 0;
            int tagCount = 0;
            // Every tag takes at least five characters, so the line's length gives more than
            // enough slots.
            long[] times = new long[line.length()];
            // Only tags that follow one another from the start of the line count; the first gap or
            // text ends the run. "[ar:x][00:01]t" gives no tag, because the time tag starts at 6,
            // not at 0.
            while (matcher.find() && matcher.start() == textStart) {
                times[tagCount++] = toMillis(matcher.group(1), matcher.group(2), matcher.group(3));
                textStart = matcher.end();
            }
            String text = line.trim().substring(textStart).trim();
            if (tagCount == 0 || text.isEmpty()) {
                continue;
            }
            for (int i = 0; i < tagCount; i++) {
                sentences.add(new Lyric.Sentence(times[i], text));
            }
        }
        // The sort is stable, so sentences with equal times keep their input order.
        // "[00:12.50][01:30.00]Hi" gives two sentences, at 12500 and 90000.
        Collections.sort(sentences, (a, b) -> Long.compare(a.getTime(), b.getTime()));
        return lyric;
    }

    /**
     * For example, "01", "30" and "5" give 60000 + 30000 + 500 = 90500.
     */
    private static long toMillis(String minutes, String seconds, String fraction) {
        long millis = Long.parseLong(minutes) * 60000 + Long.parseLong(seconds) * 1000;
        if (fraction != null) {
            // "5" is 500 ms, "50" is 500 ms, "500" is 500 ms.
            int value = Integer.parseInt(fraction);
            for (int i = fraction.length(); i < 3; i++) {
                value *= 10;
            }
            millis += value;
        }
        return millis;
    }
}
