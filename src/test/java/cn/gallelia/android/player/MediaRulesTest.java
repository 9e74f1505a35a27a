package cn.gallelia.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static backend.LocalBackend.until;

import android.app.Notification;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.media.session.MediaButtonReceiver;
import androidx.test.core.app.ApplicationProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import app.net.ApiClient;
import backend.Backend;
import backend.LocalBackend;
import cn.gallelia.android.player.viewmodel.MusicRecorder;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.framework.model.BwSourceModel;
import cn.gallelia.framework.service.AudioService;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.player.service.MediaPlaybackService;

/**
 * Audio service rules: the seconds a song is heard are stored and pushed to the stand-in and count towards today's total;
 * a VIP song plays five seconds for a user without VIP, then the service skips to the next song; the notification
 * shows the playing song and its buttons reach the service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MediaRulesTest.App.class)
public class MediaRulesTest {

    /** What the app's Application does for these calls: the API client and the router are set up at start. */
    public static class App extends FrameworkApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            ApiClient.getInstance().init(this, false);
            ARouter.init(this);
        }
    }

    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    private static BwSourceModel song(String shortId, String name, boolean vip) {
        BwSourceModel song = new BwSourceModel();
        song.setResourceName(name);
        song.setResourceUri("http://127.0.0.1/media/" + shortId + "_b.m3u8?key_id=" + shortId);
        song.setShortId(shortId);
        song.setSourceType(1);
        song.setVip(vip);
        return song;
    }

    private static int heard(String user, String targetId) {
        int total = 0;
        for (JsonElement e : backend.list("media_audio_progress")) {
            JsonObject p = e.getAsJsonObject();
            if (user.equals(p.get("user").getAsString()) && targetId.equals(p.get("target_id").getAsString())) {
                total += p.get("time").getAsInt();
            }
        }
        return total;
    }

    @Test
    public void heardSecondsArePostedAndCountToday() throws Exception {
        // the store and the push run in turn (an earlier push's answer resets the seconds of the play after it)
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        String token = backend.login("7");
        ApiClient.getInstance().updateAuthToken(token);
        AppUserInfo.getInstance().saveUserToken(token);

        MusicRecorder recorder = MusicRecorder.getInstance();
        recorder.clearRecord();
        BwSourceModel song = song("s1001", "Twinkle Twinkle Little Star", false);
        recorder.startPlaying(0, song);
        for (int i = 0; i < 11; i++) {
            recorder.updatePlayingProgress(i * 1000L, 60000L, "");
        }
        // a pause stores the heard seconds and pushes them
        recorder.pausePlayer();
        until(() -> heard("7", "s1001") != 0);
        assertEquals(12, heard("7", "s1001"));
        // the stand-in's answer moves the pushed seconds into today's total
        until(() -> recorder.getPlayedTime() == 12000L);
        assertEquals(12000L, recorder.getPlayedTime());

        // a song of the song lists carries no short id: it is recorded by its source id
        BwSourceModel listed = new BwSourceModel(2, System.getProperty("api_host") + "/media/k2001_b.m3u8?key_id=k2001").setSourceId(2001);
        recorder.startPlaying(1, listed);
        for (int i = 0; i < 6; i++) {
            recorder.updatePlayingProgress(i * 1000L, 60000L, "");
        }
        recorder.pausePlayer();
        until(() -> heard("7", "2001") != 0);
        assertTrue(heard("7", "2001") > 0);
        RxJavaPlugins.reset();
    }

    @Test
    public void vipSongIsSkippedAfterFiveSecondsWithoutVip() {
        ArrayList<ResourceModel> songs = new ArrayList<>();
        songs.add(song("s1001", "Twinkle Twinkle Little Star", false));
        songs.add(song("s1002", "Bingo", true));
        songs.add(song("s1003", "Old MacDonald", false));
        Intent start = new Intent(ApplicationProvider.getApplicationContext(), AudioService.class).putExtra("resources", songs);
        AudioService service = Robolectric.buildService(AudioService.class, start).create().startCommand(0, 1).get();

        service.updatePlayingProgress(6000L, 60000L, "");
        assertEquals(0, service.getCurrentIndex());
        assertTrue(service.playNext());
        service.updatePlayingProgress(4000L, 60000L, "");
        assertEquals(1, service.getCurrentIndex());
        service.updatePlayingProgress(6000L, 60000L, "");
        assertEquals(2, service.getCurrentIndex());
    }

    @Test
    public void notificationShowsThePlayingSongAndItsNextButtonReachesTheService() throws Exception {
        ArrayList<ResourceModel> songs = new ArrayList<>();
        songs.add(song("s1001", "Twinkle Twinkle Little Star", false));
        songs.add(song("s1003", "Old MacDonald", false));
        Intent start = new Intent(ApplicationProvider.getApplicationContext(), AudioService.class).putExtra("resources", songs);
        AudioService service = Robolectric.buildService(AudioService.class, start).create().startCommand(0, 1).get();

        // the player reports the first song started
        service.startPlaying(0, songs.get(0));
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("Twinkle Twinkle Little Star", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // the notification's next button: the service gets the intent and plays the next song
        ShadowApplication app = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext());
        app.clearStartedServices();
        shown.actions[2].actionIntent.send();
        Intent next = app.getNextStartedService();
        service.onStartCommand(next, 0, 2);
        assertEquals(1, service.getCurrentIndex());

        // a media key reaches the one media-button service
        new MediaButtonReceiver().onReceive(ApplicationProvider.getApplicationContext(), new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
        assertEquals(MediaPlaybackService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }

    /** A song given as a plain resource (as the audio service's own list is) gets its notification too. */
    @Test
    public void notificationShowsASongGivenAsAPlainResource() {
        ResourceModel song = new ResourceModel(2, "http://127.0.0.1/media/s1001_b.m3u8?key_id=s1001", "Twinkle Twinkle Little Star", "", "", "", "");
        ArrayList<ResourceModel> songs = new ArrayList<>();
        songs.add(song);
        Intent start = new Intent(ApplicationProvider.getApplicationContext(), AudioService.class).putExtra("resources", songs);
        AudioService service = Robolectric.buildService(AudioService.class, start).create().startCommand(0, 1).get();

        service.startPlaying(0, song);
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("Twinkle Twinkle Little Star", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
