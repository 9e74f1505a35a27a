// Stand-in for TarsosDSP PitchProcessor: YIN pitch detection (de Cheveigne & Kawahara) on each buffer, reported to a handler.
package be.tarsos.dsp.pitch;

import be.tarsos.dsp.AudioEvent;
import be.tarsos.dsp.AudioProcessor;

public class PitchProcessor implements AudioProcessor {

    public enum PitchEstimationAlgorithm {
        FFT_YIN
    }

    /** Largest normalised difference still taken as a period. */
    private static final float THRESHOLD = 0.20f;

    private final float sampleRate;
    private final float[] yinBuffer;
    private final PitchDetectionHandler handler;

    public PitchProcessor(PitchEstimationAlgorithm algorithm, float sampleRate, int bufferSize, PitchDetectionHandler handler) {
        this.sampleRate = sampleRate;
        this.yinBuffer = new float[bufferSize / 2];
        this.handler = handler;
    }

    @Override
    public boolean process(AudioEvent audioEvent) {
        handler.handlePitch(new PitchDetectionResult(pitch(audioEvent.getFloatBuffer())), audioEvent);
        return true;
    }

    private float pitch(float[] samples) {
        int w = Math.min(yinBuffer.length, samples.length / 2);
        if (w < 3) {
            return -1;
        }
        // difference function, then its cumulative mean normalised form
        yinBuffer[0] = 1;
        float runningSum = 0;
        for (int tau = 1; tau < w; tau++) {
            float d = 0;
            for (int j = 0; j < w; j++) {
                float delta = samples[j] - samples[j + tau];
                d += delta * delta;
            }
            runningSum += d;
            yinBuffer[tau] = runningSum == 0 ? 1 : d * tau / runningSum;
        }
        // first dip under the threshold, followed down to its bottom
        int tau = 2;
        while (tau < w && yinBuffer[tau] >= THRESHOLD) {
            tau++;
        }
        if (tau >= w) {
            return -1;
        }
        while (tau + 1 < w && yinBuffer[tau + 1] < yinBuffer[tau]) {
            tau++;
        }
        // parabola through the bottom and its neighbours
        float better = tau;
        if (tau + 1 < w) {
            float s0 = yinBuffer[tau - 1];
            float s1 = yinBuffer[tau];
            float s2 = yinBuffer[tau + 1];
            float denominator = 2 * (2 * s1 - s2 - s0);
            if (denominator != 0) {
                better = tau + (s2 - s0) / denominator;
            }
        }
        return sampleRate / better;
    }
}
