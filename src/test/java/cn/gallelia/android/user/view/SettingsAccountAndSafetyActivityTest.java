/*
 * Logs in on the login screen with a seeded mobile number and password, then opens the account and
 * safety hub. The hub must show the mobile number, open the unregister web page, and open the
 * profile screen. The test then changes the nickname and area on the profile screen and checks
 * that both reach the backend user record and the locally saved user. A second test checks how the
 * login screen formats the mobile field and how backspace behaves next to a space. App sets up the
 * static context, router, API client and remote config, and registers the message channel before
 * any activity starts.
 */
package cn.gallelia.android.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bugtags.library.Bugtags;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.function.BooleanSupplier;

import app.net.ApiClient;
import backend.Backend;
import backend.LocalBackend;
import cn.gallelia.android.R;
import cn.gallelia.android.account.view.LoginActivity;
import cn.gallelia.android.account.view.ProfileActivity;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.flutter.GalleliaMessageHandler;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.share.WxApiHolder;
import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * Signed in on the (older) login screen, the account & safety hub shows the mobile and opens the profile
 * screen, where a new nickname and a picked area are saved to the server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = SettingsAccountAndSafetyActivityTest.App.class)
public class SettingsAccountAndSafetyActivityTest {
    /**
     * Shared by the class so a test can read the user records that a save has changed.
     */
    private static Backend backend;

    public static class App extends FrameworkApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            // Assigned first so the setup calls below and the screens can use the application
            // context.
            BwApplication.appContext = getApplicationContext();
            ARouter.init(this);
            ApiClient.getInstance().init(this, false);
            WxApiHolder.init(this, "wx-test");
            // the remote config, fetched as the app's start does
            Bugtags.start("", this, 2, null);
            // the Flutter engine's channel, which a login syncs the user to (no engine starts under the stand-in)
            GalleliaMessageHandler.Companion.register(new DartExecutor());
        }
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    /**
     * Idles the main looper and then checks the condition, up to 500 times with 20 ms sleeps,
     * which gives roughly ten seconds. Unlike a helper that only returns the last value, it throws
     * an AssertionError naming what it waited for.
     */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Searches the view tree depth-first and returns the first TextView, or subclass such as a
     * Button, whose text equals the given text. It returns null when nothing matches. Leaf views
     * skip the loop because the instanceof test is part of the loop condition.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void hubOpensTheProfileWhichSavesNicknameAndArea() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("wayintype", 0)).setup().get();
        ((EditText) login.findViewById(R.id.account_edit)).setText("138 0000 0001");
        ((EditText) login.findViewById(R.id.pwd_edit)).setText("gallelia123");
        // The login button is found by its label, not by an id.
        withText(login.getWindow().getDecorView(), "登录").performClick();
        await("login", () -> AppUserInfo.getInstance().isLogin());

        SettingsAccountAndSafetyActivity hub = Robolectric.buildActivity(SettingsAccountAndSafetyActivity.class).setup().get();
        // The login field was typed with spaces, but the hub shows only the digits.
        assertEquals("13800000001", ((TextView) hub.findViewById(R.id.mobile)).getText().toString());
        // the remote config's unregister link: 注销 shows and opens its page
        hub.findViewById(R.id.tvUnRegister).performClick();
        assertTrue(hub.findViewById(R.id.tvUnRegister).isShown());
        assertTrue(shadowOf(hub).getNextStartedActivity().getStringExtra("WEB_PARAM_URL").endsWith("/m/#/unregister"));
        withText(hub.getWindow().getDecorView(), "个人资料").performClick();
        // getNextStartedActivity takes started intents in order, and the unregister click's intent
        // was already taken above, so this one is from the profile row.
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());

        // Built from the captured intent so the profile screen receives the same extras the hub
        // sent.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
        EditText nickname = profile.findViewById(R.id.nickname_edit);
        assertEquals("小明妈妈", nickname.getText().toString());
        nickname.setText("小明的妈妈");
        // the picker's third province, second city, second district
        profile.onOptionsSelect(2, 1, 1, null);
        assertEquals("广东省-深圳市-南山区", ((TextView) profile.findViewById(R.id.area_text)).getText().toString());
        profile.findViewById(R.id.toolbar_tv_right).performClick();

        JsonObject user = backend.list("accountUsers").get(0).getAsJsonObject();
        // The profile screen finishing is the signal that the save round trip is done, so the
        // record below is read only after it.
        await("profile saved", () -> profile.isFinishing());
        assertEquals("小明的妈妈", user.get("name").getAsString());
        assertEquals("440305", user.get("area").getAsString());
        assertEquals("小明的妈妈", AppUserInfo.getInstance().getUserFromLocal().getName());
    }

    @Test
    public void backspaceAfterASpaceOfTheMobileDeletesTheDigitBeforeIt() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("wayintype", 0)).setup().get();
        EditText account = login.findViewById(R.id.account_edit);
        account.setText("13800000001");
        assertEquals("138 0000 0001", account.getText().toString());
        // Places the cursor at 4, just after the space at index 3 of "138 0000 0001".
        account.setSelection(4);
        account.getText().delete(3, 4);
        // Deleting the space also removes the digit '8' before it. That leaves the digits
        // 1300000001, which are reformatted as "130 0000 001", with the cursor after "13" at index
        // 2.
        assertEquals("130 0000 001", account.getText().toString());
        assertEquals(2, account.getSelectionEnd());
    }
}
