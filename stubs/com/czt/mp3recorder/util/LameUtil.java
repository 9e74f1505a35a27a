// Stand-in for mp3recorder's LameUtil (JNI to libmp3lame, not to be had here): writes MPEG layer III frames with true
// headers and lengths (32 kbps at the rates below 32 kHz, 64 kbps above), one per frame of samples; no compression:
// a frame's payload is all zero when its samples are silent, filler bytes otherwise.
package com.czt.mp3recorder.util;

import java.util.Arrays;

public final class LameUtil {

    private static int rate = 16000;
    private static short[] frame = new short[576];
    private static int filled;

    private LameUtil() {
    }

    public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality) {
        rate = inSampleRate;
        frame = new short[rate >= 32000 ? 1152 : 576];
        filled = 0;
    }

    /** Bytes of MP3 written into mp3buf: the frames completed by these samples. */
    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        int written = 0;
        for (int i = 0; i < samples; i++) {
            frame[filled++] = bufferLeft[i];
            if (filled == frame.length) {
                written += writeFrame(mp3buf, written);
                filled = 0;
            }
        }
        return written;
    }

    private static int writeFrame(byte[] out, int at) {
        boolean mpeg1 = rate >= 32000;
        int rateIndex = rate % 11025 == 0 ? 0 : rate % 12000 == 0 ? 1 : 2;
        int length = (mpeg1 ? 144 * 64000 : 72 * 32000) / rate;
        boolean sound = false;
        for (short s : frame) {
            sound |= Math.abs(s) > 500;
        }
        out[at] = (byte) 0xff;
        out[at + 1] = (byte) (mpeg1 ? 0xfb : 0xf3);
        out[at + 2] = (byte) ((mpeg1 ? 5 : 4) << 4 | rateIndex << 2);
        out[at + 3] = (byte) 0xc0;
        Arrays.fill(out, at + 4, at + length, (byte) (sound ? 0x55 : 0));
        return length;
    }

    public static int flush(byte[] mp3buf) {
        return 0;
    }

    public static void close() {
    }
}
