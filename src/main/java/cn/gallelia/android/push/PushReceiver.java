/*
 * Receives push broadcasts and logs registration, custom-message and notification arrival. When a
 * notification is opened, it reports the open, parses the EXTRA JSON into a PushModel and routes
 * by type to the main screen, a web page or a deep link. When the main activity is not present and
 * isSystemEMEI reports true, routing is deferred to PendingPushTask on the main handler. That task
 * polls until the main activity exists or its retry limit is reached.
 */
package cn.gallelia.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.home.view.MainActivity;
import cn.gallelia.android.home.view.WebViewActivity;
import cn.gallelia.android.model.bean.PushModel;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.PhoneUtils;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;

import cn.dortatro.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Broadcasts without extras are ignored entirely, including their action.
        if (bundle == null) {
            return;
        }

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String registrationId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Logger.log("PushReceiver", "[MyReceiver] 接收Registration Id : " + registrationId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Logger.log("PushReceiver", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Logger.log("PushReceiver", "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Logger.log("PushReceiver", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Logger.log("PushReceiver", "[MyReceiver] 用户点击打开了通知");

            // The open is reported with the message id before any navigation happens.
            JPushInterface.reportNotificationOpened(context, bundle.getString("cn.jpush.android.MSG_ID"));

            if (!TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                Log.d("极光推送接受信息：", bundle.getString("cn.jpush.android.EXTRA"));
                //1 跳转至课程页面
                //2 跳转至网页
                //3 跳转至App
                PushModel pushModel = JSON.parseObject(bundle.getString("cn.jpush.android.EXTRA"), PushModel.class);
                // 华为机型且主页面不存在时，等待主页面出现后再处理
                boolean isExistMainActivity = PhoneUtils.isExistMainActivity(context, MainActivity.class);
                boolean systemEMEI = PhoneUtils.isSystemEMEI();
                Logger.log("PushReceiver", "是华为：" + systemEMEI + "   是否活动：" + isExistMainActivity);
                // Deferral needs both conditions; otherwise routing happens immediately from the
                // receiver.
                if (!isExistMainActivity && systemEMEI) {
                    // post runs the first check without delay; later checks are spaced 500 ms
                    // apart by the task itself.
                    BwApplication.getMainHandler().post(new PendingPushTask(context, pushModel));
                    Logger.log("PushReceiver", "开始解析-：runnable再次解析");
                } else {
                    Logger.log("PushReceiver", "不是华为机型或者应用是活动状态开始解析");
                    handlePushModel(context, pushModel);
                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                // 富媒体回调不做处理

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.log("PushReceiver", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.log("PushReceiver", "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        }

    }

    /**
     * A null model, or a type other than 1, 2 or 3, starts nothing.
     */
    private static void handlePushModel(Context context, PushModel pushModel) {
        if (pushModel == null) {
            return;
        }

        switch (pushModel.getType()) {
            case 1:
                // Type 1 opens the main screen with selectPosition 0. NEW_TASK is required because
                // a receiver context has no activity task.
                context.startActivity(new Intent(context, MainActivity.class).putExtra("selectPosition", 0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)); // 跳转至主页面,设置进课程
                break;
            case 2:
                // H5的形式
                Bundle bundle = new Bundle();
                // Type 2 passes the pushed URL to the web screen under WEB_PARAM_URL.
                bundle.putString("WEB_PARAM_URL", pushModel.getUrl());
                context.startActivity(new Intent(context, WebViewActivity.class)
                        .putExtras(bundle)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case 3:
                String schema = pushModel.getUrl();
                // An empty link stops here, so neither the activity nor the tracking event
                // happens.
                if (TextUtils.isEmpty(schema)) {
                    return;
                }
                context.startActivity(new Intent(context, MainActivity.class).setData(Uri.parse(schema)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                Map<String, String> params = new HashMap<>(2);
                params.put("type", "push");
                params.put("url", schema);
                // The "open" event is tracked only for deep-link pushes, after the activity start.
                StatisticManager.getInstance().trackEvent("open", params);
                break;
            default:
                break;
        }
    }

    /**
     * Holds one pending push and re-posts itself until it can route it; retryCount lives in this
     * instance, so each push counts separately.
     */
    private final static class PendingPushTask implements Runnable {
        private int retryCount = 0;
        private Context context;
        private PushModel model;

        public PendingPushTask(Context context, PushModel model) {
            this.context = context;
            this.model = model;
        }

        @Override
        public void run() {
            // Trace: runs 1 to 7 raise the count from 0 to 7, each posting a 500 ms retry while
            // the main activity is missing. Run 8 sees 7 > 6 and routes anyway, about 3.5 s after
            // the first check.
            if (retryCount > 6) {
                retryCount = 0;
                // Removes any other queued copy of this runnable so routing happens only once.
                BwApplication.getMainHandler().removeCallbacks(this);
                handlePushModel(context, model);
                return;
            }
            retryCount++;
            if (PhoneUtils.isExistMainActivity(context, MainActivity.class)) {
                retryCount = 0;
                Logger.log("PushReceiver", "runnable -- 开始解析");
                BwApplication.getMainHandler().removeCallbacks(this);
                handlePushModel(context, model);
            } else {
                Logger.log("PushReceiver", "500秒后尝试解析");
                // Schedules the next check; the task keeps its count because the same instance is
                // re-posted.
                BwApplication.getMainHandler().postDelayed(this, 500);
            }
        }
    }
}
