package cn.gallelia.android.opPage;

import static backend.LocalBackend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import backend.Backend;
import backend.LocalBackend;
import cn.gallelia.android.R;
import cn.gallelia.android.link.viewmodel.LinkAnalyzeVM;
import cn.gallelia.android.model.bean.WordCategory;
import cn.gallelia.android.opPage.view.OpMediaListActivity;
import cn.gallelia.android.opPage.view.SongHomeActivity;
import cn.gallelia.android.opPage.view.WordCategoryActivity;
import cn.gallelia.android.opPage.view.WordListActivity;
import cn.gallelia.android.opPage.view.WordPlayActivity;
import cn.gallelia.android.opPage.view.widget.SongListItemDecoration;
import cn.gallelia.android.player.view.MusicPlayActivity;
import cn.gallelia.android.player.view.VideoPlayerActivity;
import cn.gallelia.android.player.view.playlist.VideoListAdapter;
import cn.gallelia.android.unlock.dialog.UnLockDialog;
import cn.gallelia.framework.constants.LinkAnalysisType;
import cn.gallelia.framework.model.BwSourceModel;
import cn.gallelia.framework.model.VideoResourceBean;
import cn.gallelia.framework.service.AudioService;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.player.audio.AudioView;

/** The song home, the radio and cartoon lists and the word categories from their links with the app's own Application, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MediaListsTest {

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


    /** The screen the link opens, set up. */
    private static <T extends Activity> T open(String link, Class<T> screen) {
        Activity host = Robolectric.buildActivity(Host.class).setup().get();
        LinkAnalyzeVM.schemeAnalyze(host, link, LinkAnalysisType.WEB);
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(screen, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseQuickAdapter) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View title(View view) {
        if (view.getTag() instanceof WordCategory && view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = title(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps row {@code position} of the screen's list once it holds {@code rows} rows; the screen it opens. */
    private static Intent tapRow(Activity screen, int rows, int position) throws InterruptedException {
        BaseQuickAdapter adapter = (BaseQuickAdapter) list(screen.getWindow().getDecorView()).getAdapter();
        until(() -> adapter.getData().size() == rows);
        adapter.getOnItemClickListener().onItemClick(adapter, null, position);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The song home shows the listening status and the scenes found; a scene plays its songs. */
    @Test
    public void songHomeListsScenesAndAScenePlaysItsSongs() throws Exception {
        SongHomeActivity home = open("gallelia://nav?index=0", SongHomeActivity.class);
        View root = home.getWindow().getDecorView();
        until(() -> list(root).getAdapter().getItemCount() == 2 && root.findViewById(R.id.song_scene_item) != null);
        root.findViewById(R.id.song_scene_item).performClick();
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AudioService.class.getName(), service.getComponent().getClassName());
        List<BwSourceModel> songs = (List<BwSourceModel>) service.getSerializableExtra("resources");
        assertEquals(2, songs.size());
        assertEquals(System.getProperty("api_host") + "/media/k1001_b.m3u8?key_id=k1001", songs.get(0).getResourceUri());
    }

    /** The radio lists its stories and one plays in the music player; a cartoon album opens its videos; a tag's songs play. */
    @Test
    public void radioAndCartoonListsStartPlayback() throws Exception {
        Intent music = tapRow(open("gallelia://nav?index=1", OpMediaListActivity.class), 2, 1);
        assertEquals(MusicPlayActivity.class.getName(), music.getComponent().getClassName());
        List<BwSourceModel> story = (List<BwSourceModel>) music.getSerializableExtra("mSongList");
        assertEquals(2102L, story.get(0).getSourceId());

        Intent video = tapRow(open("gallelia://nav?index=3", OpMediaListActivity.class), 2, 1);
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(32L, video.getLongExtra(VideoPlayerActivity.ALBUMID, 0));
        // the player lists the album's own videos
        RecyclerView videos = Robolectric.buildActivity(VideoPlayerActivity.class, video).setup().get().findViewById(R.id.rv_video_list);
        until(() -> videos.getAdapter().getItemCount() == 2 && ((VideoListAdapter) videos.getAdapter()).getData().get(0) instanceof VideoResourceBean);

        // a tag's songs (link music?tag=) open in the music player
        Activity host = Robolectric.buildActivity(Host.class).setup().get();
        LinkAnalyzeVM.schemeAnalyze(host, "gallelia://music?tag=动物", LinkAnalysisType.WEB);
        until(() -> shadowOf(host).peekNextStartedActivity() != null);
        List<BwSourceModel> songs = (List<BwSourceModel>) shadowOf(host).getNextStartedActivity().getSerializableExtra("mSongList");
        assertEquals(2, songs.size());
        assertEquals(System.getProperty("api_host") + "/media/k2002_b.m3u8?key_id=k2002", songs.get(0).getResourceUri());
    }

    /** Categories open an album's words; a free word plays its sound, a locked one asks for the unlock. */
    @Test
    public void wordCardsOpenAnAlbumAndPlayAWord() throws Exception {
        WordCategoryActivity categories = open("gallelia://nav?index=2", WordCategoryActivity.class);
        View root = categories.getWindow().getDecorView();
        // the title of the shown category opens its words
        until(() -> title(root) != null);
        title(root).performClick();
        Intent list = shadowOf(categories).getNextStartedActivity();
        assertEquals(71L, list.getLongExtra("docId", 0));
        WordListActivity words = Robolectric.buildActivity(WordListActivity.class, list).setup().get();
        // the fourth word is locked: tapping it asks for the unlock and opens no card
        assertEquals(null, tapRow(words, 4, 3));
        assertTrue(words.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UnLockDialog));
        Intent play = tapRow(words, 4, 0);
        assertEquals(WordPlayActivity.class.getName(), play.getComponent().getClassName());
        WordPlayActivity card = Robolectric.buildActivity(WordPlayActivity.class, play).setup().get();
        // the card's player is handed the word's sound
        Field audio = WordPlayActivity.class.getDeclaredField("mAudioView");
        audio.setAccessible(true);
        List<ResourceModel> playing = ((AudioView) audio.get(card)).getResourceList();
        until(() -> !playing.isEmpty());
        assertEquals(System.getProperty("api_host") + "/media/w7101_b.m3u8?key_id=w7101", playing.get(0).getResourceUri());
        // next shows and sounds the word after, previous the one before; next onto the locked fourth asks for the unlock
        View next = card.findViewById(R.id.bw_iv_word_next);
        tap(next);
        assertEquals(System.getProperty("api_host") + "/media/w7102_b.m3u8?key_id=w7102", playing.get(0).getResourceUri());
        tap(card.findViewById(R.id.bw_iv_word_previous));
        assertEquals(System.getProperty("api_host") + "/media/w7101_b.m3u8?key_id=w7101", playing.get(0).getResourceUri());
        tap(next);
        tap(next);
        tap(next);
        assertEquals(2, ((ViewPager) card.findViewById(R.id.bw_vp_word)).getCurrentItem());
        assertTrue(card.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UnLockDialog));
    }


    /** The song list divider keeps its gap on the side it draws on: below a row of a vertical list, right of a column of a horizontal one. */
    @Test
    public void songListDividerGapIsWhereTheLineIsDrawn() {
        Drawable line = RuntimeEnvironment.getApplication().getDrawable(R.drawable.bw_divider_linear);
        Rect vertical = new Rect();
        Rect horizontal = new Rect();
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        new SongListItemDecoration(RuntimeEnvironment.getApplication(), RecyclerView.VERTICAL).getItemOffsets(vertical, new View(list.getContext()), list, new RecyclerView.State());
        new SongListItemDecoration(RuntimeEnvironment.getApplication(), RecyclerView.HORIZONTAL).getItemOffsets(horizontal, new View(list.getContext()), list, new RecyclerView.State());
        assertEquals(new Rect(0, 0, 0, line.getIntrinsicHeight()), vertical);
        assertEquals(new Rect(0, 0, line.getIntrinsicWidth(), 0), horizontal);
    }
    /** A finger's tap on the view. */
    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
