/*
 * Passes the parental-lock dialog result to showParentalGateCallback: 1 when permitted, 0 when
 * refused, delivered as a quoted string.
 */
package cn.gallelia.android.jsbridge;

import cn.gallelia.android.course3.ui.ChildrenLockDialog;

class ParentalGateCallback implements ChildrenLockDialog.ActionCallback {

    final JsBridge bridge;

    ParentalGateCallback(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onDisPermit() {
        JsBridge.notifyParentalGate(bridge.webViewProxy, 0);
    }

    @Override
    public void onPermit() {
        JsBridge.notifyParentalGate(bridge.webViewProxy, 1);
    }
}
