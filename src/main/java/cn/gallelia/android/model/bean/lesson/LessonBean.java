/*
 * Holds one lesson in two parts: the server entity with its id, name, description and type, and
 * the parsed teacher config with the pre-class video id, its duration and two poster urls. Every
 * class here is Serializable and both nested classes are static, so a whole lesson can be written
 * with Java serialization, for example into an Intent extra.
 */
package cn.gallelia.android.model.bean.lesson;

import java.io.Serializable;

/**
 * The lesson of a LessonModel: its entity (id, name, type: 2 = review lesson) and the parsed
 * teacher config (pre-class video and posters).
 */
public class LessonBean implements Serializable {

    private EntityBean entity;
    /**
     * The field is named parsed to match the reply key, and it holds the teacher config, not the
     * entity.
     */
    private TeacherConfigBean parsed;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public TeacherConfigBean getParsed() {
        return parsed;
    }

    public void setParsed(TeacherConfigBean parsed) {
        this.parsed = parsed;
    }

    public static class EntityBean implements Serializable {
        private int id;
        private String name;
        private String description;
        /**
         * Comparing this with 2 tells a review lesson from the others. Other values are not told
         * apart here.
         */
        private int type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public static class TeacherConfigBean implements Serializable {
        /** pre-class video */
        private String shortId;
        private String posterImgUrl;
        /**
         * It is a double, so a fractional value from the reply is kept rather than cut off.
         */
        private double duration;
        /**
         * This is separate from posterImgUrl, so the two posters can differ, and either one may be
         * null when the reply leaves it out.
         */
        private String lessonPosterUrl;

        public String getShortId() {
            return shortId;
        }

        public void setShortId(String shortId) {
            this.shortId = shortId;
        }

        public String getPosterImgUrl() {
            return posterImgUrl;
        }

        public void setPosterImgUrl(String posterImgUrl) {
            this.posterImgUrl = posterImgUrl;
        }

        public double getDuration() {
            return duration;
        }

        public void setDuration(double duration) {
            this.duration = duration;
        }

        public String getLessonPosterUrl() {
            return lessonPosterUrl;
        }

        public void setLessonPosterUrl(String lessonPosterUrl) {
            this.lessonPosterUrl = lessonPosterUrl;
        }
    }
}
