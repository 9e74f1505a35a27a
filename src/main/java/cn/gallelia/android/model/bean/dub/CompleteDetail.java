/*
 * Holds one published dubbing work and gives null-safe access to it: the cover, title and dubbing
 * id are read through the nested dubbing material, and the duration is read through the video.
 * Callers therefore never get null for those values. When either nested object is unset, each call
 * returns a new empty one that is not stored, so any change made to it is lost.
 */
package cn.gallelia.android.model.bean.dub;

import androidx.annotation.NonNull;

/**
 * 配音作品的详情
 */
public final class CompleteDetail {

    private DubbingDetail dubMaterial;
    private long id;
    private long publishTime;
    private int score;
    private Video video;
    private long viewCount;

    public String getCover() {
        return getDubMaterial().getPosterImgUrl();
    }

    @NonNull
    public DubbingDetail getDubMaterial() {
        if (dubMaterial == null) {
            return new DubbingDetail();
        }
        return dubMaterial;
    }

    public long getDubbingId() {
        return getDubMaterial().getId();
    }

    /**
     * 音视频时长
     */
    public long getDuration() {
        // Converts the video's duration to long; with no video set, this reads from a new empty
        // Video.
        return (long) getVideo().getDuration();
    }

    public long getId() {
        return id;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public int getScore() {
        return score;
    }

    public String getTitle() {
        return getDubMaterial().getTitle();
    }

    @NonNull
    public Video getVideo() {
        if (video == null) {
            return new Video();
        }
        return video;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setDubMaterial(DubbingDetail dubMaterial) {
        this.dubMaterial = dubMaterial;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }
}
