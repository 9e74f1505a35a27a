package cn.gallelia.im.model.group;

import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

/**
 * Names and avatars of IM groups as the IM SDK has them stored locally; "" when unknown.
 */
public class GroupInfo {

    private static final GroupInfo INSTANCE = new GroupInfo();

    public static GroupInfo getInstance() {
        return INSTANCE;
    }

    public String getGroupName(String identify) {
        TIMGroupDetailInfo info = TIMGroupManagerExt.getInstance().queryGroupInfo(identify);
        return info == null || info.getGroupName() == null ? "" : info.getGroupName();
    }

    public String getGroupAvatar(String identify) {
        TIMGroupDetailInfo info = TIMGroupManagerExt.getInstance().queryGroupInfo(identify);
        return info == null || info.getFaceUrl() == null ? "" : info.getFaceUrl();
    }
}
