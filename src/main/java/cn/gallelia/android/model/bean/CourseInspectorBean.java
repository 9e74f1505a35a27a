package cn.gallelia.android.model.bean;

import java.util.List;

/**
 * The course tree of the course inspector ({@code page/tuoci}): blocks, each with its lesson items.
 */
public class CourseInspectorBean {
    private List<Block> blocks;

    public List<Block> getBlocks() {
        return blocks;
    }

    public static class Block {
        private String title;
        private List<Item> items;

        public String getTitle() {
            return title;
        }

        public List<Item> getItems() {
            return items;
        }
    }

    public static class Item {
        private String title;
        private String content;
        private String imgURL;
        private String link;
        /** extra key/value pairs, e.g. "miniID" for the mini-program share */
        private List<Ext> ext;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImgURL() {
            return imgURL;
        }

        public String getLink() {
            return link;
        }

        public List<Ext> getExt() {
            return ext;
        }
    }

    public static class Ext {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
