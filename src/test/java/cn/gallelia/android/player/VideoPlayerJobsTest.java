package cn.gallelia.android.player;

import static backend.LocalBackend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import backend.Backend;
import backend.LocalBackend;
import cn.gallelia.android.R;
import cn.gallelia.android.link.viewmodel.LinkAnalyzeVM;
import cn.gallelia.android.player.view.BaseVideoActivity;
import cn.gallelia.android.player.view.VideoPlayerActivity;
import cn.gallelia.android.player.view.playlist.VideoListAdapter;
import cn.gallelia.android.unlock.dialog.UnLockDialog;
import cn.gallelia.android.utils.ActivityNavigator;
import cn.gallelia.framework.constants.LinkAnalysisType;
import cn.gallelia.framework.model.VideoResourceBean;
import cn.gallelia.player.audio.AudioView;

/** The video player with the app's own Application, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoPlayerJobsTest {

    /** The screen a link is tapped on. */
    public static class Host extends RxAppCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }

    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @Before
    public void signIn() {
        LocalBackend.signIn(backend, 1);
    }


    private static String uri(RecyclerView list, int position) {
        return ((VideoResourceBean) ((VideoListAdapter) list.getAdapter()).getData().get(position)).getResourcesBean().getResourceUri();
    }

    private static boolean playing(SimpleExoPlayer exo, int state, long after) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return exo.getPlaybackState() == state && exo.getCurrentPosition() >= after;
    }

    /** A cartoon album's link opens its videos with their urls and plays the first; its locked video asks for the unlock. */
    @Test
    public void albumLinkPlaysItsVideosAndLockedOnesAskForTheUnlock() throws Exception {
        Activity host = Robolectric.buildActivity(Host.class).setup().get();
        LinkAnalyzeVM.schemeAnalyze(host, "gallelia://video?album_id=31&video_id=3001", LinkAnalysisType.WEB);
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(host).getNextStartedActivity();
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, open).setup().get();
        RecyclerView list = player.findViewById(R.id.rv_video_list);
        until(() -> list.getAdapter().getItemCount() == 2 && ((VideoListAdapter) list.getAdapter()).getData().get(0) instanceof VideoResourceBean);
        assertTrue(uri(list, 0).startsWith(System.getProperty("api_host") + "/media/k3001_b.m3u8?key_id=k3001"));
        // the first video plays: its segments are sealed, the key comes from the stand-in for the video (lesson) and album (course)
        Field audio = BaseVideoActivity.class.getDeclaredField("mAudioView");
        audio.setAccessible(true);
        SimpleExoPlayer exo = ((AudioView) audio.get(player)).getPlayer();
        // (the player's clock moves as the main looper's does)
        until(() -> playing(exo, Player.STATE_READY, 0));
        long ready = exo.getCurrentPosition();
        until(() -> playing(exo, Player.STATE_READY, ready + 1000));

        // the free first video ends and the player moves on to the locked second one: it asks for the unlock, and the list follows
        exo.seekTo(1, 0);
        playerListener(player).onPositionDiscontinuity(Player.DISCONTINUITY_REASON_AUTO_TRANSITION);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, VideoListAdapter.selectedPosition);
        unlockDialog(player).dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // the second video is locked (unlock type 1): tapping it opens the unlock dialog
        player.onItemClick((VideoListAdapter) list.getAdapter(), null, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(unlockDialog(player));
    }

    private static UnLockDialog unlockDialog(VideoPlayerActivity player) {
        return (UnLockDialog) player.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof UnLockDialog).findFirst().orElse(null);
    }

    /** The listener the app gave the player: ExoPlayer calls it. */
    private static Player.EventListener playerListener(VideoPlayerActivity player) throws Exception {
        Field audioView = BaseVideoActivity.class.getDeclaredField("mAudioView");
        audioView.setAccessible(true);
        Field listener = AudioView.class.getDeclaredField("mEventLogger");
        listener.setAccessible(true);
        return (Player.EventListener) listener.get(audioView.get(player));
    }

    /** A video link opens its url in the player, which plays it (an .m3u8 url as HLS). */
    @Test
    public void videoLinkPlaysItsUrl() throws Exception {
        Activity host = Robolectric.buildActivity(Host.class).setup().get();
        String url = System.getProperty("api_host") + "/media/k2001_b.m3u8";
        LinkAnalyzeVM.schemeAnalyze(host, "gallelia://video?url=" + Uri.encode(url), LinkAnalysisType.WEB);
        shadowOf(Looper.getMainLooper()).idle();
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        SimpleExoPlayer exo = (SimpleExoPlayer) ((PlayerView) player.findViewById(R.id.player_view)).getPlayer();
        assertEquals(url, exo.getCurrentMediaItem().playbackProperties.uri.toString());
        until(() -> playing(exo, Player.STATE_READY, 1000));
    }

    /** A video left for another app and come back to plays on. */
    @Test
    public void videoComeBackToPlaysOn() throws Exception {
        Activity host = Robolectric.buildActivity(Host.class).setup().get();
        LinkAnalyzeVM.schemeAnalyze(host, "gallelia://video?url=" + Uri.encode(System.getProperty("api_host") + "/media/k2001_b.m3u8"), LinkAnalysisType.WEB);
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        player.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        player.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        SimpleExoPlayer exo = (SimpleExoPlayer) ((PlayerView) player.get().findViewById(R.id.player_view)).getPlayer();
        until(() -> playing(exo, Player.STATE_READY, 1000));
    }

    /** A lesson's preview video plays its url and pushes the watched time when left. */
    @Test
    public void lessonVideoPushesItsProgress() throws Exception {
        Activity host = Robolectric.buildActivity(Host.class).setup().get();
        ActivityNavigator.startVideoPlayer(host, "http://127.0.0.1/media/k2001_b.m3u8?key_id=k2001", "", "", "", "1001", "101", 0, "from_preview");
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        assertEquals("http://127.0.0.1/media/k2001_b.m3u8?key_id=k2001", uri(player.get().findViewById(R.id.rv_video_list), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        player.pause().stop();
        JsonObject courses = backend.state.getAsJsonObject("courses");
        until(() -> courses.has("progress") && courses.getAsJsonObject("progress").getAsJsonObject("1").has("101_1001"));
        assertEquals(3, courses.getAsJsonObject("progress").getAsJsonObject("1").getAsJsonObject("101_1001").get("seconds").getAsLong());
    }
}
