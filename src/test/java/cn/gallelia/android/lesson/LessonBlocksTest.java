/*
 * Checks the lesson page's data as returned by the app's LessonRepository, against a local Backend
 * on the shared port (8794 when api_host is unset). Before each test, user 9100 signs in and is
 * enrolled in course 101, so fetches of course 101 are allowed, and the test then checks the
 * blocks built from the result. Topic lessons of course 201 are checked for refusal of a locked
 * lesson.
 */
package cn.gallelia.android.lesson;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.BindException;
import java.util.List;

import app.net.ApiClient;
import backend.Backend;
import backend.LocalBackend;
import cn.gallelia.android.lesson.api.LessonRepository;
import cn.gallelia.android.model.bean.lesson.LessonModel;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.http.Api.BaseResultEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The lesson page's blocks from lesson/get, and a locked topic lesson's content refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LessonBlocksTest.App.class)
public class LessonBlocksTest {
    public static class App extends FrameworkApplication {
    }

    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        String host = System.getProperty("api_host");
        int port = host == null ? 8794 : Integer.parseInt(host.substring(host.lastIndexOf(':') + 1));
        try {
            backend = Backend.start(port);
        } catch (BindException taken) {
            port = 8794;
            backend = Backend.start(port);
        }
        System.setProperty("api_type", "4");
        System.setProperty("api_host", "http://127.0.0.1:" + port);
    }

    @Before
    public void signIn() {
        ApiClient.getInstance().init(RuntimeEnvironment.getApplication(), false);
        ApiClient.getInstance().updateAuthToken(backend.login("9100"));
        // Runs before every test, so the enrolment is requested again each time.
        LocalBackend.enrol(backend, "9100", 101);
    }

    @Test
    public void lessonPageShowsItsBlocksWithPreClassAndOneKeyPlay() {
        BaseResultEntity<LessonModel> result = LessonRepository.getInstance().fetchLesson("101", "1001").blockingFirst();
        assertTrue(result.isSuccess());
        LessonModel model = result.getData();
        // The assertions are made after addLessonDetailExtraData has run. They expect block 0 to
        // carry the first title, block 1 to have type -4, and three titles in all.
        model.addLessonDetailExtraData();
        assertEquals("预习课", model.getBlocks().get(0).getBlock().getName());
        assertEquals(-4, model.getBlocks().get(1).getBlock().getType());
        assertEquals(List.of("预习课", "课程导入", "重点讲解"), model.getBlockTitles());
        // Exactly one audio element is found across all the blocks.
        assertEquals(1, model.getAudioElements(model.getBlocks()).size());
    }

    @Test
    public void lockedTopicLessonContentIsRefused() {
        // Lesson 2002 of topic course 201 is refused, while 2001 of the same course is returned.
        assertFalse(LessonRepository.getInstance().fetchTopicLesson("201", "2002").blockingFirst().isSuccess());
        assertTrue(LessonRepository.getInstance().fetchTopicLesson("201", "2001").blockingFirst().isSuccess());
    }
}
