/*
 * Builds and runs one FFmpeg command that keeps the clip's video stream as it is and replaces its
 * sound with a mix. Input 0 is the clip and input 1 the background sound when there is one. After
 * them comes one input per sentence with a take, in list order. Each take gets a filter chain
 * labelled by its input number, and all the labels feed one amix whose output is mapped alongside
 * the video.
 */
package cn.gallelia.android.media.dub.dubbing;

import android.content.Context;
import android.text.TextUtils;

import cn.gallelia.android.media.FfmpegHelper;
import cn.gallelia.android.media.dub.model.bean.Dubbing;
import cn.gallelia.android.media.dub.model.bean.Sentence;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Makes the final video with FFmpeg: the clip's picture, its background sound, and each take
 * laid at its sentence's start (the take's first offset ms, before the clip began, cut off).
 */
public final class DubbingHelper {

    private static DubbingHelper instance;

    private final Context context;

    private DubbingHelper(Context context) {
        // Only the application context is kept, so the static instance holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized DubbingHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DubbingHelper(context);
        }
        return instance;
    }

    /** True when the final video was written to output. */
    public boolean mux(Dubbing dubbing, List<Sentence> sentences, String output) {
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.add("-y");
        cmd.add("-i");
        cmd.add(dubbing.getRawUrl());
        // Next FFmpeg input index; index 0 is taken by the clip.
        int input = 1;
        StringBuilder filter = new StringBuilder();
        StringBuilder mix = new StringBuilder();
        if (!TextUtils.isEmpty(dubbing.getBgUrl())) {
            cmd.add("-i");
            cmd.add(dubbing.getBgUrl());
            mix.append("[1:a]");
            input++;
        }
        for (Sentence sentence : sentences) {
            if (TextUtils.isEmpty(sentence.getRecordUrl())) {
                continue;
            }
            cmd.add("-i");
            cmd.add(sentence.getRecordUrl());
            // Example: input 2, offset 250 and start 3200 give
            // [2:a]atrim=start=0.250,asetpts=PTS-STARTPTS,adelay=3200|3200[a2]. A negative offset
            // trims nothing, and Locale.US keeps the decimal separator a dot.
            filter.append(String.format(Locale.US, "[%d:a]atrim=start=%.3f,asetpts=PTS-STARTPTS,adelay=%d|%d[a%d];",
                    input, Math.max(0, sentence.getOffset()) / 1000f, sentence.getStartPosition(), sentence.getStartPosition(), input));
            mix.append("[a").append(input).append(']');
            input++;
        }
        // Counts the background plus the takes, so with neither, false is returned before FFmpeg
        // runs; with a background and two takes it is 3.
        int tracks = input - 1;
        if (tracks == 0) {
            return false;
        }
        filter.append(mix).append("amix=inputs=").append(tracks).append(":duration=longest[aout]");
        cmd.add("-filter_complex");
        cmd.add(filter.toString());
        cmd.add("-map");
        cmd.add("0:v");
        cmd.add("-map");
        cmd.add("[aout]");
        cmd.add("-c:v");
        cmd.add("copy");
        cmd.add(output);
        return FfmpegHelper.INSTANCE.run(context, cmd, true);
    }

    public void stop() {
        FfmpegHelper.INSTANCE.stop();
    }
}
