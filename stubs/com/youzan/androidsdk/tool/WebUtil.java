// Stand-in for the Youzan shop SDK's WebUtil.isYouzanPage: whether a URL is on the shop's hosts.
package com.youzan.androidsdk.tool;

import android.net.Uri;
import android.text.TextUtils;

public final class WebUtil {

    private static final String[] SHOP_HOSTS = {"youzan.com", "youzanyun.com"};

    private WebUtil() {
    }

    public static boolean isYouzanPage(String url) {
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (String shopHost : SHOP_HOSTS) {
            if (host.equals(shopHost) || host.endsWith("." + shopHost)) {
                return true;
            }
        }
        return false;
    }
}
