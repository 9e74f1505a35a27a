// Stand-in for the carrier one-key-login SDK (com.ct.auth): the carrier's auth server can't be reached here, so every post fails.
package com.ct.auth.http;

import android.os.Handler;
import android.os.Looper;

public class AuthHttpClient {

    /**
     * Answers "not available" on the main thread, as the SDK's client answers a failed request.
     */
    public static void post(String url, Object request, final ResponseCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure("carrier auth service not available"));
    }
}
