/*
 * Keeps the push alias in the private "app_push" SharedPreferences file; getAlias returns an empty
 * string when none is stored, and setAlias writes asynchronously through apply.
 */
package cn.gallelia.android.push

import android.content.Context

/**
 * 推送别名 偏好设置
 */
class PushPrefs {
    companion object {
        private val prefsName = "app_push"
        private val aliasKey = "JpushAlias"

        fun getAlias(context: Context): String {
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(aliasKey, "") ?: ""
        }

        fun setAlias(context: Context, alias: String) {
            context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(aliasKey, alias).apply()
        }
    }
}
