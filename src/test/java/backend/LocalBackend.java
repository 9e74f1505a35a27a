package backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cn.gallelia.android.model.bean.UserBean;
import cn.gallelia.android.model.bean.UserInfo;
import cn.gallelia.android.user.AppUserInfo;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/** Starts the backend stand-in for a test class and points the app's API setting (api_type 4, api_host) at it. */
public final class LocalBackend {
    private LocalBackend() {
    }

    /** One stand-in per run: the app's API singletons keep the base they were made with, so a set api_host is reused. */
    public static Backend start() throws IOException {
        String host = System.getProperty("api_host");
        int port;
        if (host != null) {
            port = Integer.parseInt(host.substring(host.lastIndexOf(':') + 1));
        } else {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
        }
        Backend backend = Backend.start(port);
        System.setProperty("api_type", "4");
        System.setProperty("api_host", "http://127.0.0.1:" + port);
        return backend;
    }

    /** Signs the user in as the app keeps a login: a stand-in session token and the user saved in AppUserInfo. */
    public static void signIn(Backend backend, UserBean user) {
        UserInfo info = new UserInfo();
        info.setToken(backend.login(String.valueOf(user.getId())));
        info.setUser(user);
        AppUserInfo.getInstance().saveUserInfo(info);
    }

    /** Signs in the user with this id (see above). */
    public static void signIn(Backend backend, int userId) {
        UserBean user = new UserBean();
        user.setId(userId);
        signIn(backend, user);
    }

    /** The paid path: the user bought the course (the stand-in answers unpaid otherwise). */
    public static void enrol(Backend backend, String userId, long courseId) {
        JsonObject courses = backend.state.getAsJsonObject("courses");
        if (!courses.has("enrolled")) {
            courses.add("enrolled", new JsonObject());
        }
        JsonArray ids = new JsonArray();
        ids.add(courseId);
        courses.getAsJsonObject("enrolled").add(userId, ids);
    }

    /** Runs the main looper until done holds (the stand-in answers on its own threads); fails after about 20 s. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
