/*
 * Holds the reply that lists free topic courses to unlock: a list of courses, each with an id, an
 * image and a tag, and a list of tag names. Both lists are plain references set by the parser and
 * stay null when the reply leaves them out.
 */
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

    public void setCourses(List<CoursesBean> courses) {
        this.courses = courses;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * One course entry. Its courseId is a long, so ids beyond the int range survive parsing.
     */
    public static class CoursesBean {
        private long courseId;
        private String imgUrl;
        /**
         * The tag string this course is grouped under among the list's tags.
         */
        private String tag;

        public long getCourseId() {
            return courseId;
        }

        public void setCourseId(long courseId) {
            this.courseId = courseId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
