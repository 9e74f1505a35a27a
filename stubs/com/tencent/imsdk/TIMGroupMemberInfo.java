// Stand-in for the Tencent IM SDK (its native library cannot load here): conversations and messages are held in memory.
package com.tencent.imsdk;

import java.io.Serializable;
import java.util.Map;

public class TIMGroupMemberInfo implements Serializable {
    private final String user;
    private final String nameCard;
    private final int role;
    private final Map<String, byte[]> customInfo;

    public TIMGroupMemberInfo(String user, String nameCard, int role, Map<String, byte[]> customInfo) {
        this.user = user;
        this.nameCard = nameCard;
        this.role = role;
        this.customInfo = customInfo;
    }

    public int getRole() {
        return role;
    }

    public String getUser() {
        return user;
    }

    public String getNameCard() {
        return nameCard;
    }

    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }
}
