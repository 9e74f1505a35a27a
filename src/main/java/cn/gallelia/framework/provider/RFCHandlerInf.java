/*
 * Contract through which lower modules ask the app to act: on logout and on user-info sync,
 * opening the main activity, refreshing the token, creating the web bridge object, and opening
 * customer service.
 */
package cn.gallelia.framework.provider;

import android.app.Activity;

import cn.gallelia.common.view.web.proxy.WebViewProxy;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 底层模块需要app完成的操作（"/link/rfc"）
 */
public interface RFCHandlerInf extends IProvider {

    void doWhenLogout();

    void doWhenSyncUserInfo();

    void openMainActivity(Activity activity);

    void refreshToken(String token);

    /**
     * 给web页面注入的js桥
     */
    Object newJNBridge(Activity activity, WebViewProxy webViewProxy);

    void openSobot(String remark, String location);
}
