package cn.gallelia.android.model.bean.dub;

/**
 * The video of a dubbing: its length in seconds (fractional, as the server gives it) and its url.
 */
public class Video {
    private double duration;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }
}
