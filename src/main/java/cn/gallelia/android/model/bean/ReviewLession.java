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

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public int getLessonIndex() {
        return lessonIndex;
    }

    public void setLessonIndex(int lessonIndex) {
        this.lessonIndex = lessonIndex;
    }

    public List<ReviewElement> getReviewElements() {
        return reviewElements;
    }

    public void setReviewElements(List<ReviewElement> reviewElements) {
        this.reviewElements = reviewElements;
    }
}
