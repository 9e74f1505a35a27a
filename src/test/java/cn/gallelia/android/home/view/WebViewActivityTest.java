package cn.gallelia.android.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowWebView;

import app.net.ApiClient;
import backend.LocalBackend;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.jsbridge.JsBridge;
import cn.gallelia.framework.ui.base.FrameworkApplication;

/**
 * W1: a web page opens in WebViewActivity with the app's bridge under "android_native"; the page's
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
}
