package cn.gallelia.android.model.bean.lesson;

import java.io.Serializable;

/**
 * The lesson of a LessonModel: its entity (id, name, type: 2 = review lesson) and the parsed
 * teacher config (pre-class video and posters).
 */
public class LessonBean implements Serializable {

    private EntityBean entity;
    private TeacherConfigBean parsed;

    public EntityBean getEntity() {
        return entity;
    }

    public TeacherConfigBean getParsed() {
        return parsed;
    }

    public static class EntityBean implements Serializable {
        private int id;
        private String name;
        private String description;
        private int type;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public int getType() {
            return type;
        }
    }

    public static class TeacherConfigBean implements Serializable {
        /** pre-class video */
        private String shortId;
        private String posterImgUrl;
        private double duration;
        private String lessonPosterUrl;

        public String getShortId() {
            return shortId;
        }

        public String getPosterImgUrl() {
            return posterImgUrl;
        }

        public double getDuration() {
            return duration;
        }

        public String getLessonPosterUrl() {
            return lessonPosterUrl;
        }
    }
}
