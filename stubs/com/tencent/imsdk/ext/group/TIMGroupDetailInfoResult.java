// Stand-in for the Tencent IM SDK (its native library cannot load here): conversations and messages are held in memory.
package com.tencent.imsdk.ext.group;

public class TIMGroupDetailInfoResult extends TIMGroupDetailInfo {
    public TIMGroupDetailInfoResult(String groupName, String groupOwner, String groupNotification, String faceUrl, int role) {
        super(groupName, groupOwner, groupNotification, faceUrl, role);
    }
}
