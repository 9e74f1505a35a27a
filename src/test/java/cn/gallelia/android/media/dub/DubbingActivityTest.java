package cn.gallelia.android.media.dub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static backend.LocalBackend.until;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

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

import app.net.ApiClient;
import audio.encoder.mp3.processor.Mp3Processor;
import backend.Backend;
import backend.LocalBackend;
import cn.gallelia.android.LaunchApp;
import cn.gallelia.android.R;
import cn.gallelia.android.media.dub.dubbing.DubbingActivity;
import cn.gallelia.android.media.dub.dubbing.DubbingPagerAdapter;
import cn.gallelia.android.media.dub.model.bean.DubbingResManager;
import cn.gallelia.android.media.dub.model.bean.Sentence;
import cn.gallelia.android.media.dub.mux.DubbingMuxActivity;
import cn.gallelia.android.media.dub.result.DubbingResultActivity;
import cn.gallelia.framework.ui.base.FrameworkApplication;

/** X2: the dubbing screen loads a material's sentences from the stand-in, has the takes scored and mixed into its clip, and the work is published. */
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

        // a take of each sentence, as the recorder hands it over, is scored by the stand-in
        // 103 MPEG-1 layer III frames (128 kbit/s, 44.1 kHz) that carry sound: 2.69 s, the time the first sentence's six words take
        byte[] frame = new byte[417];
        Arrays.fill(frame, (byte) 1);
        frame[0] = (byte) 0xff;
        frame[1] = (byte) 0xfb;
        frame[2] = (byte) 0x90;
        for (Sentence sentence : adapter.getData()) {
            String path = DubbingResManager.get().getDraftPath(301, sentence.getNum());
            try (OutputStream out = Files.newOutputStream(Paths.get(path))) {
                for (int i = 0; i < 103; i++) {
                    out.write(frame);
                }
            }
            pager.setCurrentItem(sentence.getNum(), false);
            controller.get().onProcessStop(null, Collections.singletonMap("[MP3]", new Mp3Processor(path, sentence)));
        }
        until(() -> adapter.getData().stream().allMatch(sentence -> sentence.getScore() >= 0));
        assertEquals(100, adapter.getData().get(0).getScore());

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
}
