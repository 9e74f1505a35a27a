// Stand-in for mp3recorder's PcmFrame: a copy of the first `length` samples of a recording buffer.
package com.czt.mp3recorder.data;

import java.util.Arrays;

public class PcmFrame {

    private final short[] samples;
    private final int length;

    public PcmFrame(short[] buffer, int length) {
        // the recorder reads the next block into the same buffer
        this.samples = Arrays.copyOf(buffer, length);
        this.length = length;
    }

    public short[] getSamples() {
        return samples;
    }

    public int getLength() {
        return length;
    }
}
