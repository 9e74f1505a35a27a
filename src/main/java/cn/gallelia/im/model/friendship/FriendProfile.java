package cn.gallelia.im.model.friendship;

import android.text.TextUtils;

import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.friendship.TIMFriend;

/**
 * An IM user's profile, with the remark given to them if they are a friend.
 */
public class FriendProfile {

    private final TIMUserProfile profile;
    private final TIMFriend friend;

    public FriendProfile(TIMUserProfile profile, TIMFriend friend) {
        this.profile = profile;
        this.friend = friend;
    }

    /**
     * The remark, else the nickname, else the user id.
     */
    public String getName() {
        if (friend != null && !TextUtils.isEmpty(friend.getRemark())) {
            return friend.getRemark();
        }
        if (!TextUtils.isEmpty(profile.getNickName())) {
            return profile.getNickName();
        }
        return profile.getIdentifier();
    }

    public String getAvatarUrl() {
        return profile.getFaceUrl();
    }
}
