/*
 * Holds one lesson's progress record in two parts: boolean flags in ConfBean and numeric ids in
 * EntityBean. Both parts are plain mutable holders whose fields read false or 0 until set. The
 * outer getters return null for any part not yet assigned, so callers reading a flag must check
 * getConf() first.
 */
package cn.gallelia.android.model.bean;

public class OneCourseLessonProgress {
    /**
     * Null until setConf is called; nothing in this class creates a default ConfBean.
     */
    private ConfBean conf;
    /**
     * Null until setEntity is called, so getEntity().getLessonId() on a fresh instance throws
     * NullPointerException.
     */
    private EntityBean entity;

    public ConfBean getConf() {
        return conf;
    }

    public EntityBean getEntity() {
        return entity;
    }

    public void setConf(ConfBean conf) {
        this.conf = conf;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    /**
     * Eleven independent boolean flags, each with one getter and one setter; no method reads more
     * than one flag, and no relation between flags is enforced here, so endFlag and finishFlag can
     * hold any combination.
     */
    public static class ConfBean {
        private boolean lessonFlag;
        private boolean briefEndFlag;
        private boolean endFlag;
        private boolean reviewFlag;
        private boolean videoFlag;
        private boolean pcActionFlag;
        private boolean finishFlag;
        private boolean examEndFlag;
        private boolean courseWareFlag;
        private boolean previewFlag;
        private boolean earFlag;

        public boolean isLessonFlag() {
            return lessonFlag;
        }

        public boolean isBriefEndFlag() {
            return briefEndFlag;
        }

        public boolean isEndFlag() {
            return endFlag;
        }

        public boolean isReviewFlag() {
            return reviewFlag;
        }

        public boolean isVideoFlag() {
            return videoFlag;
        }

        public boolean isPcActionFlag() {
            return pcActionFlag;
        }

        public boolean isFinishFlag() {
            return finishFlag;
        }

        public boolean isExamEndFlag() {
            return examEndFlag;
        }

        public boolean isCourseWareFlag() {
            return courseWareFlag;
        }

        public boolean isPreviewFlag() {
            return previewFlag;
        }

        public boolean isEarFlag() {
            return earFlag;
        }

        public void setLessonFlag(boolean lessonFlag) {
            this.lessonFlag = lessonFlag;
        }

        public void setBriefEndFlag(boolean briefEndFlag) {
            this.briefEndFlag = briefEndFlag;
        }

        public void setEndFlag(boolean endFlag) {
            this.endFlag = endFlag;
        }

        public void setReviewFlag(boolean reviewFlag) {
            this.reviewFlag = reviewFlag;
        }

        public void setVideoFlag(boolean videoFlag) {
            this.videoFlag = videoFlag;
        }

        public void setPcActionFlag(boolean pcActionFlag) {
            this.pcActionFlag = pcActionFlag;
        }

        public void setFinishFlag(boolean finishFlag) {
            this.finishFlag = finishFlag;
        }

        public void setExamEndFlag(boolean examEndFlag) {
            this.examEndFlag = examEndFlag;
        }

        public void setCourseWareFlag(boolean courseWareFlag) {
            this.courseWareFlag = courseWareFlag;
        }

        public void setPreviewFlag(boolean previewFlag) {
            this.previewFlag = previewFlag;
        }

        public void setEarFlag(boolean earFlag) {
            this.earFlag = earFlag;
        }
    }

    /**
     * Three long ids; an unset id reads as 0, so 0 cannot be told apart from a missing value here.
     */
    public static class EntityBean {
        private long courseId;
        private long id;
        private long lessonId;

        public long getCourseId() {
            return courseId;
        }

        public long getId() {
            return id;
        }

        public long getLessonId() {
            return lessonId;
        }

        public void setCourseId(long courseId) {
            this.courseId = courseId;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLessonId(long lessonId) {
            this.lessonId = lessonId;
        }
    }
}
