// Stand-in for the Sobot customer-service chat SDK: no chat service here; calls are accepted and no chat opens.
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;

public final class SobotApi {

    private SobotApi() {
    }

    public static void initSobotSDK(Context context, String appKey, String domain) {
    }

    public static void hideHistoryMsg(Context context, long seconds) {
    }

    public static void startSobotChat(Context context, Information information) {
    }

    public static void exitSobotChat(Context context) {
    }
}
