/*
 * Encodes PCM recording blocks to an MP3 file for the recording Processor flow: prepare sets up
 * LAME and opens the file, process encodes each block and appends it, finish flushes the encoder
 * tail and closes, cancel closes and deletes the file. prepare must run first because the output
 * stream is created there. One byte buffer is reused across blocks.
 */
package audio.encoder.mp3.processor;

import cn.gallelia.media.record.processor.Processor;

import com.czt.mp3recorder.util.LameUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Encodes the recording to an MP3 file (mono, LAME), with a tag the caller gets back.
 */
public final class Mp3Processor implements Processor {

    private final String outputPath;
    private final Object tag;
    private FileOutputStream out;
    private byte[] buffer;

    public Mp3Processor(String outputPath, Object tag) {
        this.outputPath = outputPath;
        this.tag = tag;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public Object getTag() {
        return tag;
    }

    @Override
    public void prepare(int sampleRate, int channelCount) throws Exception {
        // channelCount is not passed on; the encoder is always set up with the fixed values here.
        LameUtil.init(sampleRate, 1, sampleRate, 32, 7);
        out = new FileOutputStream(outputPath);
    }

    @Override
    public void process(short[] samples, int length) throws Exception {
        // LAME asks for 1.25 * samples + 7200 bytes at most
        int size = (int) (7200 + length * 1.25);
        // The buffer only grows: a 1024-sample block needs 7200 + 1280 = 8480 bytes, and smaller
        // blocks reuse it.
        if (buffer == null || buffer.length < size) {
            buffer = new byte[size];
        }
        // The same samples go in as both left and right input.
        int written = LameUtil.encode(samples, samples, length, buffer);
        if (written > 0) {
            out.write(buffer, 0, written);
        }
    }

    @Override
    public void finish() throws Exception {
        // flush writes into the last process buffer, or into a fresh 7200-byte one if no block was
        // ever encoded.
        byte[] tail = buffer == null ? new byte[7200] : buffer;
        int written = LameUtil.flush(tail);
        if (written > 0) {
            out.write(tail, 0, written);
        }
        close();
    }

    @Override
    public void cancel() {
        close();
        // The file is deleted only after close has released the stream.
        new File(outputPath).delete();
    }

    private void close() {
        LameUtil.close();
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            out = null;
        }
    }
}
