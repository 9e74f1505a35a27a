/*
 * Holds the WeChat app credentials for the whole process; WXApiClient.getAccessToken reads both
 * fields at call time, so setCredentials must run first.
 */
package cn.gallelia.android.wxapi;

public class WxConfig {
    public static String appId;
    public static String appSecret;

    public static void setCredentials(String appId, String appSecret) {
        WxConfig.appId = appId;
        WxConfig.appSecret = appSecret;
    }
}
