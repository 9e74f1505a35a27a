/*
 * Turns the system connectivity-change broadcast into an app-local broadcast carrying one status
 * code: 0 for no connection, 1 for Wi-Fi, 2 for any other connection. Other actions are ignored,
 * and nothing is sent when the connectivity service is unavailable. Listeners subscribe through
 * LocalBroadcastManager to the action and read the int extra.
 */
package cn.gallelia.android.utils.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 网络状态变更广播
 */
public class NetStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context
                    .CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return;
            }
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // Defaults to 2, so on API 23 and later a connected network of any type other than
            // Wi-Fi, such as mobile, keeps 2.
            int status = 2;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (activeNetInfo != null &&
                        (activeNetInfo.isConnected() || activeNetInfo.isConnectedOrConnecting())) {
                    if (ConnectivityManager.TYPE_WIFI == activeNetInfo.getType()) {
                        status = 1;
                    }
                } else {
                    status = 0;
                }
            } else {
                // Older releases query Wi-Fi and mobile separately. Wi-Fi is checked first, so
                // with both up the status is 1.
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo dataInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (wifiInfo != null && (wifiInfo.isConnected() || wifiInfo.isConnectedOrConnecting())) {
                    status = 1;
                } else if (dataInfo != null && (dataInfo.isConnected() || dataInfo.isConnectedOrConnecting())) {
                    status = 2;
                } else {
                    status = 0;
                }
            }
            LocalBroadcastManager localManager = LocalBroadcastManager.getInstance(context);
            Intent statuIntent = new Intent();
            statuIntent.setAction("cn.gallelia.android.action.net.status");
            statuIntent.putExtra("key_net_status_change", status);
            localManager.sendBroadcast(statuIntent);
        }
    }
}
