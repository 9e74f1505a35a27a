package cn.gallelia.android.model.bean;

/**
 * The custom data of a system message: the page its tap opens.
 */
public class SystemMessageUser {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
