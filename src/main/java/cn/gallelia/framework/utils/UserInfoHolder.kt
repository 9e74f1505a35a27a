/*
 * Gives global access to the user info service, which is looked up once by ARouter path and held
 * lazily in the companion; every accessor, instance or static, returns that same object.
 */
package cn.gallelia.framework.utils

import cn.gallelia.framework.provider.AppUserInfoInf
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 全局获取用户信息服务（"/user/appUserInfo"）
 */
class UserInfoHolder private constructor() {

    fun getUserInfo(): AppUserInfoInf = appUserInfo

    companion object {
        @JvmField
        val INSTANCE = UserInfoHolder()

        @JvmField
        val instance = INSTANCE

        /**
         * Resolved through ARouter on first use.
         */
        val appUserInfo: AppUserInfoInf by lazy {
            // A null or wrongly typed result from navigation makes this cast throw, and lazy then
            // tries the lookup again on the next access.
            ARouter.getInstance().build("/user/appUserInfo").navigation() as AppUserInfoInf
        }

        fun getInstance(): AppUserInfoInf = appUserInfo

        fun getUserInfo(): AppUserInfoInf = appUserInfo

        fun provider(): AppUserInfoInf = appUserInfo
    }
}
