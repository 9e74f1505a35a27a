package cn.gallelia.android.media.dub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static backend.LocalBackend.until;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import app.net.ApiClient;
import backend.Backend;
import backend.LocalBackend;
import cn.gallelia.android.LaunchApp;
import cn.gallelia.android.R;
import cn.gallelia.android.lesson.LessonJobsTest;
import cn.gallelia.android.media.dub.dubbing.DubbingActivity;
import cn.gallelia.android.media.dub.dubbing.DubbingPagerAdapter;
import cn.gallelia.android.media.dub.model.bean.DubbingResManager;
import cn.gallelia.android.media.dub.model.bean.Sentence;
import cn.gallelia.android.media.dub.mux.DubbingMuxActivity;
import cn.gallelia.android.media.dub.result.DubbingResultActivity;
import cn.gallelia.framework.ui.base.FrameworkApplication;

/** The dubbing screen loads a material's sentences from the stand-in, has the takes scored and mixed into its clip, and the work is published. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = DubbingActivityTest.App.class)
public class DubbingActivityTest {

    /** What the app's Application does for this screen: the API client is set up at start. */
    public static class App extends FrameworkApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            ApiClient.getInstance().init(this, false);
        }
    }

    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @Test
    public void recordsTheSentencesMixesTheVideoAndPublishesIt() throws Exception {
        LaunchApp.installNativeLibraries();
        ApiClient.getInstance().updateAuthToken(backend.login("1"));
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DubbingActivity.class).putExtra("dub_id", 301L);
        ActivityController<DubbingActivity> controller = Robolectric.buildActivity(DubbingActivity.class, intent).setup();
        ViewPager pager = controller.get().findViewById(R.id.pager);
        DubbingPagerAdapter adapter = (DubbingPagerAdapter) pager.getAdapter();
        until(() -> adapter.getDataCount() > 0);

        assertEquals(3, adapter.getDataCount());
        assertEquals("Mummy, can I go out to play?", adapter.getData().get(1).getEnglish());
        TextView english = pager.getChildAt(0).findViewById(R.id.english);
        assertEquals("I love jumping in muddy puddles.", english.getText().toString());
        assertEquals(-1, adapter.getData().get(0).getScore());

        // the first ▷ shows the guide once; closing it plays the original
        pager.getChildAt(0).findViewById(R.id.raw_play).performClick();
        played(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        played(() -> pager.getChildAt(0).findViewById(R.id.raw_play).isSelected());

        // each sentence is read into the microphone through the app's recorder: a tone of 2.7 s, the time the first
        // sentence's six words take; the stand-in scores the take and its page shows the score
        int[] left = LessonJobsTest.childReads(0);
        for (Sentence sentence : adapter.getData()) {
            pager.setCurrentItem(sentence.getNum(), false);
            View page = null;
            for (int i = 0; i < pager.getChildCount(); i++) {
                page = pager.getChildAt(i).findViewById(R.id.record).getTag() == sentence ? pager.getChildAt(i) : page;
            }
            left[0] = 27 * 1600;
            page.findViewById(R.id.record).performClick();
            View score = page.findViewById(R.id.score);
            played(() -> score.getVisibility() == View.VISIBLE);
        }
        assertEquals(100, adapter.getData().get(0).getScore());
        // a take starts where its video started, not at a clock time
        assertTrue(adapter.getData().get(0).getOffset() < 1000);

        // 合成: FFmpeg lays the takes over the clip and its background sound, then the mux screen opens with the mixed video
        controller.get().findViewById(R.id.finish).performClick();
        until(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(DubbingMuxActivity.class.getName(), started.getComponent().getClassName());
        byte[] mixed = Files.readAllBytes(new File(DubbingResManager.get().getFinalVideoPath(301)).toPath());
        DubbingMuxActivity mux = Robolectric.buildActivity(DubbingMuxActivity.class, started).setup().get();
        RecyclerView list = mux.findViewById(R.id.list);
        until(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount());

        // a tap on the video shows its controls, and their ▷ plays the mix
        PlayerView video = mux.findViewById(R.id.player_view);
        video.performClick();
        View play = video.findViewById(R.id.exo_play);
        assertTrue(play.isShown());
        play.performClick();
        played(() -> video.getPlayer().isPlaying());

        // publishing uploads the mixed video and opens the published work
        mux.findViewById(R.id.finish).performClick();
        until(() -> shadowOf(mux).peekNextStartedActivity() != null);
        started = shadowOf(mux).getNextStartedActivity();
        assertEquals(DubbingResultActivity.class.getName(), started.getComponent().getClassName());
        JsonArray works = backend.list("dub_works");
        JsonArray uploads = backend.list("uploads");
        JsonObject work = works.get(works.size() - 1).getAsJsonObject();
        JsonObject upload = uploads.get(uploads.size() - 1).getAsJsonObject();
        assertEquals(work.get("id").getAsLong(), started.getLongExtra("complete_id", -1));
        assertEquals(work.get("key"), upload.get("key"));
        assertArrayEquals(mixed, Base64.getDecoder().decode(upload.get("data").getAsString()));
    }

    /** Plays the screen on, 100 ms a step, until done. */
    private static void played(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
