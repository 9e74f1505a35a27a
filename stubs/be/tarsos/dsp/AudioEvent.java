// Stand-in for TarsosDSP AudioEvent: one buffer of float samples in a given format.
package be.tarsos.dsp;

import be.tarsos.dsp.io.TarsosDSPAudioFormat;

public class AudioEvent {

    private final TarsosDSPAudioFormat format;
    private float[] floatBuffer;

    public AudioEvent(TarsosDSPAudioFormat format) {
        this.format = format;
    }

    public void setFloatBuffer(float[] floatBuffer) {
        this.floatBuffer = floatBuffer;
    }

    public float[] getFloatBuffer() {
        return floatBuffer;
    }
}
