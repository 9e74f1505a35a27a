package cn.gallelia.android.player;

import static backend.LocalBackend.until;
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
import backend.Backend;
import backend.LocalBackend;
import cn.gallelia.android.R;
import cn.gallelia.android.collect.CollectManager;
import cn.gallelia.android.model.bean.BillingualItem;
import cn.gallelia.android.opPage.utils.PlaySourceHelper;
import cn.gallelia.android.player.view.MusicPlayActivity;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.framework.model.BwSourceModel;
import cn.gallelia.framework.service.AudioService;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.view.LyricView;

/**
 * The music player screen binds the audio service with its song list, shows the playing song, loads its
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

    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    /** A song of the ear-training list, as the song home builds it. */
    private static BwSourceModel song(ArrayList<BwSourceModel> songs, long id, String keyId, String name, boolean vip) {
        BillingualItem item = new BillingualItem();
        item.setId(id);
        item.setTitle(name);
        item.setUrl("http://127.0.0.1/media/" + keyId + "_b.m3u8?key_id=" + keyId);
        PlaySourceHelper.addBillingualSong(songs, item, "磨耳朵");
        songs.get(songs.size() - 1).setVip(vip);
        return songs.get(songs.size() - 1);
    }

    @Test
    public void playsTheListShowsTheLyricAndKeepsVipSongsLocked() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ArrayList<BwSourceModel> songs = new ArrayList<>();
        song(songs, 5002, "k1001", "Twinkle Twinkle Little Star", false);
        song(songs, 5003, "k1002", "The Wheels on the Bus", true);
        AppUserInfo.getInstance().saveUserToken(backend.login("1"));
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

        // its collect state is asked at once, so the first tap on the heart collects it
        View heart = activity.findViewById(R.id.bw_iv_collect);
        until(() -> CollectManager.getInstance().checkCollectStatus(activity, 1, 5002, heart) == 2);
        heart.performClick();
        until(heart::isEnabled);
        assertTrue(heart.isSelected());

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
