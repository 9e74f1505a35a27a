/*
 * A plain mutable holder of scanned lesson parameters. The ids stay as text, so a non-numeric id
 * is kept as read. Only the version is numeric, and it reads 0 when unset.
 */
package cn.gallelia.android.model.bean;

/**
 * 扫码得到的课程参数：课程 id、课时 id、课时样式与版本
 */
public class ScanLessonParams {
    private String courseId;
    private String lessonId;
    /**
     * Kept as free text; no check limits its values.
     */
    private String style;
    private int version;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
