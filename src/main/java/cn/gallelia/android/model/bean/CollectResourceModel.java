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
    }
}
