/*
 * Checks course rules through the app's repositories against a local Backend shared by test
 * classes. The server port comes from api_host when set, otherwise 8793. signIn gives each test a
 * fresh user (9001, 9002, …) from a static counter, so progress, points and enrolments from one
 * test cannot affect another. Each repository call is waited for with blockingFirst, so the tests
 * run straight through with no looper handling.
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

import app.net.ApiClient;
import backend.Backend;
import backend.LocalBackend;
import cn.gallelia.android.lesson.api.LessonRepository;
import cn.gallelia.android.network.ApiRepository;
import cn.gallelia.android.lesson.api.CourseRepository;
import cn.gallelia.android.model.bean.CourseMenu;
import cn.gallelia.android.model.bean.LessonCatalogues;
import cn.gallelia.android.model.bean.LessonProgressStatusBean;
import cn.gallelia.android.model.bean.OneCourseLessonProgress;
import cn.gallelia.android.model.bean.UnitCatalogues;
import cn.gallelia.framework.ui.base.FrameworkApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the course jobs rest on, through the app's own repository against the backend
 * stand-in: progress and clock-in points of a lesson, and the unlock of free topic lessons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CourseRulesTest.App.class)
public class CourseRulesTest {
    /** The app's framework application without the rest of the start (BwApplication is not in the build yet). */
    public static class App extends FrameworkApplication {
    }

    /**
     * Port used when no earlier class has set api_host.
     */
    private static final int PORT = 8793;
    private static Backend backend;
    /**
     * Counts sign-ins across the class; 9000 + users is always the current test's user id.
     */
    private static int users;

    @BeforeClass
    public static void startBackend() throws Exception {
        // another test may have pointed the app at its stand-in already: share it
        String host = System.getProperty("api_host");
        int port = host == null ? PORT : Integer.parseInt(host.substring(host.lastIndexOf(':') + 1));
        try {
            backend = Backend.start(port);
        } catch (BindException taken) {
            port = PORT;
            backend = Backend.start(port);
        }
        System.setProperty("api_type", "4");
        System.setProperty("api_host", "http://127.0.0.1:" + port);
    }

    @Before
    public void signIn() {
        ApiClient.getInstance().init(RuntimeEnvironment.getApplication(), false);
        // Pre-increment, so the first test signs in as "9001". JUnit's order is not fixed, so
        // which test gets which id varies.
        ApiClient.getInstance().updateAuthToken(backend.login(String.valueOf(9000 + (++users))));
    }

    /**
     * Walks every unit's lessons in order and returns the first one with the id. A lesson that is
     * not found fails the test with its id instead of returning null.
     */
    private static LessonCatalogues lesson(CourseMenu menu, long lessonId) {
        for (UnitCatalogues unit : menu.getUnitCatalogues()) {
            for (LessonCatalogues lesson : unit.getLessonCatalogues()) {
                if (lesson.getLessonId() == lessonId) {
                    return lesson;
                }
            }
        }
        throw new AssertionError("no lesson " + lessonId);
    }

    @Test
    public void clockInPointsNeedProgressAndAreGivenOnce() {
        CourseRepository repo = CourseRepository.getInstance();
        // With no progress pushed yet, the clock-in point is refused.
        assertFalse(repo.obtainPoint(101, 1002, 19).blockingFirst().isSuccess());

        // A progress ratio of 0.5 leaves the courseware flag off, while 0.9 sets it. The threshold
        // lies above 0.5 and at most 0.9.
        OneCourseLessonProgress half = repo.pushProgress(101, 1002, 7, "{\"durationTime\":30,\"progressRatio\":0.5}").blockingFirst().getData();
        assertFalse(half.getConf().isCourseWareFlag());
        OneCourseLessonProgress done = repo.pushProgress(101, 1002, 7, "{\"durationTime\":30,\"progressRatio\":0.9}").blockingFirst().getData();
        assertTrue(done.getConf().isCourseWareFlag());
        LessonProgressStatusBean status = repo.fetchProgressStatus("101", "1002").blockingFirst().getData();
        // After the 0.9 push the courseware state is 2 and the check-in state is 1; once the point
        // is taken the check-in state becomes 2.
        assertEquals(2, status.getCourseWareState());
        assertEquals(1, status.getCheckInstate());

        // The first claim gives 10 points; the same claim again is refused, so points are given
        // once.
        assertEquals(10, repo.obtainPoint(101, 1002, 19).blockingFirst().getData().getPoint());
        assertFalse(repo.obtainPoint(101, 1002, 19).blockingFirst().isSuccess());
        assertEquals(2, repo.fetchProgressStatus("101", "1002").blockingFirst().getData().getCheckInstate());
    }

    /** A user who didn't buy the course gets its catalogue as a preview (real index -1) and none of its lessons. */
    @Test
    public void courseIsOpenOnlyToItsOwner() {
        CourseRepository repo = CourseRepository.getInstance();
        // A fresh user is not enrolled, so the catalogue comes back with real index -1, the lesson
        // is refused and there is no quick course.
        assertEquals(-1, repo.getCatalog(101).blockingFirst().getData().getRealIndex());
        assertFalse(LessonRepository.getInstance().fetchLesson("101", "1001").blockingFirst().isSuccess());
        assertNull(ApiRepository.getInstance().getQuickCourse().blockingFirst().getData());

        // Enrols the user signIn just created (same 9000 + users id), after which the same three
        // calls succeed.
        LocalBackend.enrol(backend, String.valueOf(9000 + users), 101);
        assertEquals(0, repo.getCatalog(101).blockingFirst().getData().getRealIndex());
        assertTrue(LessonRepository.getInstance().fetchLesson("101", "1001").blockingFirst().isSuccess());
        assertEquals(101, ApiRepository.getInstance().getQuickCourse().blockingFirst().getData().getCourseId());
    }

    @Test
    public void lockedTopicLessonOpensOnlyAfterShareUnlockInOrder() {
        CourseRepository repo = CourseRepository.getInstance();
        // the list page asks for every type (0)
        assertEquals(2, repo.fetchUnlockCourseList(0).blockingFirst().getData().getCourses().size());
        CourseMenu menu = repo.fetchTopicCatalogue(201).blockingFirst().getData();
        // Lesson 2001 starts at unlock type 0 and 2002 at 2; the unlock below should move 2002 to
        // 0.
        assertEquals(0, lesson(menu, 2001).getUnlockType());
        assertEquals(2, lesson(menu, 2002).getUnlockType());

        // the next lesson can't be unlocked before the one before it
        assertFalse(repo.unlockTopic(201, 2003, 1).blockingFirst().isSuccess());

        assertTrue(repo.unlockTopic(201, 2002, 1).blockingFirst().isSuccess());
        assertEquals(0, lesson(repo.fetchTopicCatalogue(201).blockingFirst().getData(), 2002).getUnlockType());
    }

    @Test
    public void vipLessonIsNotOpenedByShare() {
        CourseRepository repo = CourseRepository.getInstance();
        // For course 202, unlockTopic with type 1 is refused, and lesson 2102 keeps unlock type 5.
        assertFalse(repo.unlockTopic(202, 2102, 1).blockingFirst().isSuccess());
        assertEquals(5, lesson(repo.fetchTopicCatalogue(202).blockingFirst().getData(), 2102).getUnlockType());
    }
}
