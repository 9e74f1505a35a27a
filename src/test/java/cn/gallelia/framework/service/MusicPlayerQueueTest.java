package cn.gallelia.framework.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.gallelia.framework.model.BwSourceModel;
import cn.gallelia.player.audio.ResourceModel;

import java.util.ArrayList;
import java.util.List;

import cn.gallelia.framework.ui.base.FrameworkApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The mini player bar restores the last play queue and position: what saveQueue/saveIndex stored
 * must come back from loadSavedQueue/getSavedIndex.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MusicPlayerQueueTest.App.class)
public class MusicPlayerQueueTest {

    /** The app's Application base, which the framework reads its context from. */
    public static class App extends FrameworkApplication {
    }

    private static BwSourceModel song(String name, String uri) {
        BwSourceModel song = new BwSourceModel();
        song.setResourceName(name);
        song.setResourceUri(uri);
        return song;
    }

    @Test
    public void savedQueueAndIndexComeBack() throws Exception {
        List<BwSourceModel> queue = new ArrayList<>();
        queue.add(song("Twinkle", "https://media.example/a.mp3"));
        queue.add(song("Bingo", "https://media.example/b.mp3"));
        MusicPlayer.saveQueue(queue);
        MusicPlayer.saveIndex(1);

        // The queue is written on the shared executor; read until it is there.
        List<ResourceModel> loaded = new ArrayList<>();
        for (int i = 0; i < 50 && loaded.isEmpty(); i++) {
            Thread.sleep(100);
            loaded = MusicPlayer.loadSavedQueue().blockingFirst();
        }

        assertEquals(2, loaded.size());
        assertTrue(loaded.get(0) instanceof BwSourceModel);
        assertEquals("Twinkle", loaded.get(0).getResourceName());
        assertEquals("https://media.example/b.mp3", loaded.get(1).getResourceUri());
        assertEquals(1, MusicPlayer.getSavedIndex());
    }
}
