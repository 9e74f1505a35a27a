// Stand-in for TarsosDSP PitchDetectionResult: the pitch of a buffer in Hz, -1 when it has none.
package be.tarsos.dsp.pitch;

public class PitchDetectionResult {

    private final float pitch;

    PitchDetectionResult(float pitch) {
        this.pitch = pitch;
    }

    public float getPitch() {
        return pitch;
    }
}
