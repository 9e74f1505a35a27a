// Stand-in for the Sobot chat SDK's ZhiChiConstant: the action of its unread-count broadcast (extra "noReadCount").
package com.sobot.chat.utils;

public final class ZhiChiConstant {

    public static final String sobot_unreadCountBrocast = "sobot_unreadCountBrocast";

    private ZhiChiConstant() {
    }
}
