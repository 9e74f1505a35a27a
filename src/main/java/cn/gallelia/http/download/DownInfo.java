/*
 * Carries one download through HttpDownManager: the url and the listener are fixed at creation,
 * and the target path is set afterwards.
 */
package cn.gallelia.http.download;

import cn.gallelia.http.listener.HttpDownOnNextListener;

/** One download: the url, where it is saved, and who hears of it. */
public class DownInfo {
    private final String url;
    private final HttpDownOnNextListener<DownInfo> listener;
    /**
     * This must be set before startDown, which builds the target File from it and writes a ".tmp"
     * sibling next to it.
     */
    private String savePath;

    public DownInfo(String url, HttpDownOnNextListener<DownInfo> listener) {
        this.url = url;
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    public HttpDownOnNextListener<DownInfo> getListener() {
        return listener;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
