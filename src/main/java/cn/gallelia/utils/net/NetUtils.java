/*
 * Forwards the connectivity check to NetWorkUtils.IsNetWorkEnable unchanged.
 */
package cn.gallelia.utils.net;

import android.content.Context;

import cn.gallelia.utils.NetWorkUtils;

public class NetUtils {

    public static boolean isNetworkConnected(Context context) {
        return NetWorkUtils.IsNetWorkEnable(context);
    }
}
