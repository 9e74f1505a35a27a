/*
 * Stateless singleton that reaches the app's RFCHandlerInf through ARouter at "/link/rfc" in order
 * to open customer service.
 */
package cn.gallelia.framework.utils;

import cn.gallelia.framework.provider.RFCHandlerInf;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 客服入口，通过app的RFCHandler（"/link/rfc"）打开
 */
public class CustomerServiceHelper {
    private static final CustomerServiceHelper INSTANCE = new CustomerServiceHelper();

    private CustomerServiceHelper() {
    }

    public static CustomerServiceHelper getInstance() {
        return INSTANCE;
    }

    /**
     * null when no handler is registered at "/link/rfc".
     */
    public static RFCHandlerInf getRfcHandler() {
        return (RFCHandlerInf) ARouter.getInstance().build("/link/rfc").navigation();
    }

    public void openSobot(String remark, String location) {
        RFCHandlerInf handler = getRfcHandler();
        // With no handler registered the call does nothing, so callers get no error and no result
        // either way.
        if (handler != null) {
            handler.openSobot(remark, location);
        }
    }
}
