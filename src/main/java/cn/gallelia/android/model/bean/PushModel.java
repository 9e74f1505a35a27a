package cn.gallelia.android.model.bean;

/**
 * The extra of a push notification: type 1 course tab, 2 web page at url, 3 app link in url.
 */
public class PushModel {
    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
