// Stand-in for mp3recorder's LameUtil (JNI to libmp3lame, not to be had here): calls are accepted and no MP3 bytes are produced.
package com.czt.mp3recorder.util;

public final class LameUtil {

    private LameUtil() {
    }

    public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality) {
    }

    /** Bytes of MP3 written into mp3buf: none without the encoder. */
    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        return 0;
    }

    public static int flush(byte[] mp3buf) {
        return 0;
    }

    public static void close() {
    }
}
