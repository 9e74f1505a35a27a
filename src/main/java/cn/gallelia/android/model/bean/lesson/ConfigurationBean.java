/*
 * Carries lesson configuration values, chiefly the course type and subtype plus the sound course
 * and lesson ids that LessonModel uses to decide whether to add a pronunciation block.
 */
package cn.gallelia.android.model.bean.lesson;

import java.io.Serializable;

public class ConfigurationBean implements Serializable {

    /**
     * Starts at -1 rather than 0, so a menu type that was never set can be told apart from 0.
     */
    private int menuType = -1;
    private int campCourseId;
    private int courseType;
    private int courseSubType;

    private String examUrl;  //考试url
    /**
     * LessonModel adds its pronunciation block only when both sound ids are above 0, the course
     * type is 1 and the course subtype is not 2.
     */
    private int soundCourseId;
    private int soundLessonId;

    public ConfigurationBean() {
    }

    public int getCampCourseId() {
        return campCourseId;
    }

    public int getCourseSubType() {
        return courseSubType;
    }

    public int getCourseType() {
        return courseType;
    }

    public String getExamUrl() {
        return examUrl;
    }

    public int getMenuType() {
        return menuType;
    }

    public int getSoundCourseId() {
        return soundCourseId;
    }

    public int getSoundLessonId() {
        return soundLessonId;
    }

    /**
     * Only this setter returns this for chaining.
     */
    public ConfigurationBean setCampCourseId(int campCourseId) {
        this.campCourseId = campCourseId;
        return this;
    }

    public void setCourseSubType(int courseSubType) {
        this.courseSubType = courseSubType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setExamUrl(String examUrl) {
        this.examUrl = examUrl;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public void setSoundCourseId(int soundCourseId) {
        this.soundCourseId = soundCourseId;
    }

    public void setSoundLessonId(int soundLessonId) {
        this.soundLessonId = soundLessonId;
    }
}
