package cn.gallelia.android.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowWebView;

import app.net.ApiClient;
import backend.LocalBackend;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.jsbridge.JsBridge;
import cn.gallelia.android.wxapi.WXEntryActivity;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.share.ShareHandlerActivity;
import cn.gallelia.share.WxApiHolder;

/**
 * A web page opens in WebViewActivity with the app's bridge under "android_native"; the page's
 * userProfile call is answered through the page's userProfileCallback.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = WebViewActivityTest.App.class)
public class WebViewActivityTest {

    /** What the app's Application does for this screen; X5 off, so the system WebView is used. */
    public static class App extends FrameworkApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            BwApplication.appContext = getApplicationContext();
            BwApplication.x5Enabled = false;
            ARouter.init(this);
            ApiClient.getInstance().init(this, false);
            WxApiHolder.init(this, "wx");
        }
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start();
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pageOpensAndBridgeAnswersUserProfile() {
        String page = "http://127.0.0.1/m/index.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.PARAM_URL, page);
        // created, not resumed: resuming loads the foreground notice over the page
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).create().get();
        WebView webView = findWebView(activity.getWindow().getDecorView());
        assertNotNull(webView);
        ShadowWebView shadow = shadowOf(webView);
        // the page is loaded with a time stamp appended
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith(page + "?_ts="));

        JsBridge bridge = (JsBridge) shadow.getJavascriptInterface("android_native");
        bridge.userProfile();
        shadowOf(Looper.getMainLooper()).idle();
        // nobody is signed in: the page is told uid 0
        assertEquals("javascript:userProfileCallback('{\"uid\": 0}')", shadow.getLastLoadedUrl());
    }

    /** As the system does: a screen shown over the page stops it unless the screen is see-through. */
    private static boolean seeThrough(Activity screen) {
        return screen.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent}).getBoolean(0, false);
    }

    /** SH1: a share the page starts goes through the share screen and WeChat's answer screen over the page, which stays started and is called back: 1 shared, 0 cancelled. */
    @Test
    public void shareFromThePageCallsThePageBack() throws Exception {
        // WeChat's part: it is installed and takes the share
        Field api = WxApiHolder.class.getDeclaredField("wxApi");
        api.setAccessible(true);
        IWXAPI real = (IWXAPI) api.get(WxApiHolder.getInstance());
        api.set(WxApiHolder.getInstance(), Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().matches("isWXAppInstalled|sendReq") ? Boolean.TRUE : method.invoke(real, args)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.PARAM_URL, "http://127.0.0.1/m/index.html");
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        ShadowWebView web = shadowOf(findWebView(page.get().getWindow().getDecorView()));
        JsBridge bridge = (JsBridge) web.getJavascriptInterface("android_native");
        for (int[] answer : new int[][]{{BaseResp.ErrCode.ERR_OK, 1}, {BaseResp.ErrCode.ERR_USER_CANCEL, 0}}) {
            bridge.doShare("{\"channel\": 1, \"title\": \"成长报告\", \"url\": \"http://127.0.0.1/m/report\"}");
            page.pause();
            Activity share = Robolectric.buildActivity(ShareHandlerActivity.class, shadowOf(page.get()).getNextStartedActivity()).setup().get();
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            if (!seeThrough(share) || !seeThrough(entry)) {
                page.stop();
            }
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = answer[0];
            entry.onResp(resp);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(share.isFinishing());
            assertEquals("javascript:doShareCallBack({code: " + answer[1] + ", channel: 1})", web.getLastLoadedUrl());
            page.resume();
        }
    }
}
