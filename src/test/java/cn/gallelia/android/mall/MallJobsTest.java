package cn.gallelia.android.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.basic.YouzanBrowser;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowWebView;

import app.net.ApiClient;
import app.net.ApiConfig;
import backend.LocalBackend;
import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.flutter.GalleliaMessageHandler;
import cn.gallelia.android.home.view.MainActivity;
import cn.gallelia.android.jsbridge.JsBridge;
import cn.gallelia.android.mall.view.OrderActivity;
import cn.gallelia.android.model.bean.UserInfo;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.user.model.UserModel;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import io.flutter.embedding.engine.dart.DartExecutor;

/** The mall tab and my orders on their screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = MallJobsTest.App.class)
public class MallJobsTest {

    /** The part of the app's Application these screens need: the API client, and the message channel the Flutter engine start registers. */
    public static class App extends FrameworkApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            ApiClient.getInstance().init(this, false);
            GalleliaMessageHandler.Companion.register(new DartExecutor());
        }
    }

    @BeforeClass
    public static void backend() throws Exception {
        LocalBackend.start();
    }

    /** The mall tab (tab 1) shows the shop home; when the shop page asks for the user, user/yz_login's cookie is synced to it. */
    @Test
    public void mallTabSyncsTheShopLoginWhenThePageAsks() throws Exception {
        login("13800000002", "gallelia456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("selectPosition", 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_home_fragment)).getCurrentItem());
        YouzanBrowser shop = main.findViewById(R.id.view);
        assertEquals(ApiConfig.shopHomeUrl, shadowOf(shop).getLastLoadedUrl());

        shop.pageNeedsLogin();
        idleUntil(() -> shop.getToken() != null);
        YouzanToken token = shop.getToken();
        assertEquals("open_cookie_" + ApiConfig.YOUZAN_STOREID, token.getCookieKey());
        assertEquals(UUID.nameUUIDFromBytes("yz2".getBytes()).toString(), token.getCookieValue());
    }

    /** Keeps every URL a web view loads: Robolectric keeps only the last, and a page is told it shows right after it loads. */
    @Implements(WebView.class)
    public static class LoadsKept extends ShadowWebView {
        static final List<String> urls = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            urls.add(url);
            super.loadUrl(url);
        }
    }

    /** My orders shows the shop orders first and the mall orders page (the stand-in's, on its port) on the second tab, with the user's token. */
    @Test
    @Config(shadows = LoadsKept.class)
    public void ordersShowShopAndMallOrders() throws Exception {
        login("13800000001", "gallelia123");
        BwApplication.x5Enabled = false;
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = orders.findViewById(R.id.tab);
        assertEquals("商城", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tvTab)).getText().toString());
        assertEquals("其他", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tvTab)).getText().toString());
        WebView shopOrders = orders.findViewById(R.id.view);
        assertEquals(ApiConfig.orderListUrl, shadowOf(shopOrders).getLastLoadedUrl());

        ((ViewPager) orders.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup containers = orders.findViewById(R.id.webViewContainer);
        WebView mallOrders = (WebView) containers.getChildAt(0);
        assertTrue(LoadsKept.urls.toString(), LoadsKept.urls.stream().anyMatch(url -> url.startsWith(ApiConfig.myOrderUrl + "?_ts=")));
        // the mall orders page with the app's bridge, told it is showing, and the user's token as cookie
        assertTrue(shadowOf(mallOrders).getJavascriptInterface("android_native") instanceof JsBridge);
        assertEquals("javascript:viewDidEnterForeground()", shadowOf(mallOrders).getLastLoadedUrl());
        String cookie = android.webkit.CookieManager.getInstance().getCookie(ApiConfig.myOrderUrl);
        assertNotNull(cookie);
        assertTrue(cookie.contains(AppUserInfo.getInstance().getToken()));

        // a link on the page opens in a new web screen; the renew page loads in place
        WebViewClient client = shadowOf(mallOrders).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(mallOrders, ApiConfig.goodDetailUrl + "7"));
        assertEquals(ApiConfig.goodDetailUrl + "7", shadowOf(orders).getNextStartedActivity().getStringExtra("WEB_PARAM_URL"));
        assertFalse(client.shouldOverrideUrlLoading(mallOrders, ApiConfig.renewUrl));
    }

    /** Logs in through the app's password login, as the login screen does. */
    private static void login(String mobile, String password) throws Exception {
        UserModel.getInstance().register(RuntimeEnvironment.getApplication(), 0, mobile, password, "", "", new UserModel.UserCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                AppUserInfo.getInstance().saveUserInfo(data);
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        idleUntil(() -> AppUserInfo.getInstance().isLogin());
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
