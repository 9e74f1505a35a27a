package cn.gallelia.android.model.bean;

import java.util.List;

/**
 * A lesson of a review page with its review elements; a negative lessonIndex marks a lesson that
 * the lists skip.
 */
public class ReviewLession {

    private long lessonId;
    private String lessonName;
    private int lessonIndex;
    private List<ReviewElement> reviewElements;

    public long getLessonId() {
        return lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public int getLessonIndex() {
        return lessonIndex;
    }

    public List<ReviewElement> getReviewElements() {
        return reviewElements;
    }
}
