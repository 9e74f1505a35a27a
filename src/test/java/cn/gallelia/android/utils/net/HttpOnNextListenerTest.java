/*
 * Makes real HTTP calls through the app's HttpManager against an in-process server whose reply
 * status each test sets, and checks how the app's listeners react. For 401 and 409, the shared
 * helper logs a user in and makes the call through an HttpOnNextListener bound to a screen. It
 * then checks that the user is logged out and that a LoginAlertDialog with the expected tips text
 * is on that screen. For 500, a ProgressSubscriber's dialog must be gone after the failure. Every
 * onNext throws, so any reply handled as success fails the test.
 */
package cn.gallelia.android.utils.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import cn.dortatro.httpcommon.http.HttpManager;
import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.growth.api.ProgressSubscriber;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.view.dialog.LoginAlertDialog;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.gallelia.http.subscribers.RxSubscriber;
import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * A call answered 401 (session gone) or 409 (logged in on another device) logs the user out and asks
 * for login again on the screen that made the call.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HttpOnNextListenerTest {

    interface StatusApi {
        @GET("status")
        Observable<BaseResultEntity<String>> status();
    }

    /** A screen of the app's kind. */
    public static class Host extends BwBaseToolBarActivity<ViewDataBinding> {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme goes in before super.onCreate so it is in place before the base activity's
            // onCreate runs.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected int getContentViewLayoutID() {
            return 0;
        }
    }

    private HttpServer server;
    /**
     * Written by the test thread and read by the server's handler thread, hence volatile; it must
     * be set before the call is made.
     */
    private volatile int status;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which the tests read back through getAddress
        // when they build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/status", exchange -> {
            // A length of -1 sends the status with no body, so the client only sees the code.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String answerOnScreen(int code) {
        AppUserInfo.getInstance().saveUserToken("token-1");
        assertTrue(AppUserInfo.getInstance().isLogin());
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        status = code;
        StatusApi api = new HttpManager.Builder()
                .setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/api/")
                .setHeaderParams(new HashMap<>())
                .build(false)
                .getService(StatusApi.class);
        // blockingSubscribe handles the reply on this thread before returning, and the idle below
        // then runs the UI work the listener posted, such as showing the dialog.
        api.status().blockingSubscribe(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<String>>(host) {
            @Override
            public void onNext(BaseResultEntity<String> result) {
                throw new AssertionError("no answer expected");
            }
        }));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AppUserInfo.getInstance().isLogin());
        // The dialog is looked up as a fragment tagged with its class's simple name, on the screen
        // that made the call.
        LoginAlertDialog dialog = (LoginAlertDialog) host.getSupportFragmentManager()
                .findFragmentByTag(LoginAlertDialog.class.getSimpleName());
        assertNotNull(dialog);
        return ((TextView) dialog.getDialog().findViewById(R.id.bw_tv_tips)).getText().toString();
    }

    @Test
    public void loggedInOnAnotherDeviceLogsOutAndAsksForLogin() {
        assertEquals("您已经在其他设备登录，请重新登录", answerOnScreen(409));
    }

    @Test
    public void sessionGoneLogsOutAndAsksForLogin() {
        assertEquals("请先登录以使用此功能", answerOnScreen(401));
    }

    /** A request shown with a progress dialog takes the dialog down when it fails. */
    @Test
    public void failedRequestTakesItsProgressDialogDown() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        status = 500;
        StatusApi api = new HttpManager.Builder()
                .setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/api/")
                .setHeaderParams(new HashMap<>())
                .build(false)
                .getService(StatusApi.class);
        api.status().blockingSubscribe(new RxSubscriber<>(new ProgressSubscriber<BaseResultEntity<String>>(host, true) {
            @Override
            public void onNext(BaseResultEntity<String> result) {
                throw new AssertionError("no answer expected");
            }
        }));
        shadowOf(Looper.getMainLooper()).idle();

        // A dialog that exists but is not showing means one was shown for the request and then
        // taken down when the 500 reply failed it.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
