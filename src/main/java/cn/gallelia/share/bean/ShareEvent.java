package cn.gallelia.share.bean;

/**
 * EventBus event posted when a slogan was copied for a share: mType holds the slogan's text id and
 * mUrl its share type, as the statistics read them.
 */
public class ShareEvent {

    public int mType;
    public int mUrl;

    public ShareEvent(int textId, int shareType) {
        this.mType = textId;
        this.mUrl = shareType;
    }
}
