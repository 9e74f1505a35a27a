/*
 * Records microphone audio as 16-bit mono PCM on a single-thread executor and turns it into an MP3
 * file once recording stops. start begins AudioRecord capture and runs run on the executor, which
 * queues each buffer read as a PcmFrame until the record leaves the recording state.
 * encodeAndWriteMp3 then drains the queue through LameUtil into the file and posts stopRecording
 * with the file on the main-thread handler. Optional voice detection uses TarsosDSP pitch
 * detection and calls stopRecord after a set period of silence that follows speech. Expected
 * order: construct, setRecordingListener, start, then stopRecord to keep the file or cancel to
 * drop it, and finally release.
 */
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import be.tarsos.dsp.pitch.PitchDetectionHandler;
import be.tarsos.dsp.pitch.PitchDetectionResult;
import be.tarsos.dsp.pitch.PitchProcessor;

import com.czt.mp3recorder.data.PcmFrame;
import com.czt.mp3recorder.util.ElapsedTimer;
import com.czt.mp3recorder.util.LameUtil;

import cn.dortatro.utils.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/***
 *  使用MP3 录音器.
 * <p>
 * 在后台线程中工作
 */
public class Mp3Recorder implements Runnable {
    private int audioSource = MediaRecorder.AudioSource.MIC;   //音频源：音频输入-麦克风
    private int sampleRate = DEFAULT_SAMPLING_RATE;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;  //单声道
    private PCMFormat pcmFormat = PCMFormat.PCM_16BIT;

    private static final int DEFAULT_SAMPLING_RATE = 16000;
    /**
     * Buffer sizes are rounded up to a multiple of this many frames. It is also used as the
     * position notification period.
     */
    private static final int FRAME_COUNT = 160;
    private Handler handler;
    private File outputFile;
    private File mEncodingFile;
    private RecordingListener recordingListener;
    private AudioRecord mAudioRecord = null;
    private short[] mPCMBuffer;
    private int mBufferSize;
    private ExecutorService mExecutor;
    private byte[] mMP3Buffer;
    /**
     * How long silence must last after speech before voice detection stops recording. The second
     * constructor overrides it.
     */
    private long mSilenceTimeoutMs = 2000;

    public Mp3Recorder(Handler handler) {
        // The handler must belong to the main looper, because the start and stop callbacks are
        // posted through it.
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("handler 未在主线程");
        }
        try {
            // 检查是否开启无声过滤
            if (com.czt.mp3recorder.util.RecorderUtil.isRemoteConfigAvailable()) {
                Class remoteConfigClass = Class.forName("cn.gallelia.framework.constants.RemoteConfig");
                Method enableMethod = remoteConfigClass.getMethod("enableVAD");
                Object value = enableMethod.invoke(null);
                vadEnabled = (boolean) value;
            }
        } catch (Exception ex) {
            Logger.error("MP3Recorder", "", ex);
            ex.printStackTrace();
        }

        // Runs after vadEnabled is read, so initVad is only called when the remote flag was true.
        this.initRecorder(handler);
    }

    private void checkRecordState(File file) {
        if (file == null) {
            throw new IllegalArgumentException("音频录制存储目录不能为null");
        }
        if (mAudioRecord == null) {
            throw new IllegalArgumentException("AudioRecord为null");
        }
        // If the AudioRecord constructor succeeded but the device did not initialize it, the state
        // check fails here and start reports the exception.
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            throw new IllegalStateException("AudioRecord尚未初始化未完毕");
        }
    }

    /**
     * VAD处理
     */
    private void processVad(short[] pcmBuffer) {
        // When detection is off, vadProcessor stays null and each buffer passes through untouched.
        if (vadEnabled && vadProcessor != null) {
            // The whole buffer is converted, not only the part filled by the last read.
            vadProcessor.setFloatBuffer(toFloatArray(pcmBuffer));
            //处理静音部分
            pitchProcessor.process(vadProcessor);
        }
    }

    /**
     * encode and write mp3
     */
    private void encodeAndWriteMp3() {
        Logger.debug(TAG, "开始转换为mp3:" + System.currentTimeMillis());

        FileOutputStream fos = null;
        // The file is captured at the start so the posted callback reports the file this pass
        // actually wrote.
        final File file = mEncodingFile;
        try {
            // Opening the stream truncates an existing file with the same name.
            fos = new FileOutputStream(file);// 建立一个可存取字节的文件
        } catch (FileNotFoundException e) {
            Logger.error(TAG, "", e);
            if (recordingListener != null) {
                recordingListener.errorRecording(e);
            }
            return;
        }
        int channel = 1;

        LameUtil.init(sampleRate, channel, 0, 16, 5);

        /*
         * Takes a short array of linear PCM data and encodes it into a byte array of MPEG data.
         * pcm PCM data in signed 16 bit pcm fromat, array which contains the pcm data to be encoded
         * mp3buf Encoded MPEG data will be written to this array. Must be at least 125% of
         * 		audio.length, plus 7200.
         */
        int bytesEncoded;
        // Frames are encoded in the order recorded. The loop also checks stopped, so a cancel
        // during encoding ends the drain early, and the flush and callback below still run.
        while (mPCMQueue.size() > 0 && !stopped) {
            PcmFrame frame = mPCMQueue.remove(0);
            short[] samples = frame.getSamples();
            // Mono data is passed as both left and right input.
            bytesEncoded = LameUtil.encode(samples, samples, frame.getLength(),
                    mMP3Buffer);
            if (bytesEncoded > 0) {
                try {
                    fos.write(mMP3Buffer, 0, bytesEncoded);// 将 mp3 字节写到文件
                } catch (IOException e) {
                    // On a write error the stream and encoder are closed and errorRecording is
                    // called on the executor thread, unlike stopRecording, which goes through the
                    // handler. No stopRecording follows.
                    Logger.error(TAG, "", e);
                    try {
                        fos.close();// 关闭写入流
                    } catch (IOException closeError) {
                        Logger.error(TAG, "", closeError);
                    }
                    LameUtil.close();
                    if (recordingListener != null) {
                        recordingListener.errorRecording(e);
                    }
                    return;
                }
            }
        }
        Logger.debug(TAG, "写入结尾数据" + System.currentTimeMillis());
        // Flushing writes the encoder's remaining buffered frames, which are needed at the end of
        // the file.
        bytesEncoded = LameUtil.flush(mMP3Buffer);
        try {
            if (bytesEncoded > 0) {
                fos.write(mMP3Buffer, 0, bytesEncoded);// 将 mp3 字节写到文件
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
            LameUtil.close();
            if (recordingListener != null) {
                recordingListener.errorRecording(e);
            }
            // The finally block still closes the stream after this return.
            return;
        } finally {
            try {
                fos.close();// 关闭写入流
            } catch (IOException e) {
                Logger.error(TAG, "", e);
            }
        }

        Logger.debug(TAG, "关闭录音LameUtil：" + System.currentTimeMillis());
        LameUtil.close();// 关闭LameUtil

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (recordingListener != null) {
                    recordingListener.stopRecording(file);
                }
            }
        });
    }

    private void initRecorder(Handler handler) {
        this.handler = handler;
        mExecutor = Executors.newSingleThreadExecutor();

        // 初始化缓冲区大小
        mBufferSize = AudioRecord.getMinBufferSize(
                sampleRate,
                channelConfig,
                pcmFormat.getAudioFormat());

        // 将帧数向上取整为FRAME_COUNT的整数倍
        int bytesPerFrame = pcmFormat.getBytesPerFrame();
        // Example: if the minimum is 1400 bytes and getBytesPerFrame is 2, that gives 700 frames.
        // 700 % 160 is 60, so 100 frames are added, making 800 frames and 1600 bytes.
        int frameSize = mBufferSize / bytesPerFrame;
        if (frameSize % FRAME_COUNT != 0) {
            frameSize += (FRAME_COUNT - frameSize % FRAME_COUNT);
            mBufferSize = frameSize * bytesPerFrame;
        }

        // 初始化音频缓冲区
        mPCMBuffer = new short[mBufferSize];
        try {
            mAudioRecord = new AudioRecord(
                    audioSource,
                    sampleRate,
                    channelConfig,
                    pcmFormat.getAudioFormat(),
                    mBufferSize);
            if (vadEnabled) {
                initVad();
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
            // On failure mAudioRecord stays null, so a later start throws in checkRecordState and
            // reports the error to the listener.
            return;
        }
        mAudioRecord.setPositionNotificationPeriod(FRAME_COUNT);

        // mp3缓冲区：PCM字节数的125%再加7200
        double size = (1.25 * 2 * mBufferSize) + 7200;

        mMP3Buffer = new byte[(int) size];
    }

    private void resetState() {
        mPCMQueue.clear();
    }

    public void cancel() {
        // Set before stopping so run sees it when its loop ends and skips encoding.
        stopped = true;
        stopRecord();
        Logger.debug(TAG, "取消任务");
    }

    //PCM音频数据缓冲区
    private List<PcmFrame> mPCMQueue = Collections.synchronizedList(new ArrayList<PcmFrame>());

    @Override
    public void run() {
        // The start callback is posted to the main thread, while capture goes on here on the
        // executor thread.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (recordingListener != null) {
                        recordingListener.startRecording();
                    }
                }
            });
        }
        Logger.debug(TAG, "开始执行run");
        resetState();
        //提高thread的优先级
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

        // Leaves the loop once the AudioRecord is stopped from any thread, through stopRecord,
        // cancel, release or the silence check below.
        while (isRecording()) {
            //从MIC保存数据到缓冲区
            int len = mAudioRecord.read(mPCMBuffer, 0, mBufferSize);
            //处理静音音频数据
            processVad(mPCMBuffer);
            if (len > 0) {
                mPCMQueue.add(new PcmFrame(mPCMBuffer, len));
                // silent is set by the pitch handler during processVad. Stopping here ends the
                // loop on its next check, after this frame has been queued.
                if (silent) {
                    Logger.debug(TAG, "isSilent");
                    stopRecord();
                }
            }
        }

        if (!stopped) {
            //转换为mp3文件
            encodeAndWriteMp3();
        }
    }

    public void stopRecord() {
        if (mAudioRecord != null) {
            try {
                // Only stops capture. The record can be started again, and encoding follows in run
                // unless stopped is set.
                mAudioRecord.stop();
            } catch (Exception e) {
                Logger.error(TAG, "stop", e);
            }
        }
    }

    public boolean isRecording() {
        return mAudioRecord != null
                && mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
    }

    /**
     * Clears the listener first, so no callback fires after release. shutdownNow then interrupts
     * the executor thread if it is still running.
     */
    public void release() {
        Logger.debug(TAG, "释放录音AudioRecord");
        stopped = true;
        if (this.mAudioRecord != null) {
            try {
                setRecordingListener(null);
                mAudioRecord.stop();
                mAudioRecord.release();
            } catch (Exception e) {
                Logger.error(TAG, "", e);
            }
            mAudioRecord = null;
        }
        if (this.mExecutor != null) {
            this.mExecutor.shutdownNow();
            this.mExecutor = null;
        }
    }

    public void setRecordingListener(RecordingListener recordingListener) {
        this.recordingListener = recordingListener;
    }

    public void start(File folder, String fileName) {
        try {
            checkRecordState(folder);
            // A second start while capture is running is ignored and leaves the first file in use.
            if (isRecording()) {
                Logger.debug(TAG, "AudioRecord 正在录制中，不能再次录制");
                return;
            }
            Logger.debug(TAG, "开始录制");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            outputFile = new File(folder, fileName);
            final File taskFile = outputFile;

            //按键开始录音不该判断静音
            speechStarted = false;
            silent = false;
            pitchWarmup = true;
            stopped = false;

            //  开始录音
            mAudioRecord.startRecording();
            if (!mExecutor.isShutdown()) {
                Logger.debug(TAG, "mSingleThreadExecutor.execute");
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Set inside the task, so each queued task encodes to the file chosen by
                        // its own start call.
                        mEncodingFile = taskFile;
                        Mp3Recorder.this.run();
                    }
                });
            }

        } catch (Exception e) {
            if (recordingListener != null) {
                recordingListener.errorRecording(e);
            }
            Logger.error(TAG, "", e);
        }

    }

    private static final String TAG = "MP3Recorder";
    private be.tarsos.dsp.AudioEvent vadProcessor;
    private be.tarsos.dsp.AudioProcessor pitchProcessor;
    private boolean vadEnabled = false;
    /**
     * Written by the pitch handler and read across threads, hence volatile. The same holds for
     * silent and stopped.
     */
    private volatile boolean speechStarted;
    private volatile boolean silent;
    private ElapsedTimer silenceTimer = new ElapsedTimer();

    private boolean pitchWarmup = false;
    private volatile boolean stopped;

    public boolean isSilent() {
        return silent;
    }

    /**
     * Path of the file the last recording went to; null before the first start.
     */
    public String getOutputPath() {
        return outputFile == null ? null : outputFile.getAbsolutePath();
    }

    /**
     * Called only when voice detection is on at construction. It builds the pitch processor and
     * the audio event it reads from.
     */
    private void initVad() {
        silenceTimer.reset();
        silent = false;
        speechStarted = false;
        pitchWarmup = false;
        pitchProcessor = new PitchProcessor(PitchProcessor.PitchEstimationAlgorithm.FFT_YIN, sampleRate,
                mBufferSize, new PitchDetectionHandler() {
            @Override
            public void handlePitch(PitchDetectionResult pitchResult, be.tarsos.dsp.AudioEvent vadResult) {
                float pitch = pitchResult.getPitch();
                if (pitch > 0) {
                    // The first voiced result after this flag is cleared is skipped. start sets
                    // the flag to true before capture.
                    if (!pitchWarmup) {
                        pitchWarmup = true;
                        return;
                    }

                    speechStarted = true;
                    silent = false;
                    // Each voiced result restarts the silence timer.
                    silenceTimer.reset();
                } else if (speechStarted) {
                    // Example with a 2000 ms timeout: if the last voiced frame is at 5.0 s,
                    // unvoiced frames keep silent false until the timer reaches 2000, around 7.0
                    // s. Before any speech, silence never stops recording.
                    silent = silenceTimer.elapsed() >= mSilenceTimeoutMs;
                }
            }
        });

        be.tarsos.dsp.io.TarsosDSPAudioFormat config = new be.tarsos.dsp.io.TarsosDSPAudioFormat(sampleRate, channelConfig, 1, true, false);
        vadProcessor = new be.tarsos.dsp.AudioEvent(config);
    }

    float[] toFloatArray(short[] shorts) {
        float[] floats = new float[shorts.length];
        for (int i = 0; i < shorts.length; i++) {
            // Each sample is cast without scaling, so values stay in the 16-bit range.
            floats[i] = shorts[i];
        }
        return floats;
    }

    /**
     * 启用VAD的构造器，静音持续silenceDurationMs毫秒后停止录音
     */
    public Mp3Recorder(Handler handler, long silenceDurationMs) {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("handler 未在主线程");
        }
        // Voice detection is forced on here, without the remote config check of the other
        // constructor.
        vadEnabled = true;
        this.mSilenceTimeoutMs = silenceDurationMs;
        this.initRecorder(handler);
    }
}
