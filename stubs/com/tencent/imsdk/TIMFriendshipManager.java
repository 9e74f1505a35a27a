// Stand-in for the Tencent IM SDK (its native library cannot load here): conversations and messages are held in memory.
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriend;

import java.util.List;

/**
 * Profiles come from the IM server after login; no user is logged in here, so none is known.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public TIMUserProfile querySelfProfile() {
        return null;
    }

    public TIMUserProfile queryUserProfile(String identifier) {
        return null;
    }

    public TIMFriend queryFriend(String identifier) {
        return null;
    }

    public void getUsersProfile(List<String> identifiers, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> callBack) {
        callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
    }
}
