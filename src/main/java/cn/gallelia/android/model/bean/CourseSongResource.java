package cn.gallelia.android.model.bean;

import java.io.Serializable;

/**
 * A song of a course (`song/from_course`). inCustomMusicList is the local selection state of the
 * song list's edit mode.
 */
public class CourseSongResource implements Serializable {
    private String shortId;
    private String name;
    private String materialName;
    private String imgUrl;
    private long lessonId;
    private long courseId;
    private double duration;
    private transient boolean inCustomMusicList;

    public String getShortId() {
        return shortId;
    }

    public String getName() {
        return name;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public long getLessonId() {
        return lessonId;
    }

    public long getCourseId() {
        return courseId;
    }

    public double getDuration() {
        return duration;
    }

    public boolean isInCustomMusicList() {
        return inCustomMusicList;
    }

    public void setInCustomMusicList(boolean inCustomMusicList) {
        this.inCustomMusicList = inCustomMusicList;
    }
}
