// Stand-in for mp3recorder's LameUtil (JNI to libmp3lame, not to be had here): hands the four calls on to jump3r
// (de.sciss:jump3r), LAME's Java port, so the bytes are MP3 at the rate and bit rate asked for.
package com.czt.mp3recorder.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

public final class LameUtil {

    private static LameEncoder encoder;
    private static int channels;

    private LameUtil() {
    }

    public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality) {
        channels = outChannel;
        encoder = new LameEncoder(new AudioFormat(inSampleRate, 16, outChannel, true, false), outBitrate,
                LameEncoder.CHANNEL_MODE_AUTO, quality, false);
        encoder.setTargetFormat(new AudioFormat(outSampleRate, 16, outChannel, true, false));
    }

    /** Bytes of MP3 written into mp3buf: the frames completed by these samples. */
    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        ByteBuffer pcm = ByteBuffer.allocate(samples * 2 * channels).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < samples; i++) {
            pcm.putShort(bufferLeft[i]);
            if (channels == 2) {
                pcm.putShort(bufferRight[i]);
            }
        }
        return encoder.encodeBuffer(pcm.array(), 0, pcm.capacity(), mp3buf);
    }

    public static int flush(byte[] mp3buf) {
        return encoder.encodeFinish(mp3buf);
    }

    public static void close() {
        // as lame_close(NULL): nothing to close before init or after close
        if (encoder != null) {
            encoder.close();
            encoder = null;
        }
    }
}
