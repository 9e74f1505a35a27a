// Stand-in for the hpplay Lelink casting SDK: no casting service here; binding fails and a browse ends as failed with no receivers.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;

public class LelinkSourceSDK {

    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();
    /** resultCode of a browse that failed authentication. */
    private static final int BROWSE_AUTH_FAILED = -1;
    private static final long BROWSE_MS = 1100;

    private final Handler main = new Handler(Looper.getMainLooper());
    private IBrowseListener browseListener;

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    public void bindSdk(Context context, String appId, String appSecret, IBindSdkListener listener) {
        main.post(() -> listener.onBindCallback(false));
    }

    public void setDebugMode(boolean debug) {
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
    }

    /** After a browse time the listener set by then hears that the browse failed. */
    public void startBrowse() {
        main.postDelayed(() -> {
            if (browseListener != null) {
                browseListener.onBrowse(BROWSE_AUTH_FAILED, new ArrayList<LelinkServiceInfo>());
            }
        }, BROWSE_MS);
    }

    public void setConnectListener(IConnectListener listener) {
    }

    public void setPlayListener(ILelinkPlayerListener listener) {
    }

    public void connect(LelinkServiceInfo serviceInfo) {
    }

    public void startPlayMediaImmed(LelinkServiceInfo serviceInfo, String url, int mediaType, boolean force) {
    }

    public void pause() {
    }

    public void resume() {
    }
}
