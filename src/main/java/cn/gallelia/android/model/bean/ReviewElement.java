/*
 * A mutable bean for one review element row. It holds its own media data plus a copy of its
 * lesson's id, name and index. Two accessor pairs share each of lessonId and lessonName. The row
 * is always type 1 over one span.
 */
package cn.gallelia.android.model.bean;

import cn.gallelia.framework.model.BwBaseMultple;

/**
 * A reviewable element (video, song or game) of a lesson. The list view models copy the lesson's
 * name, id and index into each element; both spellings ("lesson"/"lession") name the same values.
 */
public class ReviewElement extends BwBaseMultple {

    private String name;
    private String imgUrl;
    private String materialName;
    private String shortId;
    /**
     * Stored as a String, not a number, so callers that compute with it must parse it first.
     */
    private String duration;
    private String url;
    /**
     * Primitive long, so an element whose lesson was never copied in reads 0.
     */
    private long lessonId;
    private String lessonName;
    /**
     * Reads 0 until set.
     */
    private int lessonIndex;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getShortId() {
        return shortId;
    }

    public void setShortId(String shortId) {
        this.shortId = shortId;
    }

    /** seconds, as text */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    /**
     * Reads and writes the same field as getLessonId and setLessonId, so a write through either
     * pair is seen by both.
     */
    public long getLessionId() {
        return lessonId;
    }

    public void setLessionId(long lessionId) {
        this.lessonId = lessionId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    /**
     * Same field as getLessonName.
     */
    public String getLessionName() {
        return lessonName;
    }

    public void setLessionName(String lessionName) {
        this.lessonName = lessionName;
    }

    public int getLessonIndex() {
        return lessonIndex;
    }

    public void setLessonIndex(int lessonIndex) {
        this.lessonIndex = lessonIndex;
    }

    @Override
    public int getItemType() {
        // Always 1, the single row type of review elements.
        return 1;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }
}
