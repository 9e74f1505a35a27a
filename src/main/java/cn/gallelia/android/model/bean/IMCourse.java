/*
 * Pair of long course and lesson ids whose setters return this, so both can be set in one chained
 * expression.
 */
package cn.gallelia.android.model.bean;

public class IMCourse {
    private long courseId;
    private long lessonId;

    public long getCourseId() {
        return courseId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public IMCourse setCourseId(long courseId) {
        this.courseId = courseId;
        return this;
    }

    public IMCourse setLessonId(long lessonId) {
        this.lessonId = lessonId;
        return this;
    }
}
