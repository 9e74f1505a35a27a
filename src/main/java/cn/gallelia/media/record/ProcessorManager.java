package cn.gallelia.media.record;

import android.os.Handler;
import android.os.Looper;

import cn.gallelia.media.record.processor.Processor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Feeds the chunks of one recording to the registered processors on a worker thread, so the
 * processing can go on after the recording stopped. When all are done, the listener gets the
 * processors by key (or the first error) on the main thread, and the set is cleared for the next
 * recording.
 */
public class ProcessorManager {

    public interface OnProcessListener {
        void onProcessStop(Throwable t, Map<String, Processor> results);
    }

    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "dub-processor");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Processor> processors = new LinkedHashMap<>();
    private OnProcessListener onProcessListener;
    private Throwable error;
    private volatile int pending;

    void setOnProcessListener(OnProcessListener listener) {
        this.onProcessListener = listener;
    }

    synchronized void put(String key, Processor processor) {
        worker.execute(() -> processors.put(key, processor));
    }

    boolean isProcessing() {
        return pending > 0;
    }

    void prepare(final int sampleRate, final int channelCount) {
        worker.execute(() -> error = null);
        submit(() -> {
            for (Processor processor : processors.values()) {
                processor.prepare(sampleRate, channelCount);
            }
        });
    }

    void process(short[] buffer, final int length) {
        final short[] samples = buffer.clone();
        submit(() -> {
            for (Processor processor : processors.values()) {
                processor.process(samples, length);
            }
        });
    }

    /**
     * Ends the recording's processing and reports the results.
     */
    void finish() {
        submit(() -> {
            if (error == null) {
                for (Processor processor : processors.values()) {
                    processor.finish();
                }
            }
        });
        worker.execute(() -> {
            final Throwable result = error;
            final Map<String, Processor> results;
            synchronized (ProcessorManager.this) {
                results = new LinkedHashMap<>(processors);
                processors.clear();
            }
            mainHandler.post(() -> {
                if (onProcessListener != null) {
                    onProcessListener.onProcessStop(result, results);
                }
            });
        });
    }

    /**
     * Drops the recording's processing; nothing is reported.
     */
    void cancel() {
        worker.execute(() -> {
            synchronized (ProcessorManager.this) {
                for (Processor processor : processors.values()) {
                    processor.cancel();
                }
                processors.clear();
            }
        });
    }

    private interface Step {
        void run() throws Exception;
    }

    /**
     * After the first error the remaining steps of the recording are skipped.
     */
    private void submit(final Step step) {
        synchronized (this) {
            pending++;
        }
        worker.execute(() -> {
            try {
                if (error == null) {
                    step.run();
                }
            } catch (Exception e) {
                error = e;
            } finally {
                synchronized (ProcessorManager.this) {
                    pending--;
                }
            }
        });
    }
}
