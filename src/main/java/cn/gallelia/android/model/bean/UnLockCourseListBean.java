package cn.gallelia.android.model.bean;

import java.util.List;

/**
 * Free topic courses to unlock (topic/course/list): the courses and the tags that group them,
 * in display order.
 */
public class UnLockCourseListBean {

    private List<CoursesBean> courses;
    private List<String> tags;

    public List<CoursesBean> getCourses() {
        return courses;
    }

    public List<String> getTags() {
        return tags;
    }

    public static class CoursesBean {
        private long courseId;
        private String imgUrl;
        private String tag;

        public long getCourseId() {
            return courseId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getTag() {
            return tag;
        }
    }
}
