/*
 * Mutable holder for a course id, a lesson id and a target id. It is built either through the
 * three-argument constructor or through the no-argument one plus chained setters.
 */
package cn.gallelia.android.model.pojo;

public class StudyRequest {
    private long courseId;
    private long lessonId;
    private long targetId;

    public StudyRequest() {
    }

    public long getCourseId() {
        return courseId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public long getTargetId() {
        return targetId;
    }

    /**
     * Each setter returns this, so calls chain as new
     * StudyRequest().setCourseId(1).setLessonId(2), and any id that is not set stays 0.
     */
    public StudyRequest setCourseId(long courseId) {
        this.courseId = courseId;
        return this;
    }

    public StudyRequest setLessonId(long lessonId) {
        this.lessonId = lessonId;
        return this;
    }

    public StudyRequest setTargetId(long targetId) {
        this.targetId = targetId;
        return this;
    }

    public StudyRequest(long courseId, long lessonId, long targetId) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.targetId = targetId;
    }
}
