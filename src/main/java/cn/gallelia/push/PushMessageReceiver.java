package cn.gallelia.push;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 自定义极光推送接收器
 */
public class PushMessageReceiver extends JPushMessageReceiver {
}
