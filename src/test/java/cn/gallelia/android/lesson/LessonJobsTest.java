/*
 * Drives the interactive lesson and the music lesson end to end under Robolectric with a paused
 * main looper. open signs user 1 in, enrols it in course 101 and has LinkAnalyzeVM handle a link
 * from a Host activity. The test then builds the activity from the captured Intent and steps it
 * with clicks, nextPage calls and explicit idle or idleFor calls. Waits go through
 * LocalBackend.until. The microphone is scripted by childReads, which feeds ShadowAudioRecord a
 * tone of a fixed number of samples, and every MediaPlayer source lasts one second. Results are
 * checked on screen and in backend.state, which one test edits and restores in a finally block.
 */
package cn.gallelia.android.lesson;

import static backend.LocalBackend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.LongSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import backend.Backend;
import backend.LocalBackend;
import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.lesson.MusicLesson;
import cn.gallelia.android.lesson.view.LessonActivity;
import cn.gallelia.android.lesson.view.LessonDetailsActivity;
import cn.gallelia.android.lesson.view.LessonGradeActivity;
import cn.gallelia.android.lesson.view.MusicLessonActivity;
import cn.gallelia.android.lesson.view.MusicLessonEntranceFragment;
import cn.gallelia.android.lesson.view.MusicLessonScenesFragment;
import cn.gallelia.android.lesson.view.MusicLessonVideoFragment;
import cn.gallelia.android.lesson.view.MusicLessonWordActivity;
import cn.gallelia.android.lesson.view.ReadWordFragment;
import cn.gallelia.android.link.viewmodel.LinkAnalyzeVM;
import cn.gallelia.android.player.view.VideoPlayerActivity;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.player.video.VideoView;
import cn.gallelia.android.view.dialog.ReadWordResultDialog;
import cn.gallelia.android.view.starview.StarView;
import cn.gallelia.framework.constants.LinkAnalysisType;
import cn.gallelia.framework.service.AudioService;
import cn.gallelia.framework.service.MusicPlayer;

/** The interactive lesson and the music lesson, from their links, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LessonJobsTest {

    /** The screen a link is tapped on. */
    public static class Host extends RxAppCompatActivity {
        /**
         * The AppCompat theme is set before super.onCreate so that the AppCompat activity and its
         * dialogs have the theme they require.
         */
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * Started once for the class by LocalBackend.start; its state is read to check reports and
     * ratings.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @Before
    public void soundsPlay() {
        // the device plays any sound: one second long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }


    /**
     * Signs in and enrols again on every call, so each test starts as user 1 owning course 101. It
     * idles the main looper so work posted by link handling runs. It then asserts that an activity
     * was started, with the link as the failure message.
     */
    private static Intent open(String link) {
        LocalBackend.signIn(backend, 1);
        LocalBackend.enrol(backend, "1", 101);
        Activity host = Robolectric.buildActivity(Host.class).setup().get();
        LinkAnalyzeVM.schemeAnalyze(host, link, LinkAnalysisType.WEB);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(link, started);
        return started;
    }

    /** Entry → song → words → read-along (recorded, scored by the stand-in from the upload, stars shown) → sentences. */
    @Test
    public void interactiveLessonStepsThroughAndScoresReadAlong() throws Exception {
        Intent intent = open("gallelia://lesson_brief?course_id=101&lesson_id=1001");
        assertEquals(LessonActivity.class.getName(), intent.getComponent().getClassName());
        LessonActivity lesson = Robolectric.buildActivity(LessonActivity.class, intent).setup().get();
        // The word entry appears once the lesson has loaded, so later clicks have something to
        // hit.
        until(() -> lesson.findViewById(R.id.word) != null);
        // the song page plays the lesson's song video
        lesson.findViewById(R.id.video_frame).performClick();
        Intent song = shadowOf(lesson).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), song.getComponent().getClassName());
        // The song's resource URI must end with "s1001", tying the video to lesson 1001.
        assertTrue(((ResourceModel) song.getParcelableExtra("resource_model")).getResourceUri().endsWith("s1001"));
        shadowOf(Looper.getMainLooper()).idle();
        // storage and microphone allowed when the read-along asks (no media preload without storage)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        lesson.findViewById(R.id.word).performClick();
        // Three seconds of looper time let the word page open; the pager is then on item 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ViewPager pager = lesson.findViewById(R.id.lesson_pager);
        assertEquals(2, pager.getCurrentItem());
        // nextPage moves on to item 3, the read-along page.
        lesson.nextPage();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());

        // the child reads "hello" for 28 MP3 frames of 36 ms (1.008 s against the 0.8 s the stand-in expects): 79 → three stars
        int[] left = childReads(576 * 28);
        ReadWordFragment read = null;
        // Keeps the first ReadWordFragment found: once read is set, the conditional returns it
        // unchanged.
        for (Fragment f : lesson.getSupportFragmentManager().getFragments()) {
            read = f instanceof ReadWordFragment && read == null ? (ReadWordFragment) f : read;
        }
        View page = read.getView();
        page.findViewById(R.id.start_record).performClick();
        // 600 ms of looper time starts the recording. The wait ends when every sample of the tone
        // has been read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        until(() -> left[0] == 0);
        // The tap on cpv_readword leads to the result dialog, which is added to the fragment's
        // child manager under the tag "ReadWordFragment".
        page.findViewById(R.id.cpv_readword).performClick();
        ReadWordFragment readWord = read;
        until(() -> readWord.getChildFragmentManager().findFragmentByTag("ReadWordFragment") != null
                && readWord.getChildFragmentManager().findFragmentByTag("ReadWordFragment").getView() != null);
        View result = readWord.getChildFragmentManager().findFragmentByTag("ReadWordFragment").getView();
        // The third star showing pop_icon_score means three stars, following the score mapping
        // checked in readAlongScoreGivesStars.
        assertEquals(R.mipmap.pop_icon_score, shadowOf(((ImageView) result.findViewById(R.id.iv_star3)).getDrawable()).getCreatedFromResId());
        // on to the next word: its mouth-shape video plays with the word
        result.findViewById(R.id.tv_countdown).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("goodbye", ((TextView) page.findViewById(R.id.tv_english)).getText().toString());

        // sentences, then the lesson's result: report created; the rating is posted
        lesson.nextPage();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, pager.getCurrentItem());
        // The result dialog leads to a report; the test waits for courses.reports on the server
        // and for the dialog fragment tagged "LessonActivity".
        lesson.showResultDialog();
        until(() -> backend.state.getAsJsonObject("courses").has("reports"));
        until(() -> lesson.getSupportFragmentManager().findFragmentByTag("LessonActivity") != null
                && lesson.getSupportFragmentManager().findFragmentByTag("LessonActivity").getView() != null);
        // The evaluate icon starts LessonGradeActivity. A 4-star rating is submitted, and the wait
        // ends when the activity finishes.
        lesson.getSupportFragmentManager().findFragmentByTag("LessonActivity").getView().findViewById(R.id.iv_lesson_evaluate).performClick();
        Intent grade = shadowOf(lesson).getNextStartedActivity();
        assertEquals(LessonGradeActivity.class.getName(), grade.getComponent().getClassName());
        LessonGradeActivity rating = Robolectric.buildActivity(LessonGradeActivity.class, grade).setup().get();
        ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(4);
        rating.findViewById(R.id.iv_submit).performClick();
        until(rating::isFinishing);
        // The rating is stored under comments, then user "1", then "101_1001" (course and lesson
        // ids), then stars.
        assertEquals(4, backend.state.getAsJsonObject("courses").getAsJsonObject("comments").getAsJsonObject("1")
                .getAsJsonObject("101_1001").get("stars").getAsInt());
    }
    /** Lesson 1003 opens, a word's mouth-shape video plays to its end, and it steps through to its sentences. */
    @Test
    public void numbersLessonOpensToItsSentences() throws Exception {
        LessonActivity lesson = Robolectric.buildActivity(LessonActivity.class,
                open("gallelia://lesson_brief?course_id=101&lesson_id=1003")).setup().get();
        // As in the first test: wait for the loaded lesson, open the word page, and give it three
        // seconds.
        until(() -> lesson.findViewById(R.id.word) != null);
        lesson.findViewById(R.id.word).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        lesson.nextPage();
        // after the word's video the picture shrinks to 148dp for the recording
        View image = lesson.findViewById(R.id.iv_word_image);
        until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Compared with 148 dp converted to pixels, so the check holds at any screen density;
            // each poll advances the looper by 100 ms.
            return image.getLayoutParams().height == PhoneUtils.dip2px(lesson, 148f);
        });
        lesson.nextPage();
        shadowOf(Looper.getMainLooper()).idle();
        // Starting from item 2, the two nextPage calls end on item 4, the sentences.
        assertEquals(4, ((ViewPager) lesson.findViewById(R.id.lesson_pager)).getCurrentItem());
    }
    /** The music lesson's entrance shows; its scenes and explanation video open from it. */
    @Test
    public void musicLessonOpensEntranceScenesAndVideo() throws Exception {
        // The music link carries unlock=1 and opens MusicLessonActivity.
        Intent intent = open("gallelia://lesson_music?course_id=202&lesson_id=2101&unlock=1");
        assertEquals(MusicLessonActivity.class.getName(), intent.getComponent().getClassName());
        MusicLessonActivity music = Robolectric.buildActivity(MusicLessonActivity.class, intent).setup().get();
        // The music lesson is loaded once getMusicLesson is non-null; the first scene's English
        // line is then checked.
        until(() -> music.getMusicLesson() != null);
        assertEquals("Twinkle, twinkle, little star", music.getMusicLesson().getScenes().get(0).getEnglish());
        until(() -> music.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MusicLessonEntranceFragment);
        // the entrance's video entry (beside the preview icon), then the video's skip
        View videoEntry = ((ViewGroup) music.findViewById(R.id.ll_preview)).getChildAt(1);
        until(() -> videoEntry.getWidth() > 0);
        videoEntry.performClick();
        until(() -> music.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MusicLessonVideoFragment);
        // the song video plays by itself as the page opens
        until(() -> music.findViewById(R.id.video_view) != null
                && ((VideoView) music.findViewById(R.id.video_view)).getPlayView().getPlayer() != null);
        assertTrue(((VideoView) music.findViewById(R.id.video_view)).getPlayView().getPlayer().getPlayWhenReady());
        until(() -> music.findViewById(R.id.iv_skip) != null);
        // Skip leaves the video fragment for the scenes fragment in the same container.
        music.findViewById(R.id.iv_skip).performClick();
        until(() -> music.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MusicLessonScenesFragment);
    }

    /** A scene's lyric is built when one of its card words has no phonogram. */
    @Test
    public void lyricTakesACardWordWithoutPhonogram() {
        // A minimal lesson parsed with fastjson. Card word 22 has an empty "parsed" object,
        // meaning no phonogram. One subtitle word of type 1 targets id 22.
        MusicLesson lesson = JSON.parseObject("{\"expressionsModel\":{\"wordsParsed\":[{\"entity\":{\"id\":22,\"english\":\"little\",\"chinese\":\"小\"},\"parsed\":{}}]},"
                + "\"scenes\":[{\"audio\":{\"subTitle\":{\"lines\":[{\"words\":[{\"english\":\"little\",\"start\":0,\"end\":800,\"type\":1,\"targetId\":22}]}]}}}]}", MusicLesson.class);
        // convertExpressions runs on the expressions model first, then convertDyLyric on the
        // scene's audio. The lyric word is expected to carry card word 22's Chinese.
        lesson.convertExpressions(lesson.getExpressionsModel());
        MusicLesson.ScenesAudio audio = lesson.getScenes().get(0).getAudio();
        lesson.convertDyLyric(audio);
        assertEquals("小", audio.getDyLyric().getWordsList().get(0).getChinese());
    }

    /** A word opens on its reading page (record and previous/next laid out); the child reads it and the score shows. */
    @Test
    public void musicLessonWordIsReadAndScored() throws Exception {
        MusicLessonActivity music = Robolectric.buildActivity(MusicLessonActivity.class,
                open("gallelia://lesson_music?course_id=202&lesson_id=2101&unlock=1")).setup().get();
        // More than one child in bw_rcy is awaited, because child 1 is tapped to open the word
        // page.
        until(() -> music.findViewById(R.id.bw_rcy) != null && ((ViewGroup) music.findViewById(R.id.bw_rcy)).getChildCount() > 1);
        ((ViewGroup) music.findViewById(R.id.bw_rcy)).getChildAt(1).performClick();
        MusicLessonWordActivity word = Robolectric.buildActivity(MusicLessonWordActivity.class, shadowOf(music).getNextStartedActivity()).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A one-element array lets the lambda below store the view it finds.
        View[] record = {null};
        until(() -> {
            for (Fragment f : word.getSupportFragmentManager().getFragments()) {
                // Keeps the record view of the last fragment that is both visible (user-visible
                // hint) and has a view; others leave the current value as is.
                record[0] = f.getUserVisibleHint() && f.getView() != null ? f.getView().findViewById(R.id.record) : record[0];
            }
            // All three heights must be above 0, so record, previous and next have been laid out
            // before any tap.
            return record[0] != null && record[0].getHeight() > 0
                    && word.findViewById(R.id.previous_button).getHeight() > 0 && word.findViewById(R.id.next_button).getHeight() > 0;
        });
        // "star" read for 28 MP3 frames of 36 ms against the 0.8 s the stand-in expects: 79
        int[] left = childReads(576 * 28);
        record[0].performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        until(() -> left[0] == 0);
        word.findViewById(R.id.cpv_readword).performClick();
        until(() -> word.getSupportFragmentManager().findFragmentByTag("MusicLessonWordActivity") != null
                && word.getSupportFragmentManager().findFragmentByTag("MusicLessonWordActivity").getView() != null);
        View result = word.getSupportFragmentManager().findFragmentByTag("MusicLessonWordActivity").getView();
        assertEquals(R.mipmap.pop_icon_score, shadowOf(((ImageView) result.findViewById(R.id.iv_star3)).getDrawable()).getCreatedFromResId());
    }

    /** A recording started, then the screen turned (the view model stays): the child reads again and the score shows. */
    @Test
    public void musicLessonWordIsReadAfterTheScreenTurns() throws Exception {
        MusicLessonActivity music = Robolectric.buildActivity(MusicLessonActivity.class,
                open("gallelia://lesson_music?course_id=202&lesson_id=2101&unlock=1")).setup().get();
        until(() -> music.findViewById(R.id.bw_rcy) != null && ((ViewGroup) music.findViewById(R.id.bw_rcy)).getChildCount() > 1);
        ((ViewGroup) music.findViewById(R.id.bw_rcy)).getChildAt(1).performClick();
        ActivityController<MusicLessonWordActivity> word = Robolectric.buildActivity(MusicLessonWordActivity.class,
                shadowOf(music).getNextStartedActivity()).setup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The first tone is consumed by the recording started before the turn; its counter is not
        // kept.
        childReads(576 * 28);
        recordButton(word.get()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // recreate rebuilds the activity, so word.get() now returns a new instance and the record
        // button is looked up again.
        word.recreate();
        int[] left = childReads(576 * 28);
        // A fresh tone for the reading after the turn; the test then waits for it to be used up
        // and for the result fragment.
        recordButton(word.get()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        until(() -> left[0] == 0);
        word.get().findViewById(R.id.cpv_readword).performClick();
        until(() -> word.get().getSupportFragmentManager().findFragmentByTag("MusicLessonWordActivity") != null);
    }

    /** The record button of the word page showing, once laid out. */
    private static View recordButton(MusicLessonWordActivity word) throws InterruptedException {
        // Same search as in musicLessonWordIsReadAndScored, but only the record button's layout is
        // awaited.
        View[] record = {null};
        until(() -> {
            for (Fragment f : word.getSupportFragmentManager().getFragments()) {
                record[0] = f.getUserVisibleHint() && f.getView() != null ? f.getView().findViewById(R.id.record) : record[0];
            }
            return record[0] != null && record[0].getHeight() > 0;
        });
        return record[0];
    }

    /** The lesson page's one-key play plays the lesson's sealed audio in the audio service, and an audio block's tap plays it on the page. */
    @Test
    public void lessonDetailOneKeyPlayAndAudioBlockTapPlayTheSealedAudio() throws Exception {
        // The media entries are edited in place, and a deep copy is kept to restore them
        // afterwards.
        JsonArray media = backend.list("media");
        JsonArray unsealed = media.deepCopy();
        for (JsonElement m : media) {
            // Only the entry with key_id "a101" is tied to lesson 1001 of course 101, with a
            // version and a key added.
            if ("a101".equals(m.getAsJsonObject().get("key_id").getAsString())) {
                // sealed for its lesson, as lesson media are: its key only for lesson 1001 of course 101
                m.getAsJsonObject().addProperty("lesson_id", "1001");
                m.getAsJsonObject().addProperty("course_id", "101");
                m.getAsJsonObject().addProperty("v", "1");
                m.getAsJsonObject().addProperty("key", "0123456789abcdef");
            }
        }
        try {
            LessonDetailsActivity lesson = Robolectric.buildActivity(LessonDetailsActivity.class,
                    open("gallelia://lesson_detail_direct?course_id=101&lesson_id=1001")).setup().get();
            // More than three groups means the lesson's blocks are listed; groups 1 and 2 are
            // tapped below.
            until(() -> lesson.getLessonAdapter().getGroupCount() > 3);
            // the audio service the page binds to
            Intent bind = new Intent(RuntimeEnvironment.getApplication(), AudioService.class);
            // The service is created by hand, and its binder is registered so the page's
            // bindService connects to this instance.
            AudioService service = Robolectric.buildService(AudioService.class, bind).create().get();
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(RuntimeEnvironment.getApplication(), AudioService.class), service.onBind(bind));
            // The list is the second child of the parent of lesson_navigation.
            ExpandableListView list = (ExpandableListView) ((ViewGroup) lesson.findViewById(R.id.lesson_navigation).getParent()).getChildAt(1);
            // one-key play (group 1): the service gets the lesson's audio and plays it
            tapChild(list, 1, 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Robolectric only records started services, so the command the page sent is taken
            // from the shadow and delivered to onStartCommand by hand.
            service.onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 1);
            // Each poll advances the looper 50 ms through later; a position above 0 means the
            // audio is playing.
            until(() -> later(MusicPlayer::getPosition) > 0);
            // the audio block (group 2, child 2) plays its own audio on the page
            tapChild(list, 2, 2);
            // The page's own ExoPlayer must move past 0 in the READY state, and its current URI
            // must name key_id=a101.
            SimpleExoPlayer exo = lesson.getAudioView().getPlayer();
            until(() -> later(exo::getCurrentPosition) > 0 && exo.getPlaybackState() == Player.STATE_READY);
            assertTrue(exo.getCurrentMediaItem().playbackProperties.uri.toString().contains("key_id=a101"));
        } finally {
            // Replaces the edited media array with the copy, whether or not the test passed.
            backend.state.add("media", unsealed);
        }
    }

    /** The microphone gives a tone of the given number of samples; the array counts what is left of it. */
    public static int[] childReads(int samples) {
        // A one-element counter shared with the source below. Each read takes min(size, left)
        // samples: with size 1024, 15 reads give 15360, the 16th gives 768, and after that each
        // read gives 0.
        int[] left = {samples};
        // Replaces any earlier source for the whole process, so the latest call decides what the
        // microphone gives.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                int n = Math.min(size, left[0]);
                for (int i = 0; i < n; i++) {
                    // A sine of amplitude 8000 with a period of about 18.85 samples (2π × 3); i
                    // starts at 0 on each read, so the wave restarts at every buffer.
                    data[offset + i] = (short) (8000 * Math.sin(i / 3.0));
                }
                left[0] -= n;
                return n;
            }
        });
        return left;
    }

    /** The position 50 ms on (the player's clock moves as the main looper's does). */
    private static long later(LongSupplier position) {
        // Advances the main looper by 50 ms before reading, so the player's clock can move between
        // polls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return position.getAsLong();
    }

    private static void tapChild(ExpandableListView list, int group, int child) {
        // Converts the group and child into the list's flat position. It then clicks a freshly
        // built item view there, with that row's id, as a tap would.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(list.getAdapter().getView(flat, null, list), flat, list.getItemIdAtPosition(flat));
    }
    /** A star burst set to come from the top can be started before the view is laid out. */
    @Test
    public void starBurstFromTheTopStartsBeforeLayout() {
        // sv_start is set to "top" through the attribute set, and start is called with no layout
        // pass; the test passes as long as no exception is thrown.
        StarView stars = new StarView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.sv_start, "top").build());
        stars.setResResource(Arrays.asList(LessonTags.getStarIcons()));
        stars.start();
    }
    /** Read-along score → stars: below 40 one, 40 to 69 two, 70 and up three. */
    @Test
    public void readAlongScoreGivesStars() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Pairs of score and expected stars at the boundaries: 39 gives 1, 40 and 69 give 2, and
        // 70 gives 3.
        for (int[] c : new int[][]{{39, 1}, {40, 2}, {69, 2}, {70, 3}}) {
            Bundle args = new Bundle();
            args.putInt("read_result", c[0]);
            ReadWordResultDialog dialog = ReadWordResultDialog.newInstance(args);
            // Each dialog gets its own tag, and earlier dialogs stay shown on the host.
            dialog.show(host.getSupportFragmentManager(), "score" + c[0]);
            shadowOf(Looper.getMainLooper()).idle();
            int stars = 0;
            // Counts the stars whose drawable was created from pop_icon_score.
            for (int id : new int[]{R.id.iv_star1, R.id.iv_star2, R.id.iv_star3}) {
                stars += shadowOf(((ImageView) dialog.getView().findViewById(id)).getDrawable()).getCreatedFromResId() == R.mipmap.pop_icon_score ? 1 : 0;
            }
            assertEquals("score " + c[0], c[1], stars);
        }
    }
}
