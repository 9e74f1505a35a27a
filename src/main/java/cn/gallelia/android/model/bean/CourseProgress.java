/*
 * Pairs a lesson's identity with its completion flags: entity names the course and lesson by id,
 * and conf holds six independent booleans for the lesson's stages. Nothing here ties the flags to
 * one another, so a caller reading progress has to check each one it needs.
 */
package cn.gallelia.android.model.bean;

/**
 * Progress of one lesson of a course (user_progress/get_progresses): which lesson, and which of
 * its parts are done.
 */
public class CourseProgress {

    /**
     * Null when the answer omits it, in which case the lesson cannot be identified from this
     * object.
     */
    private Entity entity;
    private Conf conf;

    public Entity getEntity() {
        return entity;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public Conf getConf() {
        return conf;
    }

    public void setConf(Conf conf) {
        this.conf = conf;
    }

    /**
     * Course and lesson ids as longs; an unset id reads as 0.
     */
    public static class Entity {
        private long courseId;
        private long lessonId;

        public long getCourseId() {
            return courseId;
        }

        public void setCourseId(long courseId) {
            this.courseId = courseId;
        }

        public long getLessonId() {
            return lessonId;
        }

        public void setLessonId(long lessonId) {
            this.lessonId = lessonId;
        }
    }

    /**
     * Each flag is a plain boolean defaulting to false, so a flag missing from the answer reads as
     * false; finishFlag is stored on its own and is not derived from the other five.
     */
    public static class Conf {
        private boolean previewFlag;
        private boolean courseWareFlag;
        private boolean briefEndFlag;
        private boolean endFlag;
        private boolean reviewFlag;
        private boolean finishFlag;

        public boolean isPreviewFlag() {
            return previewFlag;
        }

        public void setPreviewFlag(boolean previewFlag) {
            this.previewFlag = previewFlag;
        }

        public boolean isCourseWareFlag() {
            return courseWareFlag;
        }

        public void setCourseWareFlag(boolean courseWareFlag) {
            this.courseWareFlag = courseWareFlag;
        }

        public boolean isBriefEndFlag() {
            return briefEndFlag;
        }

        public void setBriefEndFlag(boolean briefEndFlag) {
            this.briefEndFlag = briefEndFlag;
        }

        public boolean isEndFlag() {
            return endFlag;
        }

        public void setEndFlag(boolean endFlag) {
            this.endFlag = endFlag;
        }

        public boolean isReviewFlag() {
            return reviewFlag;
        }

        public void setReviewFlag(boolean reviewFlag) {
            this.reviewFlag = reviewFlag;
        }

        public boolean isFinishFlag() {
            return finishFlag;
        }

        public void setFinishFlag(boolean finishFlag) {
            this.finishFlag = finishFlag;
        }
    }
}
