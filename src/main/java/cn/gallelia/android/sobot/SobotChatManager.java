package cn.gallelia.android.sobot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.constant.AppStatistics;
import cn.gallelia.android.model.bean.UserBean;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.utils.AppUtil;
import cn.gallelia.utils.apk.AppUtils;

import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.utils.ZhiChiConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * Lazy singleton through the holder class, created once on the first getInstance call.
 */
public final class SobotChatManager {
    private UnreadListener unreadListener;
    private final Information chatInfo = new Information();

    /**
     * Login state and device details are read once here. A login after the first getInstance is
     * not reflected in the customer fields.
     */
    private SobotChatManager() {
        // The SDK broadcasts unread counts inside the app.
        IntentFilter unreadFilter = new IntentFilter(ZhiChiConstant.sobot_unreadCountBrocast);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            BwApplication.getAppContext().registerReceiver(new UnreadReceiver(), unreadFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            BwApplication.getAppContext().registerReceiver(new UnreadReceiver(), unreadFilter);
        }
        chatInfo.setAppkey("YOUR_SOBOT_APP_KEY");
        Map<String, String> userInfo = new HashMap<>();
        if (AppUserInfo.getInstance().isLogin()) {
            UserBean userBean = AppUserInfo.getInstance().getUserFromLocal();
            if (userBean != null) {
                // The id is narrowed with intValue before formatting, so ids outside the int range
                // are truncated.
                userInfo.put("customField7", String.format("%s(%s)", userBean.getMobile(),
                        Long.valueOf(userBean.getId().intValue())));
                userInfo.put("customField1", userBean.getWeChatName());
            }
        }
        Context appContext = BwApplication.getAppContext();
        // For example, version name 3.1.0 and code 310 give "v3.1.0(310)".
        userInfo.put("customField2", String.format("v%s(%s)",
                AppUtils.getAppVersionName(appContext), AppUtils.getAppVersionCode(appContext)));
        userInfo.put("customField4", AppUtil.getChannelName());
        userInfo.put("customField6",
                String.format("Android %s, %s, %s",
                        AppUtils.getBuildVersionRelease(),
                        AppUtils.getDeviceBrand(),
                        AppUtils.getBuildModel()));
        chatInfo.setCustomerFields(userInfo);
        chatInfo.setInitModeType(-1);
        chatInfo.setShowSatisfaction(true);
        // 12 * 60 * 60 = 43200, twelve hours counted in seconds.
        SobotApi.hideHistoryMsg(appContext, 12 * 60 * 60);
    }

    public static void init(Context context, String domain) {
        SobotApi.initSobotSDK(context, "YOUR_SOBOT_APP_KEY", domain);
    }

    public void startChat(Context context, String entrySource) {
        startChatWithRemark(context, "", entrySource);
    }

    public void startChatWithRemark(Context context, String remark, String entrySource) {
        // An empty remark keeps whatever remark the shared chatInfo already held from an earlier
        // call.
        if (!TextUtils.isEmpty(remark)) {
            chatInfo.setRemark(remark);
        }
        SobotApi.startSobotChat(context, chatInfo);
        // -1 is sent when the chat opens. Broadcast counts are never below 0 when the extra is
        // missing.
        if (unreadListener != null) {
            unreadListener.onUnreadCountChanged(-1);
        }
        AppStatistics.entrySobot(context, entrySource);
    }

    public void exitChat(final Context context) {
        SobotApi.exitSobotChat(context);
    }

    public static SobotChatManager getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        private static final SobotChatManager instance = new SobotChatManager();
    }

    private class UnreadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0.
            int countUnread = intent.getIntExtra("noReadCount", 0);
            if (unreadListener != null) {
                unreadListener.onUnreadCountChanged(countUnread);
            }
        }
    }

    public interface UnreadListener {
        void onUnreadCountChanged(int countUnread);
    }
}
