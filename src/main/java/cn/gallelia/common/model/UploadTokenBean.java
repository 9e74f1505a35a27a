/*
 * A mutable holder with a plain getter and setter for each field and no checks, so any field stays
 * null until it is set.
 */
package cn.gallelia.common.model;

/**
 * 七牛上传凭证：token、文件key，以及上传后文件的地址
 */
public class UploadTokenBean {
    private String token;
    private String key;
    private String url;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
