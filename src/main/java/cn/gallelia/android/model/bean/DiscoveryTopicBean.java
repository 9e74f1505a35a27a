package cn.gallelia.android.model.bean;

import java.io.Serializable;

/**
 * A topic (album) of the discovery topic lists (`topic/list`). lastRecord is the zero-based index
 * of the episode last learned, negative when none; topicCourseSourceType 1 is a lesson album, 2 a
 * video album.
 */
public class DiscoveryTopicBean implements Serializable {
    private long sourceId;
    private String title;
    private String posterUrl;
    private int lessonCount;
    private Integer lastRecord;
    private int topicCourseSourceType;

    public long getSourceId() {
        return sourceId;
    }

    public String getTitle() {
        return title;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public int getLessonCount() {
        return lessonCount;
    }

    public Integer getLastRecord() {
        return lastRecord;
    }

    public int getTopicCourseSourceType() {
        return topicCourseSourceType;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setLessonCount(int lessonCount) {
        this.lessonCount = lessonCount;
    }

    public void setLastRecord(Integer lastRecord) {
        this.lastRecord = lastRecord;
    }

    public void setTopicCourseSourceType(int topicCourseSourceType) {
        this.topicCourseSourceType = topicCourseSourceType;
    }
}
