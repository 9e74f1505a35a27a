/*
 * Static helpers around the Youzan SDK: setup, logout, and url checks against the shop home
 * configured in ApiConfig.
 */
package cn.gallelia.android.mall.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.net.ApiConfig;

import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.basic.YouzanBasicSDKAdapter;
import com.youzan.androidsdk.tool.WebUtil;

public class YouzanUtils {
    public static void logout(Context context) {
        YouzanSDK.userLogout(context);
    }

    public static void init(Context context) {
        YouzanSDK.init(context, "YOUR_YOUZAN_CLIENT_ID", new YouzanBasicSDKAdapter());
    }

    public static boolean isHomePage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (ApiConfig.shopHomeUrl.equals(url)) {
            return true;
        }
        // Past the exact-match check, only the paths are compared, ignoring scheme, host and
        // query. For example, the home path with an extra query counts as home, while an empty
        // path on either side never matches.
        Uri uriHome = Uri.parse(ApiConfig.shopHomeUrl);
        Uri uriCurrent = Uri.parse(url);
        String path1 = uriHome.getPath();
        String path2 = uriCurrent.getPath();
        return !TextUtils.isEmpty(path1) && !TextUtils.isEmpty(path2) &&
                path1.equals(path2);
    }

    public static boolean isYouzanUrl(String url) {
        return WebUtil.isYouzanPage(url);
    }
}
