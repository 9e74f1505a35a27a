/*
 * Runs each take on its own thread. start() first waits for the previous take's thread to end,
 * then reads 16-bit mono PCM at 16000 Hz chunk by chunk while the recording flag stays set. Each
 * chunk is queued to the ProcessorManager, and its loudness is posted to the volume listener.
 * After the loop the AudioRecord is released and the processors are finished, or cancelled if the
 * take failed or was cancelled. A take that was not cancelled then posts onRecordError with the
 * error, or null on success, plus the elapsed time.
 */
package cn.gallelia.media.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import cn.gallelia.media.record.processor.Processor;

/**
 * Records the microphone (16 kHz mono PCM) and hands the sound to the processors added for the
 * take. Listeners hear on the main thread when recording starts, the volume (dB) of each chunk,
 * when recording stops (with an error, or null) and, through the ProcessorManager, when the
 * processors are done.
 */
public class Recorder {

    public interface OnStartListener {
        void onRecordStarted();
    }

    public interface OnVolumeListener {
        void onVolumeChanged(double volume);
    }

    public interface OnStopListener {
        void onRecordError(Throwable t, Result result);

        /**
         * How long the take lasted.
         */
        class Result {
            private final long durationMs;

            Result(long durationMs) {
                this.durationMs = durationMs;
            }

            public long getDurationMs() {
                return durationMs;
            }
        }
    }

    /**
     * The same rate is given to both AudioRecord and the processors' prepare, so they agree on the
     * timing of the samples.
     */
    private static final int SAMPLE_RATE = 16000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ProcessorManager processorManager = new ProcessorManager();
    private OnStartListener onStartListener;
    private OnStopListener onStopListener;
    private OnVolumeListener onVolumeListener;
    /**
     * These flags are written by the caller's thread (start, stop, cancel) and read by the record
     * thread's loop.
     */
    private volatile boolean recording;
    private volatile boolean cancelled;
    private Thread recordThread;

    public void setOnStartListener(OnStartListener listener) {
        this.onStartListener = listener;
    }

    public void setOnStopListener(OnStopListener listener) {
        this.onStopListener = listener;
    }

    public void setOnVolumeListener(OnVolumeListener listener) {
        this.onVolumeListener = listener;
    }

    public void setOnProcessListener(ProcessorManager.OnProcessListener listener) {
        processorManager.setOnProcessListener(listener);
    }

    /**
     * Adds (or replaces) a processor for the next take.
     */
    public void addProcessor(String key, Processor processor) {
        // The put is queued on the manager's worker, so it lands in order with a take's steps. The
        // set is cleared after each finish or cancel, so processors must be added again before
        // every take.
        processorManager.put(key, processor);
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isProcessing() {
        return processorManager.isProcessing();
    }

    public void start() {
        // A start during a take is ignored.
        if (recording) {
            return;
        }
        Thread previous = recordThread;
        if (previous != null) {
            try {
                // Joining makes sure the previous take has released its AudioRecord and queued its
                // finish or cancel before a new one is opened. If interrupted, the flag is
                // restored and nothing starts.
                previous.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        // Both flags are set before the thread starts, so its loop sees recording as true and a
        // cancel from the previous take doesn't carry over.
        recording = true;
        cancelled = false;
        recordThread = new Thread(this::record, "dub-recorder");
        recordThread.start();
    }

    public void stop() {
        // Only the flag drops. The loop ends after its current read returns, so the stop listener
        // is told later, on the main thread.
        recording = false;
    }

    /**
     * Stops and drops the take: the processors discard their output and nothing is reported.
     */
    public void cancel() {
        // cancelled is set before recording is cleared, so the loop that ends on recording already
        // sees it.
        cancelled = true;
        recording = false;
    }

    private void record() {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = null;
        Throwable error = null;
        // This value is replaced once recording really starts; it only counts for a take that
        // fails before that point.
        long start = SystemClock.elapsedRealtime();
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 2048));
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("AudioRecord not initialized");
            }
            // prepare is queued before any chunk, so processors always see it first.
            processorManager.prepare(SAMPLE_RATE, 1);
            audioRecord.startRecording();
            start = SystemClock.elapsedRealtime();
            mainHandler.post(() -> {
                if (onStartListener != null) {
                    onStartListener.onRecordStarted();
                }
            });
            // The minimum size is in bytes and each short is 2 bytes. A 1280-byte minimum gives
            // 640 samples, which is raised to 1024.
            short[] buffer = new short[Math.max(bufferSize / 2, 1024)];
            while (recording) {
                // A blocking read returns the number of samples read, or a negative error code.
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read < 0) {
                    throw new IllegalStateException("AudioRecord read error " + read);
                }
                if (read > 0) {
                    // ProcessorManager.process copies the buffer before queuing it, so the next
                    // read can overwrite this one.
                    processorManager.process(buffer, read);
                    final double volume = volumeOf(buffer, read);
                    mainHandler.post(() -> {
                        if (onVolumeListener != null) {
                            onVolumeListener.onVolumeChanged(volume);
                        }
                    });
                }
            }
        } catch (Throwable t) {
            error = t;
        } finally {
            // The flag is cleared on every exit, including errors, so isRecording turns false and
            // a later start can run.
            recording = false;
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (IllegalStateException ignore) {
                    // never started
                }
                audioRecord.release();
            }
        }
        // A cancelled take cancels the processors and returns before the stop listener is posted.
        if (cancelled) {
            processorManager.cancel();
            return;
        }
        // A take that failed is not processed further.
        if (error == null) {
            processorManager.finish();
        } else {
            processorManager.cancel();
        }
        final Throwable result = error;
        // The duration runs up to after the AudioRecord is released, so it includes the cleanup
        // time.
        final OnStopListener.Result take = new OnStopListener.Result(SystemClock.elapsedRealtime() - start);
        mainHandler.post(() -> {
            if (onStopListener != null) {
                onStopListener.onRecordError(result, take);
            }
        });
    }

    /**
     * Loudness of a chunk in dB (20·log10 of the RMS amplitude), 0 for silence.
     */
    static double volumeOf(short[] samples, int length) {
        double sum = 0;
        for (int i = 0; i < length; i++) {
            // The cast makes each product a double, so a long chunk of loud samples can't overflow
            // an int sum.
            sum += samples[i] * (double) samples[i];
        }
        // length must be positive; the read loop only calls this when read > 0.
        double rms = Math.sqrt(sum / length);
        // A full-scale 32767 signal gives about 90.3 dB and an RMS of 100 gives 40 dB. Below 1 the
        // log would be negative, or minus infinity at 0, so 0 is returned.
        return rms < 1 ? 0 : 20 * Math.log10(rms);
    }
}
