/*
 * Grid list item holding an image URL and a title, with the fixed view type 2 and span size 1.
 */
package cn.gallelia.android.model.bean;

import cn.gallelia.framework.model.BwBaseMultple;

public class AnimList extends BwBaseMultple {

    private String imgUrl;
    private String title;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Setters return this so they chain, as in new AnimList().setImgUrl(u).setTitle(t).
     */
    public AnimList setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public AnimList setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }
}
