package cn.gallelia.android.lesson;

import android.app.Application;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.net.ApiClient;
import backend.Backend;
import cn.gallelia.android.lesson.api.CourseRepository;
import cn.gallelia.android.lesson.api.LessonRepository;
import cn.gallelia.android.model.bean.CourseMenu;
import cn.gallelia.android.model.bean.LessonCatalogues;
import cn.gallelia.android.model.bean.LessonProgressStatusBean;
import cn.gallelia.android.model.bean.OneCourseLessonProgress;
import cn.gallelia.android.model.bean.UnitCatalogues;
import cn.gallelia.android.model.bean.lesson.Blocks;
import cn.gallelia.android.model.bean.lesson.LessonModel;
import cn.gallelia.http.Api.BaseResultEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the course jobs rest on, through the app's own repositories and models against the
 * backend stand-in: a lesson's blocks (C1), progress and points (C1), and the unlock of free topic
 * lessons (C4).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CourseRulesTest {
    private static final int PORT = 8793;
    private static Backend backend;
    private static int users;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(PORT);
        System.setProperty("api_type", "4");
        System.setProperty("api_host", "http://127.0.0.1:" + PORT);
    }

    @Before
    public void signIn() {
        ApiClient.getInstance().init(RuntimeEnvironment.getApplication(), false);
        ApiClient.getInstance().updateAuthToken(backend.login("rules" + (++users)));
    }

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
    public void lessonPageShowsItsBlocksWithPreClassAndOneKeyPlay() {
        BaseResultEntity<LessonModel> result = LessonRepository.getInstance().fetchLesson("101", "1001").blockingFirst();
        assertTrue(result.isSuccess());
        LessonModel model = result.getData();
        model.addLessonDetailExtraData();
        List<String> kinds = new ArrayList<>();
        for (Blocks block : model.getBlocks()) {
            kinds.add(block.getBlock().getName());
        }
        // pre-class video first, then one-key play (the lesson has an audio element), then the lesson's blocks
        assertEquals("预习课", kinds.get(0));
        assertEquals(-4, model.getBlocks().get(1).getBlock().getType());
        assertEquals(List.of("预习课", "课程导入", "重点讲解"), model.getBlockTitles());
        assertEquals(1, model.getAudioElements(model.getBlocks()).size());
        assertEquals(42.0, model.getAudioElements(model.getBlocks()).get(0).getParsed().getDuration(), 0.001);
    }

    @Test
    public void clockInPointsNeedProgressAndAreGivenOnce() {
        CourseRepository repo = CourseRepository.getInstance();
        assertFalse(repo.obtainPoint(101, 1002, 1).blockingFirst().isSuccess());

        OneCourseLessonProgress half = repo.pushProgress(101, 1002, 7, "{\"durationTime\":30,\"progressRatio\":0.5}").blockingFirst().getData();
        assertFalse(half.getConf().isCourseWareFlag());
        OneCourseLessonProgress done = repo.pushProgress(101, 1002, 7, "{\"durationTime\":30,\"progressRatio\":0.9}").blockingFirst().getData();
        assertTrue(done.getConf().isCourseWareFlag());
        LessonProgressStatusBean status = repo.fetchProgressStatus("101", "1002").blockingFirst().getData();
        assertEquals(2, status.getCourseWareState());
        assertEquals(1, status.getCheckInstate());

        assertEquals(10, repo.obtainPoint(101, 1002, 1).blockingFirst().getData().getPoint());
        assertFalse(repo.obtainPoint(101, 1002, 1).blockingFirst().isSuccess());
        assertEquals(2, repo.fetchProgressStatus("101", "1002").blockingFirst().getData().getCheckInstate());
    }

    @Test
    public void lockedTopicLessonOpensOnlyAfterShareUnlockInOrder() {
        CourseRepository repo = CourseRepository.getInstance();
        CourseMenu menu = repo.fetchTopicCatalogue(201).blockingFirst().getData();
        assertEquals(0, lesson(menu, 2001).getUnlockType());
        assertEquals(2, lesson(menu, 2002).getUnlockType());

        assertFalse(LessonRepository.getInstance().fetchTopicLesson("201", "2002").blockingFirst().isSuccess());
        // the next lesson can't be unlocked before the one before it
        assertFalse(repo.unlockTopic(201, 2003, 1).blockingFirst().isSuccess());

        assertTrue(repo.unlockTopic(201, 2002, 1).blockingFirst().isSuccess());
        assertEquals(0, lesson(repo.fetchTopicCatalogue(201).blockingFirst().getData(), 2002).getUnlockType());
        BaseResultEntity<LessonModel> opened = LessonRepository.getInstance().fetchTopicLesson("201", "2002").blockingFirst();
        assertTrue(opened.isSuccess());
        assertNotNull(opened.getData().getBlocks());
    }

    @Test
    public void vipLessonIsNotOpenedByShare() {
        CourseRepository repo = CourseRepository.getInstance();
        assertFalse(repo.unlockTopic(202, 2102, 1).blockingFirst().isSuccess());
        assertEquals(5, lesson(repo.fetchTopicCatalogue(202).blockingFirst().getData(), 2102).getUnlockType());
        assertFalse(LessonRepository.getInstance().fetchTopicLesson("202", "2102").blockingFirst().isSuccess());
    }
}
