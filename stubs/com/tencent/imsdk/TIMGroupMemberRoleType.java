// Stand-in for the Tencent IM SDK (its native library cannot load here): conversations and messages are held in memory.
package com.tencent.imsdk;

public class TIMGroupMemberRoleType {
    public static final int ROLE_TYPE_NOT_MEMBER = 0;
    public static final int ROLE_TYPE_NORMAL = 200;
    public static final int ROLE_TYPE_ADMIN = 300;
    public static final int ROLE_TYPE_OWNER = 400;
}
