package cn.gallelia.im;

import android.text.TextUtils;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

/**
 * The IM user now logged in: name, avatar and role in a group, as the IM SDK has them stored locally.
 */
public class CurrentUser {

    private static final CurrentUser INSTANCE = new CurrentUser();

    public static CurrentUser getInstance() {
        return INSTANCE;
    }

    /**
     * The nickname of the own profile; originalName when no nickname is stored.
     */
    public String getDisplayName(String originalName) {
        TIMUserProfile profile = TIMFriendshipManager.getInstance().querySelfProfile();
        if (profile == null || TextUtils.isEmpty(profile.getNickName())) {
            return originalName;
        }
        return profile.getNickName();
    }

    /**
     * The name others use to mention this user ("@name") in the group: the nickname, else the user id.
     */
    public String getName(String groupId) {
        return getDisplayName(IMManager.getInstance().getUserId());
    }

    public String getAvatarUrl() {
        TIMUserProfile profile = TIMFriendshipManager.getInstance().querySelfProfile();
        return profile == null || profile.getFaceUrl() == null ? "" : profile.getFaceUrl();
    }

    public boolean isGroupOwner(String groupId) {
        TIMGroupDetailInfo info = TIMGroupManagerExt.getInstance().queryGroupInfo(groupId);
        return info != null && IMManager.getInstance().getUserId().equals(info.getGroupOwner());
    }

    /**
     * Whether the sender of the message is an admin of its group; for own messages the stored own role.
     */
    public boolean isGroupAdmin(TIMMessage message) {
        if (message.isSelf()) {
            TIMGroupDetailInfo info = TIMGroupManagerExt.getInstance().queryGroupInfo(message.getConversation().getPeer());
            return info != null && info.getRole() == TIMGroupMemberRoleType.ROLE_TYPE_ADMIN;
        }
        TIMGroupMemberInfo info = message.getSenderGroupMemberProfile();
        return info != null && info.getRole() == TIMGroupMemberRoleType.ROLE_TYPE_ADMIN;
    }
}
