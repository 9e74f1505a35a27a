package cn.gallelia.android.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.net.ApiClient;
import backend.Backend;
import backend.LocalBackend;
import cn.gallelia.android.R;
import cn.gallelia.android.course3.ui.CourseHomeActivity;
import cn.gallelia.android.lesson.view.LessonDetailsActivity;
import cn.gallelia.android.opPage.view.CourseSongListActivity;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.view.common.TabLayoutEx;

/** C6: the course info page and the course's songs, reached through their ARouter routes, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = CourseInfoTest.App.class)
public class CourseInfoTest {
    public static class App extends FrameworkApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            ARouter.init(this);
        }
    }

    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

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
        ApiClient.getInstance().init(RuntimeEnvironment.getApplication(), false);
        AppUserInfo.getInstance().saveUserToken(backend.login("9401"));
        LocalBackend.enrol(backend, "9401", 101);
        // what MainActivity's learn tab does
        ARouter.getInstance().build("/course/CourseHomeActivity").withLong("courseId", 0).withString("unConsumedUri", "").navigation();
        Intent homeIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CourseHomeActivity home = Robolectric.buildActivity(CourseHomeActivity.class, homeIntent).setup().get();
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
        Postcard route = ARouter.getInstance().build("/app/CourseSongListActivity");
        LogisticsCenter.completion(route);
        assertEquals(route.getDestination().getName(), songsIntent.getComponent().getClassName());

        CourseSongListActivity songs = Robolectric.buildActivity(CourseSongListActivity.class, songsIntent).setup().get();
        RecyclerView list = songs.findViewById(R.id.rv_course_songs);
        await("course songs", () -> list.getAdapter().getItemCount() == 2);
        await("song names", () -> list.getChildCount() == 2
                && "Hello Song".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tv_sub_title)).getText())
                && "The Wheels on the Bus".contentEquals(((TextView) list.getChildAt(1).findViewById(R.id.tv_song_name)).getText()));

        // own song list: the edit switch shows the add buttons; an added song turns it into "play the list (1)"
        TextView edit = songs.findViewById(R.id.edit_state);
        edit.performClick();
        await("add buttons", () -> list.getChildCount() == 2 && list.getChildAt(0).findViewById(R.id.iv_add).isShown());
        list.getChildAt(0).findViewById(R.id.iv_add).performClick();
        assertEquals("播放歌单(1)", edit.getText().toString());
    }

    /** The learn tab for a signed-in user with no course and no pro: handed to the sign-up, the course page closes. */
    @Test
    public void learnTabWithoutACourseLeavesForTheSignUp() throws Exception {
        ApiClient.getInstance().init(RuntimeEnvironment.getApplication(), false);
        AppUserInfo.getInstance().saveUserToken(backend.login("9402"));
        ARouter.getInstance().build("/course/CourseHomeActivity").withLong("courseId", 0).withString("unConsumedUri", "").navigation();
        Intent homeIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CourseHomeActivity home = Robolectric.buildActivity(CourseHomeActivity.class, homeIntent).setup().get();
        await("course page closed", home::isFinishing);
    }
}
