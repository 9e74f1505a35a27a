package cn.gallelia.im.model.friendship;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;

/**
 * Profiles of IM users as the IM SDK has them stored locally.
 */
public class FriendshipInfo {

    private static final FriendshipInfo INSTANCE = new FriendshipInfo();

    public static FriendshipInfo getInstance() {
        return INSTANCE;
    }

    /**
     * Null when the SDK has no profile of this user yet.
     */
    public FriendProfile getProfile(String identify) {
        TIMFriendshipManager manager = TIMFriendshipManager.getInstance();
        TIMUserProfile profile = manager.queryUserProfile(identify);
        if (profile == null) {
            return null;
        }
        return new FriendProfile(profile, manager.queryFriend(identify));
    }

    /**
     * "" when the user's profile is not known.
     */
    public String getAvatarUrl(String identify) {
        FriendProfile profile = getProfile(identify);
        return profile == null || profile.getAvatarUrl() == null ? "" : profile.getAvatarUrl();
    }
}
