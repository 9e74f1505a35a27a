/*
 * Robolectric tests of the course screens, run against a LocalBackend started once for the class.
 * The first two tests open CourseHomeActivity the way the learn tab does: an ARouter route with
 * courseId 0, where the started intent is taken from the application's shadow and built into an
 * activity. The first test signs in an enrolled user and walks from the course page to a lesson
 * and to the song list, where it adds a song. The second test uses a user with no course: the page
 * closes both when signed in and after an SMS sign-up that passes through RegisterActivity and
 * LeoSMSLoginActivity. The third test calls LinearDividerDecoration.getItemOffsets directly. await
 * polls any condition while idling the main looper.
 */
package cn.gallelia.android.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import app.net.ApiClient;
import backend.Backend;
import backend.LocalBackend;
import cn.gallelia.android.R;
import cn.gallelia.android.course3.ui.CourseHomeActivity;
import cn.gallelia.android.lesson.view.LessonDetailsActivity;
import cn.gallelia.android.opPage.view.CourseSongListActivity;
import cn.gallelia.android.opPage.view.widget.LinearDividerDecoration;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.user.view.LeoSMSLoginActivity;
import cn.gallelia.android.user.view.RegisterActivity;
import cn.gallelia.view.common.TabLayoutEx;

/** The course info page and the course's songs, reached through their ARouter routes, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CourseInfoTest {
    /**
     * Shared by all tests, so each test signs in its own user id to keep their data apart.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    /**
     * Up to 500 rounds with a 20 ms sleep, about 10 s. Each round idles the main looper first so
     * that replies posted to it are handled, and on timeout it fails naming what was awaited.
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

    /** The learn tab (course 0: the user's own course), a lesson of it, and the course's songs. */
    @Test
    public void learnTabShowsTheUsersCourseAndOpensALessonAndTheCourseSongs() throws Exception {
        // No custom Application is configured here, so each test initialises the API client
        // itself.
        ApiClient.getInstance().init(RuntimeEnvironment.getApplication(), false);
        AppUserInfo.getInstance().saveUserToken(backend.login("9401"));
        // Enrols the user in course 101 before the page opens. The second test shows that a user
        // with no course makes the page close.
        LocalBackend.enrol(backend, "9401", 101);
        // what MainActivity's learn tab does
        ARouter.getInstance().build("/course/CourseHomeActivity").withLong("courseId", 0).withString("unConsumedUri", "").navigation();
        // navigation() is called without a context, so the intent is recorded on the application's
        // shadow and not on an activity's.
        Intent homeIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CourseHomeActivity home = Robolectric.buildActivity(CourseHomeActivity.class, homeIntent).setup().get();
        // The null check comes before the cast, so a view that is not yet there counts as "not
        // yet" and not as a crash.
        await("course catalogue", () -> home.findViewById(R.id.course_name) != null
                && "Starter English".contentEquals(((TextView) home.findViewById(R.id.course_name)).getText()));
        assertEquals(2, ((TabLayoutEx) home.findViewById(R.id.couseset_unit_tab)).getTabCount());
        // the owner is at the first lesson: it opens
        home.findViewById(R.id.rl_lesson_layout).performClick();
        assertEquals(LessonDetailsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // the songs entry is laid out in the collections row, not 0×0
        View music = home.findViewById(R.id.music);
        assertTrue(music.isShown() && music.getWidth() > 0 && music.getHeight() > 0);
        music.performClick();
        Intent songsIntent = shadowOf(home).getNextStartedActivity();
        // completion fills the postcard's destination from ARouter's route table. The expected
        // class is therefore whatever the route maps to, rather than a hard-coded name.
        Postcard route = ARouter.getInstance().build("/app/CourseSongListActivity");
        LogisticsCenter.completion(route);
        assertEquals(route.getDestination().getName(), songsIntent.getComponent().getClassName());

        CourseSongListActivity songs = Robolectric.buildActivity(CourseSongListActivity.class, songsIntent).setup().get();
        RecyclerView list = songs.findViewById(R.id.rv_course_songs);
        // The first wait covers the data reaching the adapter. The next one covers the rows being
        // laid out as child views, since a count of 2 alone does not mean the rows exist yet.
        await("course songs", () -> list.getAdapter().getItemCount() == 2);
        await("song names", () -> list.getChildCount() == 2
                && "Hello Song".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tv_sub_title)).getText())
                && "The Wheels on the Bus".contentEquals(((TextView) list.getChildAt(1).findViewById(R.id.tv_song_name)).getText()));

        // own song list: the edit switch shows the add buttons; an added song turns it into "play the list (1)"
        TextView edit = songs.findViewById(R.id.edit_state);
        edit.performClick();
        await("add buttons", () -> list.getChildCount() == 2 && list.getChildAt(0).findViewById(R.id.iv_add).isShown());
        list.getChildAt(0).findViewById(R.id.iv_add).performClick();
        // One song added, so the label carries the count 1.
        assertEquals("播放歌单(1)", edit.getText().toString());
    }

    /** The learn tab for a user with no course and no pro, signed in or signing up at the login it opens first: handed to the sign-up, the course page closes. */
    @Test
    public void learnTabWithoutACourseLeavesForTheSignUp() throws Exception {
        ApiClient.getInstance().init(RuntimeEnvironment.getApplication(), false);
        // User "9402" is never enrolled, so the course page has no course to show.
        AppUserInfo.getInstance().saveUserToken(backend.login("9402"));
        ARouter.getInstance().build("/course/CourseHomeActivity").withLong("courseId", 0).withString("unConsumedUri", "").navigation();
        Intent homeIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CourseHomeActivity home = Robolectric.buildActivity(CourseHomeActivity.class, homeIntent).setup().get();
        await("course page closed", home::isFinishing);
        // logged out: the login opens first, and a new mobile signs up there by SMS
        AppUserInfo.getInstance().clearUserInfo();
        ARouter.getInstance().build("/course/CourseHomeActivity").withLong("courseId", 0).withString("unConsumedUri", "").navigation();
        CourseHomeActivity again = Robolectric.buildActivity(CourseHomeActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Each screen is built from the intent the one before it started: course page, then
        // RegisterActivity, then LeoSMSLoginActivity.
        RegisterActivity login = Robolectric.buildActivity(RegisterActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.bt_phone_register_traincamp).performClick();
        LeoSMSLoginActivity sms = Robolectric.buildActivity(LeoSMSLoginActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) sms.findViewById(R.id.etPhone)).setText("13912350102");
        sms.findViewById(R.id.btCode).performClick();
        // Waits until the backend has recorded a code. The code is then read from its state under
        // "register:" plus the phone number.
        await("sms code", () -> backend.state.has("accountSmsCodes"));
        ((EditText) sms.findViewById(R.id.etCode)).setText(backend.state.getAsJsonObject("accountSmsCodes").get("register:13912350102").getAsString());
        ((CheckBox) sms.findViewById(R.id.checkbox)).setChecked(true);
        sms.findViewById(R.id.btLogin).performClick();
        // The same end as when signed in: the course page closes once the sign-up is done.
        await("course page closed after the login", again::isFinishing);
    }

    /** The course songs' divider keeps its gap on the side it draws on: below a row of a vertical list, right of a column of a horizontal one. */
    @Test
    public void songDividerGapIsWhereTheLineIsDrawn() {
        // The drawable's intrinsic size is the gap each decoration is expected to leave.
        Drawable line = RuntimeEnvironment.getApplication().getDrawable(R.drawable.bw_divider_linear);
        Rect vertical = new Rect();
        Rect horizontal = new Rect();
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        // A new, unattached View and a fresh State are enough here, because the expected offsets
        // depend only on the orientation and the drawable.
        new LinearDividerDecoration(RuntimeEnvironment.getApplication(), RecyclerView.VERTICAL).getItemOffsets(vertical, new View(list.getContext()), list, new RecyclerView.State());
        new LinearDividerDecoration(RuntimeEnvironment.getApplication(), RecyclerView.HORIZONTAL).getItemOffsets(horizontal, new View(list.getContext()), list, new RecyclerView.State());
        // Rect takes left, top, right, bottom. Vertical leaves the line's height below the row,
        // and horizontal leaves the line's width to the right of the column.
        assertEquals(new Rect(0, 0, 0, line.getIntrinsicHeight()), vertical);
        assertEquals(new Rect(0, 0, line.getIntrinsicWidth(), 0), horizontal);
    }
}
