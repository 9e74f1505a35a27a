package cn.gallelia.android.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import backend.Backend;
import backend.LocalBackend;
import cn.gallelia.android.course3.ui.TrainCampClockInActivity;
import cn.gallelia.android.flutter.GalleliaMessageHandler;
import cn.gallelia.android.home.view.FeedBackListActivity;
import cn.gallelia.android.home.view.FeedbackActivity;
import cn.gallelia.android.home.view.MainActivity;
import cn.gallelia.android.home.view.WebViewActivity;
import cn.gallelia.android.lesson.view.GoodsListActivity;
import cn.gallelia.android.lesson.view.LessonDetailsActivity;
import cn.gallelia.android.lesson.view.UnLockCourseListActivity;
import cn.gallelia.android.lesson.view.UnLockLessonListActivity;
import cn.gallelia.android.link.viewmodel.LinkAnalyzeVM;
import cn.gallelia.android.media.dub.dubbing.DubbingActivity;
import cn.gallelia.android.note.view.NoteDetailActivity;
import cn.gallelia.android.note.view.NoteListActivity;
import cn.gallelia.android.opPage.view.DiscoveryTopicListActivity;
import cn.gallelia.android.opPage.view.EnglishConferenceActivity;
import cn.gallelia.android.opPage.view.EnglishConferenceProductActivity;
import cn.gallelia.android.opPage.view.NewsDetailActivity;
import cn.gallelia.android.opPage.view.OpMediaListActivity;
import cn.gallelia.android.opPage.view.SongHomeActivity;
import cn.gallelia.android.opPage.view.TabletDailyGameActivity;
import cn.gallelia.android.opPage.view.TagArticleListActivity;
import cn.gallelia.android.opPage.view.WordCategoryActivity;
import cn.gallelia.android.opPage.view.WordListActivity;
import cn.gallelia.android.player.view.MusicPlayActivity;
import cn.gallelia.android.player.view.VideoPlayerActivity;
import cn.gallelia.android.user.view.AccountBindMobileActivity;
import cn.gallelia.android.user.view.RegisterActivity;
import cn.gallelia.android.user.view.RepairToolsActivity;
import cn.gallelia.android.user.view.UserGrowthPosterActivity;
import cn.gallelia.framework.constants.LinkAnalysisType;
import cn.gallelia.protect.EyeCareActivity;
import io.flutter.embedding.engine.dart.DartExecutor;

/** Each gallelia:// host the router handles opens its screen, the sign-in screen first where it asks for login. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LinkRouterTest {

    /** The screen a link is tapped on. */
    public static class Host extends RxAppCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            // AppCompat activities refuse to set up without an AppCompat theme. Setting it before
            // super.onCreate lets the decor be built with it.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * Shared by every test in the class and assigned once in startBackend.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    /**
     * Returns the first Intent started because of `link`, failing with the link as the message
     * when nothing was started.
     */
    private static Intent open(Activity host, String link) {
        // getNextStartedActivity removes the Intent it returns, so this empty loop drops Intents
        // queued by earlier links. Without it, the Intent read below could belong to a previous
        // call.
        while (shadowOf(host).getNextStartedActivity() != null) {
            // earlier screens
        }
        LinkAnalyzeVM.schemeAnalyze(host, link, LinkAnalysisType.WEB);
        // With the paused looper, work the router posts to the main thread runs only when the
        // looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(link, started);
        return started;
    }

    private static void opens(Activity host, String link, Class<?> screen) {
        // Compares class names so the failure message names the link and both screens.
        assertEquals(link, screen.getName(), open(host, link).getComponent().getClassName());
    }

    @Test
    public void hostsOpenTheirScreens() {
        // setup() takes the Host through create, start and resume, so it can start activities.
        Activity host = Robolectric.buildActivity(Host.class).setup().get();
        opens(host, "gallelia://startup", MainActivity.class);
        opens(host, "gallelia://web?url=http%3A%2F%2F127.0.0.1%2Fpromo", WebViewActivity.class);
        assertEquals("http://127.0.0.1/promo", open(host, "gallelia://web?url=http%3A%2F%2F127.0.0.1%2Fpromo").getStringExtra(WebViewActivity.PARAM_URL));
        opens(host, "http://127.0.0.1/page", WebViewActivity.class);
        // The nav index picks the screen: 0 songs, 2 word categories, 3 media list. Index 1 asks
        // for login and is covered by the gated test.
        opens(host, "gallelia://nav?index=0", SongHomeActivity.class);
        opens(host, "gallelia://nav?index=2", WordCategoryActivity.class);
        opens(host, "gallelia://nav?index=3", OpMediaListActivity.class);
        opens(host, "gallelia://article_detail?article_id=801", NewsDetailActivity.class);
        opens(host, "gallelia://article_list?tag=儿歌", TagArticleListActivity.class);
        opens(host, "gallelia://speech_guide", EnglishConferenceActivity.class);
        opens(host, "gallelia://goods_list", GoodsListActivity.class);
        opens(host, "gallelia://note_detail?note_id=1", NoteDetailActivity.class);
        opens(host, "gallelia://note_topic?topic_id=1&topic_name=x", NoteListActivity.class);
        opens(host, "gallelia://note_user?user_id=1", NoteListActivity.class);
        // Only the extra is checked here. A missing selectPosition reads as the default 0, so mall
        // must carry 1 and note_home 3.
        assertEquals(1, open(host, "gallelia://mall").getIntExtra("selectPosition", 0));
        assertEquals(3, open(host, "gallelia://note_home").getIntExtra("selectPosition", 0));
        opens(host, "gallelia://poster?poster_id=1", UserGrowthPosterActivity.class);
        opens(host, "gallelia://word_album?album_id=1&album_name=animals", WordListActivity.class);
        opens(host, "gallelia://video?url=http%3A%2F%2F127.0.0.1%2Fv.mp4", VideoPlayerActivity.class);
        opens(host, "gallelia://music?url=http%3A%2F%2F127.0.0.1%2Fs.mp3", MusicPlayActivity.class);
        opens(host, "gallelia://submit_feedback?problem_type=1", FeedbackActivity.class);
        // The same host routes on course_type: 1 opens the topic list, no type opens
        // UnLockCourseListActivity (checked below), and 3 opens WordCategoryActivity.
        opens(host, "gallelia://topic_course_list?course_type=1", DiscoveryTopicListActivity.class);
        opens(host, "gallelia://primer_clockin?course_id=1", TrainCampClockInActivity.class);
        // scorpio opens the same poster screen as the poster link.
        opens(host, "gallelia://scorpio", UserGrowthPosterActivity.class);
        opens(host, "gallelia://eyeCare", EyeCareActivity.class);
        opens(host, "gallelia://diagnose", RepairToolsActivity.class);
        opens(host, "gallelia://topic_course_list", UnLockCourseListActivity.class);
        opens(host, "gallelia://topic_course_list?course_type=3", WordCategoryActivity.class);
        opens(host, "gallelia://invitation?type=cartoon", WebViewActivity.class);
        // no mobile number bound yet: redeeming a code binds one first
        opens(host, "gallelia://activate", AccountBindMobileActivity.class);
    }

    /** A song link from a push opens the player from the application, with no screen behind it. */
    @Test
    public void pushedSongOpensThePlayer() {
        // For a push there is no screen behind the link, so the Application is both the context
        // and the shadow the started Intent is read from.
        Application app = RuntimeEnvironment.getApplication();
        // Drains Intents the Application started earlier, as open does for a Host.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // earlier screens
        }
        LinkAnalyzeVM.schemeAnalyze(app, "gallelia://music?url=http%3A%2F%2F127.0.0.1%2Fs.mp3", LinkAnalysisType.PUSH);
        shadowOf(Looper.getMainLooper()).idle();
        // If nothing was started, getComponent fails with a NullPointerException rather than an
        // assertion message.
        assertEquals(MusicPlayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginFirstWhereAskedThenTheScreen() {
        Activity host = Robolectric.buildActivity(Host.class).setup().get();
        // The indices of this array are reused after sign-in, so gated[i] must keep matching the
        // screen expected for it below.
        String[] gated = {"gallelia://course_detail?course_id=12", "gallelia://nav?index=1", "gallelia://daily_game",
                "gallelia://speech_works", "gallelia://feedback_list", "gallelia://login?success=gallelia%3A%2F%2Fstartup",
                "gallelia://course_unlock?course_id=12", "gallelia://lesson_detail_direct?course_id=12&lesson_id=3",
                "gallelia://dubbing?dubbing_id=301"};
        // Not signed in yet, so every gated link opens the sign-in screen instead of its target.
        for (String link : gated) {
            opens(host, link, RegisterActivity.class);
        }

        // the Flutter channel BwApplication registers once the engine is up (login posts to it)
        GalleliaMessageHandler.Companion.register(new DartExecutor());
        // After user 1 signs in, the same links reach their own screens.
        LocalBackend.signIn(backend, 1);
        Intent course = open(host, gated[0]);
        assertEquals(MainActivity.class.getName(), course.getComponent().getClassName());
        // course_detail opens the home screen on tab 2, carrying course_id as a long: "12" in the
        // link becomes 12L.
        assertEquals(12L, course.getLongExtra("course_id", 0));
        assertEquals(2, course.getIntExtra("selectPosition", 0));
        opens(host, gated[1], OpMediaListActivity.class);
        opens(host, gated[2], TabletDailyGameActivity.class);
        opens(host, gated[3], EnglishConferenceProductActivity.class);
        opens(host, gated[4], FeedBackListActivity.class);
        opens(host, gated[5], MainActivity.class);
        opens(host, gated[6], UnLockLessonListActivity.class);
        opens(host, gated[7], LessonDetailsActivity.class);
        Intent dubbing = open(host, gated[8]);
        assertEquals(DubbingActivity.class.getName(), dubbing.getComponent().getClassName());
        // The link's dubbing_id is handed on as the long extra "dub_id".
        assertEquals(301L, dubbing.getLongExtra("dub_id", 0));
    }
}
