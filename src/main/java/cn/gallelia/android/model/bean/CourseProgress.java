package cn.gallelia.android.model.bean;

/**
 * Progress of one lesson of a course (user_progress/get_progresses): which lesson, and which of
 * its parts are done.
 */
public class CourseProgress {

    private Entity entity;
    private Conf conf;

    public Entity getEntity() {
        return entity;
    }

    public Conf getConf() {
        return conf;
    }

    public static class Entity {
        private long courseId;
        private long lessonId;

        public long getCourseId() {
            return courseId;
        }

        public long getLessonId() {
            return lessonId;
        }
    }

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

        public boolean isCourseWareFlag() {
            return courseWareFlag;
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

        public boolean isFinishFlag() {
            return finishFlag;
        }
    }
}
