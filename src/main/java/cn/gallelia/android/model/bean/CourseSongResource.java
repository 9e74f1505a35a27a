/*
 * A song tied to a course and lesson by id, with display names, an image and a duration, plus a
 * selection flag that is never serialized.
 */
package cn.gallelia.android.model.bean;

import java.io.Serializable;

/**
 * A song of a course (`song/from_course`, filled through its setters). inCustomMusicList is the local selection state of the
 * song list's edit mode.
 */
public class CourseSongResource implements Serializable {
    /**
     * Short id kept as a string; nothing here checks its form.
     */
    private String shortId;
    private String name;
    private String materialName;
    private String imgUrl;
    private long lessonId;
    private long courseId;
    /**
     * Duration as a double; its unit is not fixed by this class and an unset value reads as 0.0.
     */
    private double duration;
    /**
     * Transient, so Java serialization skips it: a copy passed through serialization comes back
     * with false, and the selection must be set again.
     */
    private transient boolean inCustomMusicList;

    public String getShortId() {
        return shortId;
    }

    public void setShortId(String shortId) {
        this.shortId = shortId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public boolean isInCustomMusicList() {
        return inCustomMusicList;
    }

    public void setInCustomMusicList(boolean inCustomMusicList) {
        this.inCustomMusicList = inCustomMusicList;
    }
}
