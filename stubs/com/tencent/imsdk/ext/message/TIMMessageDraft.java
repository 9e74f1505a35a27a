// Stand-in for the Tencent IM SDK (its native library cannot load here): conversations and messages are held in memory.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMElem;

import java.util.ArrayList;
import java.util.List;

public class TIMMessageDraft {
    private final List<TIMElem> elems = new ArrayList<>();
    private final long timestamp = System.currentTimeMillis() / 1000;

    public List<TIMElem> getElems() {
        return elems;
    }

    public void addElem(TIMElem elem) {
        elems.add(elem);
    }

    /**
     * Seconds.
     */
    public long getTimestamp() {
        return timestamp;
    }
}
