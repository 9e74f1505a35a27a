/*
 * Holds a two-level course tree: blocks each carry a title and a list of items, and each item
 * carries display text, an image URL, a link and a list of extra key/value pairs. It only holds
 * data set through its setters or by parsing.
 */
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

    public void setBlocks(List<Block> blocks) {
        this.blocks = blocks;
    }

    /**
     * One titled section of the tree; items is null when nothing sets it.
     */
    public static class Block {
        private String title;
        private List<Item> items;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<Item> getItems() {
            return items;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }
    }

    /**
     * One lesson entry of a block: title, content, image URL and link, plus its extra pairs.
     */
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

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImgURL() {
            return imgURL;
        }

        public void setImgURL(String imgURL) {
            this.imgURL = imgURL;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public List<Ext> getExt() {
            return ext;
        }

        public void setExt(List<Ext> ext) {
            this.ext = ext;
        }
    }

    /**
     * Extra data arrives as a list of pairs, so reading one key means walking the list and
     * comparing keys; two pairs with the same key are both kept.
     */
    public static class Ext {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
