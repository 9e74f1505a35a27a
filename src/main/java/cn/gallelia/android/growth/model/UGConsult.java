package cn.gallelia.android.growth.model;

/**
 * The consultant (teacher) assigned to the user's channel class: name, avatar, WeChat ID and
 * WeChat QR code.
 */
public class UGConsult {
    private String name;
    private String avatar;
    private String wechatID;
    private String wechatQR;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getWechatID() {
        return wechatID;
    }

    public void setWechatID(String wechatID) {
        this.wechatID = wechatID;
    }

    public String getWechatQR() {
        return wechatQR;
    }

    public void setWechatQR(String wechatQR) {
        this.wechatQR = wechatQR;
    }
}
