/*
 * Wraps a MediaRecorder that records the microphone as AMR narrow-band into a new file, named
 * after the current time, in a folder under the app cache. startRecording first ends any take in
 * progress. stopRecording releases the recorder and stores the elapsed whole seconds; getFilePath
 * and getTimeInterval then describe the last take.
 */
package cn.gallelia.im.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * Records one IM voice message (AMR) into the app's cache; getTimeInterval gives its length in
 * whole seconds.
 */
public class RecorderUtil {

    private final File dir;
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long timeInterval;

    public RecorderUtil(Context context) {
        this.dir = new File(context.getCacheDir(), "im_voice");
    }

    public void startRecording() {
        stopRecording();
        // If the folder can't be created, nothing starts, and the path and length of the previous
        // take stay as they were.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        filePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            // The clock starts only once start() has succeeded, and elapsedRealtime is not moved
            // by changes to the wall clock.
            startTime = SystemClock.elapsedRealtime();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            filePath = null;
            // On failure the path becomes null and the length 0, so callers can tell that no file
            // exists.
            timeInterval = 0;
        }
    }

    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped right after starting: nothing was recorded.
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
        // Integer division truncates, so 2.9 s becomes 2. A stop that threw above still gets a
        // length here.
        timeInterval = (SystemClock.elapsedRealtime() - startTime) / 1000;
    }

    public long getTimeInterval() {
        return timeInterval;
    }

    public String getFilePath() {
        return filePath;
    }
}
