/*
 * Runs the app's share and login unlock strategies for free topic lessons against a Backend
 * started once for the class. It then checks whether the lesson opens through LessonRepository and
 * which UnLockCallback events were recorded. Every test signs in a fresh user and builds a Host
 * page. With the main looper paused, answers are reached by idling the looper and polling with
 * await. The two login tests stop the page while the login runs and later resume it, checking that
 * no callback fires while it is stopped and that the result dialog is on the page once it returns.
 */
package cn.gallelia.android.unlock;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.net.ApiClient;
import backend.Backend;
import cn.gallelia.android.R;
import cn.gallelia.android.flutter.GalleliaMessageHandler;
import cn.gallelia.android.lesson.api.LessonRepository;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.unlock.dialog.UnLockResultDialog;
import cn.gallelia.android.user.view.LeoSMSLoginActivity;
import cn.gallelia.android.user.view.RegisterActivity;
import cn.gallelia.framework.ui.base.FrameworkApplication;

import com.alibaba.android.arouter.launcher.ARouter;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.flutter.embedding.engine.dart.DartExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The unlock rules of free topic lessons through the app's share strategy against the backend
 * stand-in: only a share the user really made unlocks, and the server keeps the catalogue order.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = UnlockRulesTest.App.class)
public class UnlockRulesTest {
    public static class App extends FrameworkApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            ARouter.init(this);
        }
    }

    /** The page that asks for the unlock. */
    public static class Host extends RxAppCompatActivity {
    }

    /**
     * Shared by every test in the class: started once, so its JSON state outlives single tests.
     */
    private static Backend backend;
    /**
     * Counts sign-ins so each test logs in under a new name: the first test gets "9401", the next
     * "9402".
     */
    private static int users;
    /**
     * Callback names in the order the strategy called them; JUnit builds a fresh instance per
     * test, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private RxAppCompatActivity activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        String host = System.getProperty("api_host");
        int port = host == null ? 8796 : Integer.parseInt(host.substring(host.lastIndexOf(':') + 1));
        // If that port cannot be bound, the Backend is started on 8796 instead.
        try {
            backend = Backend.start(port);
        } catch (BindException taken) {
            port = 8796;
            backend = Backend.start(port);
        }
        // Set after the start so api_host names the port really bound; @BeforeClass runs first, so
        // both properties are in place before any test's ApiClient.init.
        System.setProperty("api_type", "4");
        System.setProperty("api_host", "http://127.0.0.1:" + port);
    }

    @Before
    public void signIn() {
        // Re-initialised for each test against the test Application, then the token the Backend
        // issues for this test's login name is stored as the current user's.
        ApiClient.getInstance().init(RuntimeEnvironment.getApplication(), false);
        AppUserInfo.getInstance().saveUserToken(backend.login(String.valueOf(9400 + (++users))));
        // The page the share strategies are tied to, taken through create, start and resume by
        // setup().
        activity = Robolectric.buildActivity(Host.class).setup().get();
    }

    /**
     * Polls up to 500 times, about 10 seconds with the 20 ms sleeps. Each round first runs the
     * paused main looper's queued work, so answers posted from network threads are delivered
     * before the condition is read. It fails with the label when time runs out.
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
     * Share unlock of lessonId under topic 201 on this test's page; the callback only records
     * which of the three events fired, for the tests to compare with events.
     */
    private ShareUnLockStrategy shareStrategy(long lessonId) {
        return new ShareUnLockStrategy(new UnLockParams.Builder()
                .setActivity(activity)
                .setMode(2)
                .setResourceType(UnLockParams.ResourceUnLockType.LessonUnLock)
                .setIds(201, lessonId)
                .setCallback(new UnLockCallback() {
                    @Override
                    public void onUnlockRequest(UnLockParams params) {
                        events.add("request");
                    }

                    @Override
                    public void onUnlocked() {
                        events.add("unlocked");
                    }

                    @Override
                    public void onUnlockFailed(String message) {
                        events.add("failed");
                    }
                })
                .build());
    }

    /**
     * First dialog fragment on the page, or null until one is added; the tests take it as the sign
     * that the unlock answer arrived.
     */
    private DialogFragment resultDialog() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /**
     * Asks for the topic-201 lesson and blocks on the first emission; a successful answer is read
     * as the lesson being open to this user.
     */
    private static boolean open(String lessonId) {
        return LessonRepository.getInstance().fetchTopicLesson("201", lessonId).blockingFirst().isSuccess();
    }

    @Test
    public void onlyADoneShareUnlocksTheLesson() throws InterruptedException {
        // A share callback of -2 must not unlock: after idling, the lesson is still closed, and
        // only the following 0 leads to the result dialog and an open lesson.
        ShareUnLockStrategy strategy = shareStrategy(2002);
        strategy.onShareCallback(-2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(open("2002"));

        strategy.onShareCallback(0);
        await("unlock answer", () -> resultDialog() != null);
        assertTrue(open("2002"));
        // The unlocked callback is awaited only after the result dialog is dismissed.
        resultDialog().dismissAllowingStateLoss();
        await("unlocked callback", () -> events.contains("unlocked"));
    }

    @Test
    public void theServerKeepsTheCatalogueOrder() throws InterruptedException {
        // Lesson 2003 gets a share callback of 0 and a result dialog, yet stays closed, and no
        // callback fires even after the dialog is dismissed and the looper idled.
        shareStrategy(2003).onShareCallback(0);
        await("unlock answer", () -> resultDialog() != null);
        assertFalse(open("2003"));
        resultDialog().dismissAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), events);
    }

    /** The unlock asks for a login; the user logs in and leaves the page within the second: the success dialog waits for the page's return. */
    @Test
    public void loginUnlockSurvivesThePageBeingLeft() throws InterruptedException {
        // the Flutter channel a login syncs the user to, as the app's start registers it
        GalleliaMessageHandler.Companion.register(new DartExecutor());
        // Logged out, so the login strategy has to send the user to log in; the strategy is tied
        // to a second page, not the one signIn built.
        AppUserInfo.getInstance().clearUserInfo();
        ActivityController<Host> page = Robolectric.buildActivity(Host.class).setup();
        // shareStrategy is built only to reuse its recording callback, so this strategy's events
        // land in the same list.
        new LoginUnLockStrategy(new UnLockParams.Builder().setActivity(page.get()).setMode(4)
                .setResourceType(UnLockParams.ResourceUnLockType.LessonUnLock).setIds(201, 2002)
                .setCallback(shareStrategy(2002).params.getCallback()).build()).unlock(); // the callback that records events
        // the SMS login screen: a new mobile registers with the code the stand-in recorded
        LeoSMSLoginActivity login = Robolectric.buildActivity(LeoSMSLoginActivity.class).setup().get();
        // Waits for the SMS panel, then ticks the box, fills in a mobile the Backend does not know
        // and asks for a code.
        await("SMS panel", () -> login.findViewById(R.id.panel).getVisibility() == View.VISIBLE);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        ((EditText) login.findViewById(R.id.etPhone)).setText("13900004201");
        login.findViewById(R.id.btCode).performClick();
        // The Backend keeps each code it sends in its state under "type:mobile", here
        // "register:13900004201"; the test reads it back to type it in.
        await("register code", () -> backend.state.getAsJsonObject("accountSmsCodes") != null
                && backend.state.getAsJsonObject("accountSmsCodes").has("register:13900004201"));
        ((EditText) login.findViewById(R.id.etCode)).setText(backend.state.getAsJsonObject("accountSmsCodes").get("register:13900004201").getAsString());
        login.findViewById(R.id.btLogin).performClick();
        // The login counts as done when its success toast is the latest one.
        await("login", () -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        // With the page stopped and the clock moved on two seconds, no callback may have fired
        // yet.
        page.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of(), events);
        // After resume and an idle, the result dialog is on the page under the tag "Host";
        // dismissing it lets the unlocked callback arrive.
        page.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) page.get().getSupportFragmentManager().findFragmentByTag("Host")).dismissAllowingStateLoss();
        await("unlocked callback", () -> events.contains("unlocked"));
    }

    /** The unlock asks for a login; the user backs out of the register screen: the failure dialog waits for the page's return. */
    @Test
    public void loginUnlockBackedOutShowsTheFailureOnReturn() throws Exception {
        AppUserInfo.getInstance().clearUserInfo();
        ActivityController<Host> page = Robolectric.buildActivity(Host.class).setup();
        new LoginUnLockStrategy(new UnLockParams.Builder().setActivity(page.get()).setMode(4)
                .setResourceType(UnLockParams.ResourceUnLockType.LessonUnLock).setIds(201, 2002)
                .setCallback(shareStrategy(2002).params.getCallback()).build()).unlock();
        // The login screen intent the strategy started from the page; it is used to build
        // RegisterActivity, which the user leaves with back while the page is stopped.
        Intent started = shadowOf(page.get()).getNextStartedActivity();
        page.pause().stop();
        Robolectric.buildActivity(RegisterActivity.class, started).setup().get().onBackPressed();
        // Back on the resumed page, an UnLockResultDialog is showing under "Host", while still no
        // event has been recorded.
        page.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.get().getSupportFragmentManager().findFragmentByTag("Host") instanceof UnLockResultDialog);
        assertEquals(List.of(), events);
    }
}
