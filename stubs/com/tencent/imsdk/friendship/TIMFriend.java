// Stand-in for the Tencent IM SDK (its native library cannot load here): conversations and messages are held in memory.
package com.tencent.imsdk.friendship;

import java.io.Serializable;

public class TIMFriend implements Serializable {
    private final String remark;

    public TIMFriend(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }
}
