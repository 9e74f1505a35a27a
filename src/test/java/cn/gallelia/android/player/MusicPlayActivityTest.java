package cn.gallelia.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.net.ApiClient;
import backend.LocalBackend;
import cn.gallelia.android.R;
import cn.gallelia.android.player.view.MusicPlayActivity;
import cn.gallelia.framework.model.BwSourceModel;
import cn.gallelia.framework.service.AudioService;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.view.LyricView;

/**
 * M2: the music player screen binds the audio service with its song list, shows the playing song, loads its
 * lyric from the stand-in, and keeps a VIP song unplayable for a user without VIP.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MusicPlayActivityTest.App.class)
public class MusicPlayActivityTest {

    /** What the app's Application does for these calls: the API client and the router are set up at start. */
    public static class App extends FrameworkApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            ApiClient.getInstance().init(this, false);
            ARouter.init(this);
        }
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start();
    }

    private static BwSourceModel song(String keyId, String name, boolean vip) {
        BwSourceModel song = new BwSourceModel();
        song.setResourceName(name);
        song.setResourceUri("http://127.0.0.1/media/" + keyId + "_b.m3u8?key_id=" + keyId);
        song.setSourceType(1);
        song.setVip(vip);
        return song;
    }

    @Test
    public void playsTheListShowsTheLyricAndKeepsVipSongsLocked() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ArrayList<BwSourceModel> songs = new ArrayList<>();
        songs.add(song("k1001", "Twinkle Twinkle Little Star", false));
        songs.add(song("k1002", "The Wheels on the Bus", true));
        // the audio service the screen binds to
        Intent serviceIntent = new Intent(app, AudioService.class).putExtra("resources", songs);
        AudioService service = Robolectric.buildService(AudioService.class, serviceIntent).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.onBind(serviceIntent));

        Intent open = new Intent(app, MusicPlayActivity.class).putExtra("mSongList", songs).putExtra("autoPlay", true);
        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the player reports the first song started: the screen shows it
        service.startPlaying(0, songs.get(0));
        assertEquals("Twinkle Twinkle Little Star", ((TextView) activity.findViewById(R.id.bw_tv_song_title_top)).getText().toString());

        // lyrics on: the song's lyric comes from the stand-in
        activity.findViewById(R.id.switchLrc).performClick();
        LyricView lyric = activity.findViewById(R.id.bw_lyric);
        RecyclerView lines = activity.findViewById(R.id.bw_lv_lrc);
        for (int i = 0; i < 100 && !lyric.hasLyric() && lines.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // timed lines go to the lyric view, plain text to the line list
        assertTrue(lyric.hasLyric() || lines.getAdapter().getItemCount() > 0);

        // a VIP song for a user without VIP: the play state icon goes away
        service.startPlaying(1, songs.get(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The Wheels on the Bus", ((TextView) activity.findViewById(R.id.bw_tv_song_title_top)).getText().toString());
        assertEquals(View.INVISIBLE, playStateIcon(activity).getVisibility());
    }

    private static View playStateIcon(MusicPlayActivity activity) {
        android.view.ViewGroup cover = activity.findViewById(R.id.bw_fl_cover);
        return cover.getChildAt(1);
    }
}
