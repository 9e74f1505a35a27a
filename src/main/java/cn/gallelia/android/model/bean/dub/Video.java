package cn.gallelia.android.model.bean.dub;

/**
 * The video of a dubbing: its length in seconds (fractional, as the server gives it).
 */
public class Video {
    private double duration;

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }
}
