/*
 * Wraps StatisticManager event reporting in static helpers, each building a small string map of
 * parameters and sending it under a fixed or caller-given event name. The helpers hold no state of
 * their own and fetch the manager singleton on each call, so they can be called in any order.
 */
package cn.gallelia.android

import android.text.TextUtils

import cn.gallelia.statistic.StatisticManager

/**
 * 统计事件上报
 */
class StatsTracker {
    companion object {

        /**
         * 埋点-界面浏览事件 account.
         *
         * @param page 界面
         */
        @JvmStatic
        fun trackPage(page: String) {
            // Capacity one fits the single ui key; trackPage("home") sends event account with
            // {ui=home}.
            val params: MutableMap<String, String> = HashMap(1)
            params["ui"] = page
            StatisticManager.getInstance().onEvent("account", params)
        }

        /**
         * 埋点-点击事件.
         *
         * @param eventName 事件名
         * @param ifSuccess 点击是否成功
         */
        @JvmStatic
        fun trackEvent(eventName: String?, ifSuccess: String?) {
            val params: MutableMap<String, String> = HashMap(1)
            // Null or empty ifSuccess is left out, so the event still goes with an empty map; the
            // !! cannot throw because isEmpty already rejected null.
            if (!TextUtils.isEmpty(ifSuccess)) {
                params["if_success"] = ifSuccess!!
            }
            // eventName is forwarded unchecked, null included.
            StatisticManager.getInstance().onEvent(eventName, params)
        }

        /**
         * 埋点-结果页打点.
         *
         * @param eventName 事件名
         * @param ifSuccess 结果
         */
        @JvmStatic
        fun trackResult(eventName: String?, ifSuccess: String?) {
            val params: MutableMap<String, String> = HashMap(1)
            // Same rule as trackEvent: ifSuccess "1" yields {if_success=1}, while "" yields {}.
            if (!TextUtils.isEmpty(ifSuccess)) {
                params["if_success"] = ifSuccess!!
            }
            StatisticManager.getInstance().onEvent(eventName, params)
        }

        /**
         * 埋点-登录成功 login.
         *
         * @param way 登录方式
         */
        @JvmStatic
        fun trackLoginSuccess(way: String) {
            val params: MutableMap<String, String> = HashMap(2)
            // Step is fixed here, so this shares the login event with trackLoginStep.
            params["step"] = "成功"
            params["way"] = way
            StatisticManager.getInstance().onEvent("login", params)
        }

        /**
         * 点击事件上报，带跳转目标.
         *
         * @param eventName 事件名称
         * @param goTo 去哪里
         */
        @JvmStatic
        fun trackGoto(eventName: String?, goTo: String?) {
            val params: MutableMap<String, String> = HashMap(1)
            // A blank goTo drops the goto key, but the event is still reported.
            if (!TextUtils.isEmpty(goTo)) {
                params["goto"] = goTo!!
            }
            StatisticManager.getInstance().onEvent(eventName, params)
        }

        /**
         * 注册按钮点击事件(register_btn_click).
         *
         * @param source 入口
         * @param buttonName 注册按钮名称
         */
        @JvmStatic
        fun trackRegisterButtonClick(source: String, buttonName: String) {
            val params: MutableMap<String, String> = HashMap(2)
            params["source"] = source
            params["button_name"] = buttonName
            StatisticManager.getInstance().onEvent("register_btn_click", params)
        }

        /**
         * 登录流程步骤打点 login.
         *
         * @param step 步骤名称
         */
        @JvmStatic
        fun trackLoginStep(step: String) {
            // Only step goes under login; trackLoginStepWithSource adds the entry point as source.
            val params: MutableMap<String, String> = HashMap(1)
            params["step"] = step
            StatisticManager.getInstance().onEvent("login", params)
        }

        /**
         * 登录流程步骤打点 login，带来源.
         *
         * @param step 步骤名称
         * @param source 来源
         */
        @JvmStatic
        fun trackLoginStepWithSource(step: String, source: String) {
            val params: MutableMap<String, String> = HashMap(2)
            params["step"] = step
            params["source"] = source
            StatisticManager.getInstance().onEvent("login", params)
        }
    }
}
