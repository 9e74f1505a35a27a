// Stand-in for TarsosDSP TarsosDSPAudioFormat: sample rate, sample size, channels and byte layout of PCM audio.
package be.tarsos.dsp.io;

public class TarsosDSPAudioFormat {

    public final float sampleRate;
    public final int sampleSizeInBits;
    public final int channels;
    public final boolean signed;
    public final boolean bigEndian;

    public TarsosDSPAudioFormat(float sampleRate, int sampleSizeInBits, int channels, boolean signed, boolean bigEndian) {
        this.sampleRate = sampleRate;
        this.sampleSizeInBits = sampleSizeInBits;
        this.channels = channels;
        this.signed = signed;
        this.bigEndian = bigEndian;
    }
}
