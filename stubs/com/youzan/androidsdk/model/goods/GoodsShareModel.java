// Stand-in for the Youzan shop SDK's GoodsShareModel: what a shop page shares.
package com.youzan.androidsdk.model.goods;

public class GoodsShareModel {

    private String title;
    private String desc;
    private String link;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
