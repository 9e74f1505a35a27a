/*
 * Decides before playback whether a resource may be played in full: a null resource or one not
 * marked VIP passes, and a VIP resource needs a logged-in VIP user.
 */
package cn.gallelia.framework.utils.audio.vip;

import cn.gallelia.framework.provider.AppUserInfoInf;
import cn.gallelia.framework.utils.UserInfoHolder;
import cn.gallelia.player.audio.ResourceModel;

/**
 * 播放前的VIP检查：VIP资源只有VIP用户可以完整播放
 */
public class AudioPermissionChecker {

    private AudioPermissionChecker() {
    }

    public static boolean canPlay(ResourceModel resource) {
        if (resource == null || !resource.isVip()) {
            return true;
        }
        // The user service is resolved through UserInfoHolder on its first use.
        AppUserInfoInf userInfo = UserInfoHolder.Companion.getUserInfo();
        return userInfo.isLogin() && userInfo.isVip();
    }

    public static boolean hasPermission(ResourceModel resource) {
        return canPlay(resource);
    }
}
