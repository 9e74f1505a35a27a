/*
 * Holds one cookie key and value together with a yzOpenId string. It is Serializable, so all three
 * can be passed as one object.
 */
package cn.gallelia.android.model.bean;

import java.io.Serializable;

/**
 * 有赞cookie
 */
public class YouZanCookie implements Serializable {
    /**
     * These fields are package-private, so classes in this package can read and write them
     * directly without the chained setters.
     */
    String cookieKey;
    String cookieValue;
    String yzOpenId;

    public String getCookieKey() {
        return cookieKey;
    }

    public String getCookieValue() {
        return cookieValue;
    }

    public String getYzOpenId() {
        return yzOpenId;
    }

    public YouZanCookie setCookieKey(String cookieKey) {
        this.cookieKey = cookieKey;
        return this;
    }

    public YouZanCookie setCookieValue(String cookieValue) {
        this.cookieValue = cookieValue;
        return this;
    }

    public YouZanCookie setYzOpenId(String yzOpenId) {
        this.yzOpenId = yzOpenId;
        return this;
    }
}
