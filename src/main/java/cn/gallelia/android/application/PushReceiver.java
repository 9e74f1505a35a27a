/*
 * Dispatches JPush broadcasts by their action. Registration, custom-message and
 * notification-received actions only build a description, which is logged once at the end. A
 * notification-opened action reports the open to JPush, parses the JSON extra into a PushModel and
 * routes by its type. Rich-push, connection-change and unrecognised actions return early without
 * reaching the final log.
 */
package cn.gallelia.android.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.gallelia.android.constant.link.LinkNavigator;
import cn.gallelia.android.constant.model.model.LinkAnalysisType;
import cn.gallelia.android.home.view.MainActivity;
import cn.gallelia.android.home.view.WebViewActivity;
import cn.gallelia.android.model.bean.PushModel;
import cn.dortatro.utils.log.Logger;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

/**
 * Handles JPush broadcasts. Any exception inside is caught and logged, so a bad payload fails
 * without crashing the receiver.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // Only the first three branches fill desc and fall through to the log at the end,
            // because every later branch returns.
            String desc = "";

            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                desc = "[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                desc = "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE);
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                Logger.d("BW", "[MyReceiver] 接收到推送下来的通知", new Object[0]);

                // getInt gives 0 when the notification id extra is missing.
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

                desc = "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId;

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                Logger.d("BW", "[MyReceiver] 用户点击打开了通知", new Object[0]);

                // The open is reported with the message id before any navigation is attempted.
                JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));

                // If EXTRA_EXTRA is missing, getString returns null and this length call throws,
                // which ends in the catch below. An empty string skips routing.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA)
                        .length() > 0) {
                    Log.d("极光推送接受信息：", bundle.getString(JPushInterface.EXTRA_EXTRA));

                    PushModel pushModel = JSONObject.parseObject(bundle.getString(JPushInterface.EXTRA_EXTRA), PushModel.class);
                    if (pushModel != null) {
                        // Type 1 opens MainActivity at position 0, type 2 opens WebViewActivity
                        // with the URL, and type 3 resolves the URL with LinkNavigator. Any other
                        // type opens nothing.
                        switch (pushModel.getType()) {
                            case 1:
                                // A receiver context is not an activity, so FLAG_ACTIVITY_NEW_TASK
                                // is needed to start an activity from here.
                                context.startActivity(new Intent(context, MainActivity.class).putExtra("selectPosition", 0)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                break;
                            case 2:
                                Bundle bd = new Bundle();
                                // WebViewActivity is handed the URL under the key "WEB_PARAM_URL".
                                bd.putString("WEB_PARAM_URL", pushModel.getUrl());
                                context.startActivity(new Intent(context, WebViewActivity.class).putExtras(bd)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                break;
                            case 3:
                                LinkNavigator.open(context, pushModel.getUrl(), LinkAnalysisType.PUSH);
                                //用于push打开率
                                MobclickAgent.onEvent(context, "open", "push");
                                break;
                        }
                    }
                }
                // The early return skips the shared desc log, so opened notifications are logged
                // only by the debug lines above.
                return;

            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                return;
            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                // The connected state defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                Logger.e("BW", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected, new Object[0]);
                return;
            } else {
                Logger.d("BW", "[MyReceiver] Unhandled intent - " + intent.getAction(), new Object[0]);
                return;
            }
            Logger.d("BW", desc, new Object[0]);
        } catch (Exception e) {
            // The action and the stack trace are both logged, so a failed payload can be traced to
            // its broadcast type.
            Log.e("PushReceiver", "Failed to handle push intent: " + intent.getAction(), e);

        }

    }
}
