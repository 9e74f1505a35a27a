package cn.gallelia.android.model.bean;

import java.io.Serializable;

/**
 * A collected resource of the user (`collect/list`): its type and what was stored when it was
 * collected (parsed).
 */
public class CollectResourceModel implements Serializable {
    private ParsedBean parsed;

    public ParsedBean getParsed() {
        return parsed;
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
    }
}
