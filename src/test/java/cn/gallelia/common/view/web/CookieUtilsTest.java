package cn.gallelia.common.view.web;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.webkit.CookieManager;

import androidx.test.core.app.ApplicationProvider;

import app.net.ApiConfig;

import cn.gallelia.framework.ui.base.FrameworkApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Web pages of the app read the login token from a cookie: after a login the token is in the
 * cookie of the web host, after a logout it is gone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CookieUtilsTest.App.class)
public class CookieUtilsTest {

    /** The app's Application base, which the framework reads its context from. */
    public static class App extends FrameworkApplication {
    }

    @Test
    public void tokenCookieFollowsLoginAndLogout() {
        Context context = ApplicationProvider.getApplicationContext();
        CookieUtils.syncCookie(context, "token-123");
        String cookie = CookieManager.getInstance().getCookie(ApiConfig.webBaseUrl);
        assertTrue(cookie, cookie != null && cookie.contains("X-Auth-Token=token-123"));

        CookieUtils.clearCookies(context);
        String cleared = CookieManager.getInstance().getCookie(ApiConfig.webBaseUrl);
        assertTrue(cleared, cleared == null || !cleared.contains("token-123"));
    }
}
