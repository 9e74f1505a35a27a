// Stand-in for TarsosDSP AudioProcessor: a step that works on one audio buffer.
package be.tarsos.dsp;

public interface AudioProcessor {
    boolean process(AudioEvent audioEvent);
}
