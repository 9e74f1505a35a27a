package cn.gallelia.android.model.bean;

import cn.gallelia.framework.model.BwBaseMultple;

import java.io.Serializable;

/**
 * A collected resource of the user (`collect/list`), a row (type 2) of the collection lists:
 * what was stored when it was collected (parsed).
 */
public class CollectResourceModel extends BwBaseMultple implements Serializable {
    /** The row type the collection adapters register their layout under. */
    private static final int ITEM_TYPE = 2;

    private ParsedBean parsed;
    /** The collect type it was stored under (1 songs, 2 words, 3 courses, 4 cartoons, 5 articles). */
    private int type;

    public int getType() {
        return type;
    }

    public ParsedBean getParsed() {
        return parsed;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }

    public static class ParsedBean implements Serializable {
        private long sourceId;
            private String url;
        private String chName;
        private String enName;
        private String content;
        private String image;
        private double duration;
        private long course_id;

        public long getSourceId() {
            return sourceId;
        }

        public String getUrl() {
            return url;
        }

        public String getChName() {
            return chName;
        }

        public String getEnName() {
            return enName;
        }

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }

        public double getDuration() {
            return duration;
        }

        public long getCourse_id() {
            return course_id;
        }

        public void setSourceId(long sourceId) {
            this.sourceId = sourceId;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setChName(String chName) {
            this.chName = chName;
        }

        public void setEnName(String enName) {
            this.enName = enName;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setDuration(double duration) {
            this.duration = duration;
        }

        public void setCourse_id(long course_id) {
            this.course_id = course_id;
        }
    }

    public void setParsed(ParsedBean parsed) {
        this.parsed = parsed;
    }
}
