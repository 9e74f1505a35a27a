/*
 * Starts AudioService with a list of ResourceModel songs through a start intent and steps it with
 * playNext, checking the play order and that a later start intent replaces the list. It also reads
 * a song's playlist, and the key that playlist names, through AudioDataSourceFactory over OkHttp.
 * Both are served by the local backend, whose base address is read from the api_host system
 * property once the backend has started.
 */
package cn.gallelia.framework.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.net.ApiClient;
import backend.LocalBackend;
import cn.dortatro.httpcommon.http.HttpManager;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.framework.utils.audio.AudioDataSourceFactory;
import cn.gallelia.player.audio.ResourceModel;

/** The audio service plays the list it is given in order, and its data sources take the key from the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AudioServiceTest.App.class)
public class AudioServiceTest {

    /** What the app's Application does for these calls: the API client is set up at start. */
    public static class App extends FrameworkApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            ApiClient.getInstance().init(this, false);
        }
    }

    /**
     * Base address of the local backend, used in every song URI and read once in startBackend.
     */
    private static String host;

    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start();
        host = System.getProperty("api_host");
    }

    /**
     * Builds a media URI from the key id, course and lesson; for example, song("k3001", ..., "31",
     * "3001") gives host + /media/k3001_b.m3u8?key_id=k3001&course_id=31&lesson_id=3001.
     */
    private static ResourceModel song(String keyId, String name, String courseId, String lessonId) {
        String uri = host + "/media/" + keyId + "_b.m3u8?key_id=" + keyId + "&course_id=" + courseId + "&lesson_id=" + lessonId;
        return new ResourceModel(2, uri, name, "", "", lessonId, courseId);
    }

    @Test
    public void playsTheListInOrderAndDecryptsWithTheStandInsKey() throws Exception {
        ArrayList<ResourceModel> songs = new ArrayList<>();
        songs.add(song("k3001", "Peppa at the Park", "31", "3001"));
        songs.add(song("k1001", "Twinkle Twinkle Little Star", "31", "3001"));
        Intent start = new Intent(ApplicationProvider.getApplicationContext(), AudioService.class).putExtra("resources", songs);
        // create then startCommand(0, 1) delivers the intent with flags 0 and start id 1, after
        // which the service holds the two songs.
        AudioService service = Robolectric.buildService(AudioService.class, start).create().startCommand(0, 1).get();

        assertEquals(2, service.getResourceList().size());
        assertEquals(0, service.getCurrentIndex());
        // playNext reports success here and moves the index from 0 to 1, the second song.
        assertTrue(service.playNext());
        assertEquals(1, service.getCurrentIndex());
        assertEquals("Twinkle Twinkle Little Star", service.getResourceAt(service.getCurrentIndex()).getResourceName());

        // the cartoon's playlist is read through the app's decrypting source, then the key its playlist names
        DataSource.Factory factory = new AudioDataSourceFactory(new OkHttpDataSourceFactory(
                HttpManager.getMediaOkHttpClient(false), "test"));
        String playlist = read(factory.createDataSource(), Uri.parse(songs.get(0).getResourceUri()));
        // The key line names a URI in the app's own scheme, so the same factory must also serve
        // that scheme for the second read.
        Matcher key = Pattern.compile("URI=\"(gallelia://[^\"]+)\"").matcher(playlist);
        assertTrue(playlist, key.find());
        assertEquals("ddeeff0011223344", read(factory.createDataSource(), Uri.parse(key.group(1))));
    }

    /** A list handed to the running service after a skip starts at its own first song, and next follows it. */
    @Test
    public void aNewListStartsAtItsFirstSong() {
        ArrayList<ResourceModel> songs = new ArrayList<>();
        songs.add(song("k3001", "Peppa at the Park", "31", "3001"));
        songs.add(song("k1001", "Twinkle Twinkle Little Star", "31", "3001"));
        Intent start = new Intent(ApplicationProvider.getApplicationContext(), AudioService.class).putExtra("resources", songs);
        AudioService service = Robolectric.buildService(AudioService.class, start).create().startCommand(0, 1).get();
        assertTrue(service.playNext());

        ArrayList<ResourceModel> other = new ArrayList<>();
        other.add(song("k2001", "Bingo", "32", "3002"));
        other.add(song("k2002", "Old MacDonald", "32", "3002"));
        // Copies the first intent and swaps in the second list with start id 2; the service must
        // start at index 0 of the new list even though it had moved to 1.
        service.onStartCommand(new Intent(start).putExtra("resources", other), 0, 2);
        assertEquals("Bingo", service.getResourceAt(service.getCurrentIndex()).getResourceName());
        assertTrue(service.playNext());
        assertEquals("Old MacDonald", service.getResourceAt(service.getCurrentIndex()).getResourceName());
    }

    /**
     * Opens the source and copies it in 4096-byte chunks until read returns 0 or less (ExoPlayer
     * signals end of input with -1). It then closes the source and decodes the bytes as UTF-8.
     */
    private static String read(DataSource source, Uri uri) throws Exception {
        source.open(new DataSpec(uri));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = source.read(buffer, 0, buffer.length)) > 0) {
            out.write(buffer, 0, n);
        }
        source.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
