package com.czt.mp3recorder.data;

/**
 * One read from AudioRecord: the samples and how many of them are valid.
 */
public class PcmFrame {

    private final short[] samples;
    private final int length;

    public PcmFrame(short[] samples, int length) {
        this.samples = samples;
        this.length = length;
    }

    public short[] getSamples() {
        return samples;
    }

    public int getLength() {
        return length;
    }
}
