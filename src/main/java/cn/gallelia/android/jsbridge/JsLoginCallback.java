/*
 * Reports the outcome of goToLogin to the page as loginCallBack, code 1 on success and 0 on
 * failure.
 */
package cn.gallelia.android.jsbridge;

class JsLoginCallback implements cn.gallelia.android.user.LoginCallback {

    final JsBridge bridge;

    JsLoginCallback(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onSuccess() {
        JsBridge.notifyLogin(bridge.webViewProxy, 1);
    }

    @Override
    public void onFailed() {
        JsBridge.notifyLogin(bridge.webViewProxy, 0);
    }
}
