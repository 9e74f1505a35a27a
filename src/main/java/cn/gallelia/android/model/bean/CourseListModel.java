package cn.gallelia.android.model.bean;

import java.util.List;

/**
 * The user's courses (user_course/list) and the id of the trial course, 0 when there is none.
 */
public class CourseListModel {
    private List<MyLessonMultiple> items;
    private long trialCourseId;

    public List<MyLessonMultiple> getItems() {
        return items;
    }

    public void setItems(List<MyLessonMultiple> items) {
        this.items = items;
    }

    public long getTrialCourseId() {
        return trialCourseId;
    }

    public void setTrialCourseId(long trialCourseId) {
        this.trialCourseId = trialCourseId;
    }
}
