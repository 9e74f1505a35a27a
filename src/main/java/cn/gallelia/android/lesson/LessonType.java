package cn.gallelia.android.lesson;

/**
 * Lesson kinds; each constant's comment names its kind.
 */
public enum  LessonType {

    /**
     * normal lesson
     */
    LESSON,

    /**
     * short lesson
     */
    LESSON_BRIEF,

    /**
     * music lesson
     */
    LESSON_MUSIC

}
