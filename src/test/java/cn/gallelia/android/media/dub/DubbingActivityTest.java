package cn.gallelia.android.media.dub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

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
import backend.LocalBackend;
import cn.gallelia.android.R;
import cn.gallelia.android.media.dub.dubbing.DubbingActivity;
import cn.gallelia.android.media.dub.dubbing.DubbingPagerAdapter;
import cn.gallelia.android.media.dub.model.bean.DubbingCommon;
import cn.gallelia.android.media.dub.model.bean.DubbingResManager;
import cn.gallelia.android.media.dub.model.bean.Sentence;
import cn.gallelia.android.media.dub.mux.DubbingMuxActivity;
import cn.gallelia.framework.ui.base.FrameworkApplication;

/** X2: the dubbing screen loads a material's sentences from the stand-in, has a take scored, and keeps the draft for the mux screen. */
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

    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start();
    }

    @Test
    public void loadsTheSentencesHasATakeScoredAndKeepsTheDraft() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DubbingActivity.class).putExtra("dub_id", 301L);
        ActivityController<DubbingActivity> controller = Robolectric.buildActivity(DubbingActivity.class, intent).setup();
        ViewPager pager = controller.get().findViewById(R.id.pager);
        DubbingPagerAdapter adapter = (DubbingPagerAdapter) pager.getAdapter();
        for (int i = 0; i < 100 && adapter.getDataCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(3, adapter.getDataCount());
        assertEquals("Mummy, can I go out to play?", adapter.getData().get(1).getEnglish());
        TextView english = pager.getChildAt(0).findViewById(R.id.english);
        assertEquals("I love jumping in muddy puddles.", english.getText().toString());
        assertEquals(-1, adapter.getData().get(0).getScore());

        // a take of the first sentence, as the recorder hands it over, is scored by the stand-in
        Sentence first = adapter.getData().get(0);
        String path = DubbingResManager.get().getDraftPath(301, 0);
        // 103 MPEG-1 layer III frames (128 kbit/s, 44.1 kHz) that carry sound: 2.69 s, the time the six words take
        byte[] frame = new byte[417];
        Arrays.fill(frame, (byte) 1);
        frame[0] = (byte) 0xff;
        frame[1] = (byte) 0xfb;
        frame[2] = (byte) 0x90;
        try (OutputStream out = Files.newOutputStream(Paths.get(path))) {
            for (int i = 0; i < 103; i++) {
                out.write(frame);
            }
        }
        controller.get().onProcessStop(null, Collections.singletonMap("[MP3]", new Mp3Processor(path, first)));
        for (int i = 0; i < 100 && first.getScore() < 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(100, first.getScore());

        // the material was kept as a draft: the mux screen reads its sentences back from the device
        DubbingMuxActivity mux = Robolectric.buildActivity(DubbingMuxActivity.class, intent).setup().get();
        RecyclerView list = mux.findViewById(R.id.list);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(DubbingCommon.getEvaluate(100 / 3), ((TextView) mux.findViewById(R.id.evaluate)).getText().toString());
    }
}
