package cn.gallelia.android

import cn.gallelia.framework.provider.AppUserInfoInf
import cn.gallelia.framework.utils.UserInfoHolder

object UserInfoHelper {
    /**
     * Captured on first read, and later reads reuse it without asking the holder.
     */
    val appUserInfo: AppUserInfoInf by lazy { UserInfoHolder.INSTANCE.getUserInfo() }
}
