package cn.gallelia.media.record.processor;

/**
 * Works on the PCM of one recording (16-bit samples), e.g. encodes it to a file. Calls come in
 * order on one worker thread: prepare, process for each chunk, then finish or cancel.
 */
public interface Processor {

    void prepare(int sampleRate, int channelCount) throws Exception;

    void process(short[] samples, int length) throws Exception;

    /**
     * The recording ended normally; write out what is left.
     */
    void finish() throws Exception;

    /**
     * The recording was dropped; discard the output.
     */
    void cancel();
}
