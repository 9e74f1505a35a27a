// Stand-in for the Tencent IM SDK (its native library cannot load here): conversations and messages are held in memory.
package com.tencent.imsdk;

/**
 * One stored size of a sent image; here the local file stands for every size.
 */
public class TIMImage {
    private final TIMImageType type;
    private final String url;
    private final long size;

    TIMImage(TIMImageType type, String url, long size) {
        this.type = type;
        this.url = url;
        this.size = size;
    }

    public TIMImageType getType() {
        return type;
    }

    public long getSize() {
        return size;
    }

    public long getWidth() {
        return 0;
    }

    public long getHeight() {
        return 0;
    }

    public String getUrl() {
        return url;
    }
}
