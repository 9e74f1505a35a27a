/*
 * Wraps one WeChat IWXAPI object for the whole process; it is created on the first init call from
 * the given context and app id and reused after that. Callers must call init before getInstance,
 * which otherwise returns null. The remaining methods forward to the wrapped API.
 */
package cn.gallelia.share;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享时使用
 * <p>
 * 使用前需先调用 {@link #init(Context, String)}，
 * 多次调用不影响，内部有判断，只初始化一次
 */
public class WxApiHolder {

    private volatile static WxApiHolder instance;

    private IWXAPI wxApi;

    private WxApiHolder(Context context, String appId) {
        // The third argument true asks the SDK to check the app signature.
        wxApi = WXAPIFactory.createWXAPI(context, appId, true);
    }

    public static WxApiHolder getInstance() {
        return instance;
    }

    /**
     * Later calls with a different appId are ignored; the first call decides which app the API is
     * bound to.
     */
    public static void init(Context context, String appId) {
        if (instance == null) {
            synchronized (WxApiHolder.class) {
                if (instance == null) {
                    instance = new WxApiHolder(context, appId);
                }
            }
        }
    }

    public IWXAPI getApi() {
        return wxApi;
    }

    /**
     * Exceptions from the SDK are printed and turned into false, so a bad intent reads the same as
     * one that was not handled.
     */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        try {
            return wxApi.handleIntent(intent, handler);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isWxAppInstalled() {
        return wxApi.isWXAppInstalled();
    }

    public void openWxApp() {
        wxApi.openWXApp();
    }

    /**
     * init does not register the app; this call does, and its appId may differ from the one given
     * to init.
     */
    public boolean registerApp(String appId) {
        return wxApi.registerApp(appId);
    }

    public boolean sendAuthRequest() {
        final SendAuth.Req req = new SendAuth.Req();
        // Requests the user-info scope; the state string is returned unchanged with the response.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        return wxApi.sendReq(req);
    }

    public boolean sendSubscribeMessage(int scene, String template_id) {
        SubscribeMessage.Req ssmmsg = new SubscribeMessage.Req();
        ssmmsg.scene = scene;
        ssmmsg.templateID = template_id;
        ssmmsg.reserved = "check_subscribe";
        return wxApi.sendReq(ssmmsg);
    }

}
