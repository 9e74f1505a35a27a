package com.czt.mp3recorder.util;

/**
 * Binding of the LAME MP3 encoder in the native library "mp3lame".
 */
public final class LameUtil {

    static {
        System.loadLibrary("mp3lame");
    }

    public static native void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality);

    /**
     * Encodes {@code samples} samples of each channel; returns the number of bytes written to
     * mp3buf, or a negative LAME error code.
     */
    public static native int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf);

    public static native int flush(byte[] mp3buf);

    public static native void close();
}
