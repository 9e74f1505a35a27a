/*
 * Fetches the user info from UserInfoHolder once, on first access, and both getters return that
 * same cached object.
 */
package cn.gallelia.android

import cn.gallelia.framework.provider.AppUserInfoInf
import cn.gallelia.framework.utils.UserInfoHolder

object UserInfoHelper {
    private val userInfo: AppUserInfoInf by lazy { UserInfoHolder.INSTANCE.getUserInfo() }

    fun getAppUserInfo(): AppUserInfoInf = userInfo

    fun getAppUserInfo2(): AppUserInfoInf = userInfo
}
