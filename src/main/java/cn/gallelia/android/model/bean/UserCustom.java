/*
 * Wraps a parsed record holding one main course id and answers whether a given course id is that
 * main course.
 */
package cn.gallelia.android.model.bean;

public class UserCustom {
    private Parsed parsed;

    public Parsed getParsed() {
        return parsed;
    }

    /**
     * Returns false when parsed is null; otherwise it is a plain equality, so an unset mainCourse
     * of 0 matches an id of 0.
     */
    public boolean isQuickCourse(long mainCourseId) {
        return parsed != null && parsed.getMainCourse() == mainCourseId;
    }

    public void setParsed(Parsed parsed) {
        this.parsed = parsed;
    }

    public static class Parsed {
        private long mainCourse;

        public long getMainCourse() {
            return mainCourse;
        }

        public void setMainCourse(long mainCourse) {
            this.mainCourse = mainCourse;
        }
    }
}
