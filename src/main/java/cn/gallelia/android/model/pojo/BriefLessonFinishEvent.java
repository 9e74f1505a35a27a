/*
 * Immutable message naming the course and lesson of a finished brief lesson.
 */
package cn.gallelia.android.model.pojo;

public class BriefLessonFinishEvent {
    public final long courseId;
    public final long lessonId;
    public BriefLessonFinishEvent(long courseId, long lessonId) {
        this.courseId = courseId;
        this.lessonId = lessonId;
    }
}
