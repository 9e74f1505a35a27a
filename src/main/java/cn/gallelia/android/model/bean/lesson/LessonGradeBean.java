package cn.gallelia.android.model.bean.lesson;

/**
 * Lesson rating sent as JSON with user_comment/commit: the stars and the ids of the chosen tags.
 */
public class LessonGradeBean {

    private int stars;
    private Integer[] starTags;

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public Integer[] getStarTags() {
        return starTags;
    }

    public void setStarTags(Integer[] starTags) {
        this.starTags = starTags;
    }
}
