/*
 * Runs the app's course flows under Robolectric, with a paused main looper, against a local
 * Backend server. The server is started once per class. startBackend reuses the port named in the
 * api_host property when another test class has already set it, so test classes share one server.
 * It then points the app at that port through system properties, and init re-initialises ApiClient
 * before each test. Answers the app delivers on the main looper are waited for with await. Tests
 * that edit backend.state directly undo the change in a finally block.
 */
package cn.gallelia.android.lesson;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.net.BindException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.net.ApiClient;
import backend.Backend;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.alibaba.android.arouter.launcher.ARouter;
import cn.gallelia.android.course3.model.bean.TeacherComment;
import cn.gallelia.android.course3.ui.TeacherCommentActivity;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.user.model.UserModel;
import cn.gallelia.framework.ui.base.FrameworkApplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The course jobs through the app's own classes against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = CourseJobsTest.App.class)
public class CourseJobsTest {
    /**
     * Application for this class: the framework application plus ARouter, so that routes such as
     * "/course/TeacherCommentActivity" resolve to their activities.
     */
    public static class App extends FrameworkApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            // Runs after the framework's own start-up in super.onCreate.
            ARouter.init(this);
        }
    }

    /**
     * One server for every test of the class; tests read and edit its state JsonObject directly.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        String host = System.getProperty("api_host");
        int port = host == null ? 8795 : Integer.parseInt(host.substring(host.lastIndexOf(':') + 1));
        // A BindException falls back to 8795; a second BindException is not caught and fails the
        // class setup.
        try {
            backend = Backend.start(port);
        } catch (BindException taken) {
            port = 8795;
            backend = Backend.start(port);
        }
        // The app is aimed at the started server through these properties; api_host also tells
        // test classes that start later which port is in use.
        System.setProperty("api_type", "4");
        System.setProperty("api_host", "http://127.0.0.1:" + port);
    }

    @Before
    public void init() {
        // Re-initialised before each test, which is after startBackend has set the properties.
        ApiClient.getInstance().init(RuntimeEnvironment.getApplication(), false);
    }

    /**
     * Makes up to 500 rounds: idle the paused main looper so posted callbacks run, test the
     * condition, then sleep 20 ms. That gives about 10 s of sleeping before an AssertionError
     * naming what was awaited.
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

    private static Boolean hasCourse(int courseId) throws InterruptedException {
        // Holds the Boolean from onSuccess or the Throwable from onError; null means no answer has
        // arrived yet.
        AtomicReference<Object> answer = new AtomicReference<>();
        AppUserInfo.getInstance().hasCourse(RuntimeEnvironment.getApplication(), courseId, new UserModel.UserCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean has) {
                answer.set(has);
            }

            @Override
            public void onError(Throwable e) {
                answer.set(e);
            }
        });
        await("course list", () -> answer.get() != null);
        // If onError stored a Throwable, this cast throws ClassCastException, so an error answer
        // fails the test instead of reading as false.
        return (Boolean) answer.get();
    }

    /** Course sign-up opens the course for a user whose course list holds it, else the enrolment page (nobody's, unpaid). */
    @Test
    public void courseSignUpGoesByTheUsersCourseList() throws InterruptedException {
        // The seed enrols nobody, so user 1 does not hold course 101 yet.
        AppUserInfo.getInstance().saveUserToken(backend.login("1"));
        assertEquals(Boolean.FALSE, hasCourse(101));
        // user 1 is enrolled in course 101 here (the seed enrols nobody)
        JsonObject enrolled = new JsonObject();
        JsonArray courses = new JsonArray();
        courses.add(101);
        enrolled.add("1", courses);
        // Sets courses.enrolled to {"1":[101]}, replacing any enrolled map already there.
        backend.state.getAsJsonObject("courses").add("enrolled", enrolled);
        try {
            assertEquals(Boolean.TRUE, hasCourse(101));
            assertEquals(Boolean.FALSE, hasCourse(201));

            // User 9200 has no entry in the enrolled map, so even course 101 reads false.
            AppUserInfo.getInstance().saveUserToken(backend.login("9200"));
            assertEquals(Boolean.FALSE, hasCourse(101));
        } finally {
            // Removed whatever happens, so later tests see the seed's course data again.
            backend.state.getAsJsonObject("courses").remove("enrolled");
        }
    }

    /** The teacher comments (the Me tab's entry; the link's route) list the user's comments, reported read when the page finishes. */
    @Test
    public void teacherCommentsAreListedAndMarkedRead() throws InterruptedException {
        // LogisticsCenter.completion fills the postcard's destination from ARouter's route table,
        // which is what the next line checks.
        Postcard route = ARouter.getInstance().build("/course/TeacherCommentActivity");
        LogisticsCenter.completion(route);
        assertEquals(TeacherCommentActivity.class, route.getDestination());
        AppUserInfo.getInstance().saveUserToken(backend.login("1"));
        // A plain launcher activity; enter starts the page from it, and its shadow records the
        // Intent so it can be reused.
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        TeacherCommentActivity.Companion.enter(me, true);
        Intent intent = shadowOf(me).getNextStartedActivity();
        ActivityController<TeacherCommentActivity> page = Robolectric.buildActivity(TeacherCommentActivity.class, intent).setup();
        // The RecyclerView is taken as the first child of the content view, so this depends on the
        // page's root layout.
        RecyclerView list = (RecyclerView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        // Three comments are expected for user 1, counted from the adapter's data rather than from
        // the laid-out rows.
        await("comments", () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 3);
        assertEquals(3, TeacherComment.getUnReadCount());

        // The read marks are expected once the page is finished and torn down. The has() check
        // keeps the wait from failing before commentsRead exists, and it waits until user 1's
        // entry there holds 3 marks.
        page.get().finish();
        page.pause().stop().destroy();
        await("read marks", () -> backend.state.getAsJsonObject("courses").has("commentsRead")
                && backend.state.getAsJsonObject("courses").getAsJsonObject("commentsRead").getAsJsonObject("1").size() == 3);
    }
}
