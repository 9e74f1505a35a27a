/*
 * Holds a page of feedback items with the total page count; each item has an id, text, a creation
 * time, a status code and an optional wrapper of image URLs.
 */
package cn.gallelia.android.model.bean;

import java.util.List;

/**
 * One page of the user's feedback ({@code feedback/my/list}); the detail endpoint returns a list of
 * the same items (the feedback and its replies/appends).
 */
public class FeedBackListBean {
    private int totalPage;
    private List<ItemsBean> items;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {
        private int id;
        private String content;
        /** creation time, milliseconds */
        private long ct;
        /** 0 = not replied yet */
        private int stat;
        /**
         * Null unless set, so a caller must check it before reading the URL list.
         */
        private ImageUrlConfBean imageUrlConf;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Milliseconds can be read straight into a Date, e.g. 86400000 is one day after the epoch.
         */
        public long getCt() {
            return ct;
        }

        public void setCt(long ct) {
            this.ct = ct;
        }

        public int getStat() {
            return stat;
        }

        public void setStat(int stat) {
            this.stat = stat;
        }

        public ImageUrlConfBean getImageUrlConf() {
            return imageUrlConf;
        }

        public void setImageUrlConf(ImageUrlConfBean imageUrlConf) {
            this.imageUrlConf = imageUrlConf;
        }
    }

    /**
     * Wraps the image URL list in its own object, so reaching a URL takes two steps:
     * getImageUrlConf, then getImageUrls.
     */
    public static class ImageUrlConfBean {
        private List<String> imageUrls;

        public List<String> getImageUrls() {
            return imageUrls;
        }

        public void setImageUrls(List<String> imageUrls) {
            this.imageUrls = imageUrls;
        }
    }
}
