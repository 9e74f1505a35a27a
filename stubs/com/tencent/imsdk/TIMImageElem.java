// Stand-in for the Tencent IM SDK (its native library cannot load here): conversations and messages are held in memory.
package com.tencent.imsdk;

import java.io.File;
import java.util.ArrayList;

public class TIMImageElem extends TIMElem {
    private String path;
    private final ArrayList<TIMImage> images = new ArrayList<>();

    public TIMImageElem() {
        super(TIMElemType.Image);
    }

    /**
     * Filled when the message is sent: the original file under its own path.
     */
    public ArrayList<TIMImage> getImageList() {
        return images;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLevel(int level) {
    }

    void uploaded() {
        if (path != null && images.isEmpty()) {
            images.add(new TIMImage(TIMImageType.Original, path, new File(path).length()));
        }
    }
}
