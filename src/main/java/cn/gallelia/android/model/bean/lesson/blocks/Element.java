/*
 * Models one element of a lesson block as an entity part and a parsed content part. The entity
 * carries the server id and type, plus two client-side counters that have setters and travel with
 * the element. The parsed part is one flat bean that holds the fields of every content kind at
 * once. For any element, only the fields of its own kind are filled and the rest keep their Java
 * defaults: null, 0 or 0.0. Both nested classes are static and Serializable, so an element can be
 * passed whole through Java serialization.
 */
package cn.gallelia.android.model.bean.lesson.blocks;

import java.io.Serializable;
import java.util.List;

/**
 * One element of a lesson block: an entity (type and play state) and its parsed content
 * (video, audio, text, image, question, link or a client-built entry).
 */
public class Element implements Serializable {

    private EntityBean entity;
    private ParsedBean parsed;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public ParsedBean getParsed() {
        return parsed;
    }

    public void setParsed(ParsedBean parsed) {
        this.parsed = parsed;
    }

    public static class EntityBean implements Serializable {
        /**
         * This is a long id, while ParsedBean's courseId and lessonId are ints, so moving a value
         * between them needs a range check.
         */
        private long id;
        /**
         * The entity type is a separate field from ParsedBean.type, and nothing here keeps the two
         * equal.
         */
        private int type;
        /** client side: times the audio was replayed, and the time played so far */
        private int currentReplayCount;
        /**
         * Both counters start at 0 on a new or freshly parsed element. They are not transient, so
         * a serialized copy carries the progress made so far.
         */
        private long playTime;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getCurrentReplayCount() {
            return currentReplayCount;
        }

        public void setCurrentReplayCount(int currentReplayCount) {
            this.currentReplayCount = currentReplayCount;
        }

        public long getPlayTime() {
            return playTime;
        }

        public void setPlayTime(long playTime) {
            this.playTime = playTime;
        }
    }

    /**
     * One shape serves every kind of element, so a reader must check the element's type before
     * trusting any field, because absent fields read as null or 0.
     */
    public static class ParsedBean implements Serializable {
        private String shortId;
        private long materialId;
        private String hls;
        /**
         * The question content is nested as a QuestionElement and is null whenever the reply
         * carries no question.
         */
        private QuestionElement parsedQuestion;
        /**
         * This pairs with bgDuration below. A null bgShortId means the reply gave no background
         * value.
         */
        private String bgShortId;
        private double bgDuration;
        /**
         * duration and totalDuration are separate doubles, so a length such as 12.5 stays exact
         * and the two can differ. Neither is derived from the other here.
         */
        private double duration;
        private double totalDuration;
        /**
         * replayNum comes with the content, while the entity's currentReplayCount is counted on
         * the client. Comparing the two is left to callers.
         */
        private int replayNum;
        /**
         * This list is null when the reply leaves it out, so check for null before iterating.
         */
        private List<String> content;
        private String subTitle;
        private String title;
        private int styleType;
        private int type;
        private String name;
        private String description;
        private String url;
        /**
         * Both sizes default to 0 when absent, so integer division width / height throws an
         * ArithmeticException when height is 0.
         */
        private int width;
        private int height;
        /**
         * These are int ids for a linked course and lesson, narrower than EntityBean.id.
         */
        private int courseId;
        private int lessonId;
        /**
         * A nested BriefElement, which is null when the reply has none.
         */
        private BriefElement expressionObj;

        public String getShortId() {
            return shortId;
        }

        public void setShortId(String shortId) {
            this.shortId = shortId;
        }

        public long getMaterialId() {
            return materialId;
        }

        public void setMaterialId(long materialId) {
            this.materialId = materialId;
        }

        public String getHls() {
            return hls;
        }

        public void setHls(String hls) {
            this.hls = hls;
        }

        public QuestionElement getParsedQuestion() {
            return parsedQuestion;
        }

        public void setParsedQuestion(QuestionElement parsedQuestion) {
            this.parsedQuestion = parsedQuestion;
        }

        public String getBgShortId() {
            return bgShortId;
        }

        public void setBgShortId(String bgShortId) {
            this.bgShortId = bgShortId;
        }

        public double getBgDuration() {
            return bgDuration;
        }

        public void setBgDuration(double bgDuration) {
            this.bgDuration = bgDuration;
        }

        public double getDuration() {
            return duration;
        }

        public void setDuration(double duration) {
            this.duration = duration;
        }

        public double getTotalDuration() {
            return totalDuration;
        }

        public void setTotalDuration(double totalDuration) {
            this.totalDuration = totalDuration;
        }

        public int getReplayNum() {
            return replayNum;
        }

        public void setReplayNum(int replayNum) {
            this.replayNum = replayNum;
        }

        public List<String> getContent() {
            return content;
        }

        public void setContent(List<String> content) {
            this.content = content;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getStyleType() {
            return styleType;
        }

        public void setStyleType(int styleType) {
            this.styleType = styleType;
        }

        public int getType() {
            return type;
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

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public int getLessonId() {
            return lessonId;
        }

        public void setLessonId(int lessonId) {
            this.lessonId = lessonId;
        }

        public BriefElement getExpressionObj() {
            return expressionObj;
        }

        public void setExpressionObj(BriefElement expressionObj) {
            this.expressionObj = expressionObj;
        }
    }
}
