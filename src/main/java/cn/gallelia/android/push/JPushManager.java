/*
 * Wraps push SDK setup in a singleton created on first use. init configures the SDK on a new
 * thread, setting debug mode, the store channel and initialization, and then registers the user id
 * as the alias. setAlias skips the call when the alias is empty or equals the one kept in
 * PushPrefs. Its callback writes PushPrefs only on result code 0, so a failed attempt leaves the
 * stored alias unchanged and a later call tries again.
 */
package cn.gallelia.android.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.gallelia.android.push.PushPrefs;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * 极光推送管理类 <br>
 * 1.提供初始化的方法 <br>
 */

public class JPushManager {

    private JPushManager() {

    }

    public static JPushManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 初始化极光推送
     * @param userId  用户的id
     * @param channel 当前应用所在的应用商店
     */
    public void init(final Context context, final int userId, final String channel) {
        // The whole sequence runs on a fresh background thread, so setAlias is also called from
        // that thread. Each init call starts another thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JPushInterface.setDebugMode(true);
                JPushInterface.setChannel(context, channel);
                JPushInterface.init(context);
                // The numeric user id is turned into text; repeated inits with the same id stop at
                // the PushPrefs check.
                setAlias(context, String.valueOf(userId));
            }
        }).start();
    }

    /**
     * 推送别名
     */
    @SuppressLint("HandlerLeak")
    public void setAlias(final Context context, final String alias) {
        try {
            // Comparing with the stored alias avoids re-registering an alias that already
            // succeeded.
            if (TextUtils.isEmpty(alias) || PushPrefs.Companion.getAlias(context).equals(alias)) {
                return;
            }
            TagAliasCallback mAliasCallback = new TagAliasCallback() {

                @Override
                public void gotResult(int code, String alias, Set<String> tags) {
                    String logs;
                    // Only code 0 stores the alias; code 6002 and every other code are just
                    // logged, and no retry is scheduled here.
                    switch (code) {
                        case 0:
                            logs = "JPush成功设置alias :" + alias;
                            PushPrefs.Companion.setAlias(context, alias);
                            break;
                        case 6002:
                            logs = "JPush延迟 60 秒来调用 Handler 设置别名.";
                            break;
                        default:
                            logs = "JPush设置jpush别名异常 = " + code;
                            break;
                    }
                    Log.e(logTag, logs);
                }
            };
            Log.e(logTag, "调用 JPush 接口来设置别名" + alias);
            JPushInterface.setAlias(context, alias, mAliasCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String logTag = "JPushUtil";

    /**
     * The holder class is initialized by the JVM on the first getInstance call, which creates the
     * single instance once.
     */
    private static class InstanceHolder {
        private final static JPushManager INSTANCE = new JPushManager();
    }
}
