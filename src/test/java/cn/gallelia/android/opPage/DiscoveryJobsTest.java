package cn.gallelia.android.opPage;

import static backend.LocalBackend.until;
import cn.gallelia.android.flutter.GalleliaMessageHandler;
import io.flutter.embedding.engine.FlutterEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PageKeyedDataSource;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.net.ApiClient;
import backend.Backend;
import backend.LocalBackend;
import cn.gallelia.android.R;
import cn.gallelia.android.collect.CollectManager;
import cn.gallelia.android.constant.DataLoadState;
import cn.gallelia.android.course3.model.bean.Lesson3Component;
import cn.gallelia.android.course3.model.bean.QuestionGameComponent;
import cn.gallelia.android.model.bean.Article;
import cn.gallelia.android.model.bean.CollectResourceListModel;
import cn.gallelia.android.model.bean.CollectResourceModel;
import cn.gallelia.android.model.bean.DiscoveryTopicBean;
import cn.gallelia.android.model.bean.NoteTopic;
import cn.gallelia.android.model.bean.UploadNote;
import cn.gallelia.android.note.upload.NoteUploadViewModel;
import cn.gallelia.android.opPage.view.EnglishConferenceProductActivity;
import cn.gallelia.android.opPage.view.NewsDetailActivity;
import cn.gallelia.android.opPage.view.TabletDailyGameActivity;
import cn.gallelia.android.opPage.view.widget.EnglishConferenceView;
import cn.gallelia.android.opPage.viewmodel.TabletDailyGameVM;
import cn.gallelia.android.paging.ArticleDataSource;
import cn.gallelia.android.paging.DiscoveryTopicDataSource;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.framework.model.BwSourceModel;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.photopicker.Video;
import cn.gallelia.protect.EyeCareActivity;
import cn.gallelia.protect.EyeCareManager;
import cn.gallelia.utils.SPUtils;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.gallelia.http.subscribers.RxSubscriber;

/** Discovery and collection jobs through the app's own classes against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = DiscoveryJobsTest.App.class)
public class DiscoveryJobsTest {

    /** What the app's Application does for these calls: ARouter and the API client are set up at start. */
    public static class App extends FrameworkApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            ARouter.init(this);
            ApiClient.getInstance().init(this, false);
            // the Flutter channel BwApplication registers once the engine is up (login posts to it)
            GalleliaMessageHandler.Companion.register(new FlutterEngine().getDartExecutor());
        }
    }

    /** The screen a collect button sits on. */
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


    private static <T> T await(LiveData<T> data) throws InterruptedException {
        until(() -> data.getValue() != null);
        return data.getValue();
    }


    /** Signs user 1 in the way the app keeps a signed-in user. */
    private static void signIn() {
        LocalBackend.signIn(backend, 1);
    }

    /** The daily game screen fetches both games; a round is handed on as the game's JSON. */
    @Test
    public void dailyGameQuestionsAreFetchedAndHandedOn() throws Exception {
        TabletDailyGameActivity activity = Robolectric.buildActivity(TabletDailyGameActivity.class).setup().get();
        TabletDailyGameVM vm = ViewModelProviders.of(activity).get(TabletDailyGameVM.class);
        assertEquals(Integer.valueOf(0), await(vm.getMainLoadedEvent()));
        assertEquals(Integer.valueOf(1), await(vm.getSecondaryLoadedEvent()));
        // the mode button launches its game (and stays off until the screen resumes)
        View singleModel = activity.findViewById(R.id.singleModel);
        singleModel.performClick();
        assertFalse(singleModel.isClickable());

        Lesson3Component single = vm.pollComponent(0);
        QuestionGameComponent.GameQuestionExam.QuestionBean choice = JSON.parseObject(single.getComponent(), QuestionGameComponent.class)
                .getGameQuestionExam().get(0).getQuestion();
        // "bird" has no picture or sound and is dropped; the two left are cycled up to the template's 3
        List<QuestionGameComponent.ChoiceQuestionAnswerContentsBean> choices = choice.getAnswerContent().getChoiceQuestionAnswerContents();
        assertEquals(3, choices.size());
        assertEquals("cat", choices.get(2).getKnowledge().getEnglish());
        // an empty title is taken from the right answer
        assertEquals("cat", choice.getQuestionContent().getChoiceQuestionContent().getQuestionTitle());

        Lesson3Component pair = vm.pollComponent(1);
        List<QuestionGameComponent.KnowledgePointsBean> words = JSON.parseObject(pair.getComponent(), QuestionGameComponent.class)
                .getGameQuestionExam().get(0).getQuestion().getQuestionContent().getGrindingEarsQuestionContent().getTargetWords();
        assertEquals(5, words.size());
        assertEquals("apple", words.get(4).getEnglish());
    }

    /** A choice question with more usable answers than the template's maximum is cut to it, right answer first. */
    @Test
    public void dailyChoiceWithTooManyAnswersIsCutToTheTemplateMaximum() throws Exception {
        JsonArray games = backend.state.getAsJsonObject("discovery").getAsJsonArray("dailyGames");
        JsonElement seeded = games.get(0).deepCopy();
        JsonArray answers = games.get(0).getAsJsonObject().getAsJsonObject("questsion").getAsJsonArray("questions").get(0)
                .getAsJsonArray().get(0).getAsJsonObject().getAsJsonObject("answerContent").getAsJsonArray("choiceQuestionAnswerContents");
        // cat (right), dog, fish, pig, duck have picture and sound: five against the template's 4
        for (String word : new String[]{"fish", "pig", "duck"}) {
            JsonObject answer = answers.get(1).deepCopy().getAsJsonObject();
            answer.getAsJsonObject("knowledge").addProperty("english", word);
            answers.add(answer);
        }
        try {
            TabletDailyGameActivity activity = Robolectric.buildActivity(TabletDailyGameActivity.class).setup().get();
            TabletDailyGameVM vm = ViewModelProviders.of(activity).get(TabletDailyGameVM.class);
            assertEquals(Integer.valueOf(0), await(vm.getMainLoadedEvent()));
            List<QuestionGameComponent.ChoiceQuestionAnswerContentsBean> choices = JSON.parseObject(vm.pollComponent(0).getComponent(),
                    QuestionGameComponent.class).getGameQuestionExam().get(0).getQuestion().getAnswerContent().getChoiceQuestionAnswerContents();
            assertEquals(4, choices.size());
            assertEquals("cat", choices.get(0).getKnowledge().getEnglish());
        } finally {
            games.set(0, seeded);
        }
    }

    /** The daily game with eye care on: the time between two game taps, nothing watched, does not bring the rest screen. */
    @Test
    public void dailyGameTapsDoNotCountIdleTimeForEyeCare() throws Exception {
        EyeCareManager.open(true);
        // the developer option: a minute lasts one second, so the 30-minute limit is 30 s
        EyeCareManager.getInstance().setValuePublic(1L);
        TabletDailyGameActivity activity = Robolectric.buildActivity(TabletDailyGameActivity.class).setup().get();
        TabletDailyGameVM vm = ViewModelProviders.of(activity).get(TabletDailyGameVM.class);
        await(vm.getMainLoadedEvent());
        View singleModel = activity.findViewById(R.id.singleModel);
        singleModel.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        singleModel.performClick();
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertFalse(new ComponentName(activity, EyeCareActivity.class).equals(started.getComponent()));
        }
    }

    /** A song's heart asks the state, collecting adds it to the list, uncollecting removes it. */
    @Test
    public void collectingASongAddsItAndUncollectingRemovesIt() throws Exception {
        signIn();
        RxAppCompatActivity activity = Robolectric.buildActivity(Host.class).setup().get();
        View heart = new View(activity);
        BwSourceModel song = new BwSourceModel(1, "http://127.0.0.1/media/k1002_b.m3u8?key_id=k1002").setSourceId(5002);
        CollectManager collects = CollectManager.getInstance();

        // nothing known yet: the state is asked from the server, the heart stays empty
        assertEquals(3, collects.collectBwSource(activity, 1, song, heart));
        until(() -> collects.checkCollectStatus(activity, 1, 5002, heart) == 2);
        assertFalse(heart.isSelected());

        collects.addCollect(activity, 5002, "http://127.0.0.1/media/k1002_b.m3u8?key_id=k1002", "一闪一闪", "Twinkle", "http://127.0.0.1/img/song2.png", heart, 0, 42.0, 1, "");
        until(heart::isEnabled);
        assertTrue(heart.isSelected());
        assertEquals(1, collects.checkCollectStatus(activity, 1, 5002, heart));
        assertEquals(5002L, collected().get(0).getParsed().getSourceId());

        collects.cancelCollect(activity, 1, 5002, heart);
        until(heart::isEnabled);
        assertFalse(heart.isSelected());
        for (CollectResourceModel item : collected()) {
            assertTrue(item.getParsed().getSourceId() != 5002);
        }
    }

    private static List<CollectResourceModel> collected() throws InterruptedException {
        RxAppCompatActivity activity = Robolectric.buildActivity(Host.class).setup().get();
        AtomicReference<List<CollectResourceModel>> items = new AtomicReference<>();
        CollectManager.getInstance().subscribeCollectStatus(activity, 1, 1000,
                new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<CollectResourceListModel>>() {
                    @Override
                    public void onNext(BaseResultEntity<CollectResourceListModel> result) {
                        items.set(result.getData().getItems());
                    }
                }));
        until(() -> items.get() != null);
        return items.get();
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** A video the signed-in user publishes to the contest topic shows on the contest page (link speech_works) beside
     *  their earlier work with its place, and the vote rank rows run most votes first from No.1. */
    @Test
    public void contestShowsMyWorksAndTheVoteRank() throws Exception {
        signIn();
        NoteTopic contest = new NoteTopic();
        contest.setId(8);
        Video video = new Video("", 120_000, 640, 360);
        video.setUrl("http://127.0.0.1:8787/note/speech.mp4");
        video.setThumbnailUrl("http://127.0.0.1:8787/note/speech.png");
        NoteUploadViewModel upload = new NoteUploadViewModel(RuntimeEnvironment.getApplication());
        upload.publishNote(new UploadNote.Builder().setContent("My Day").setVideo(video).setPhotos(new ArrayList<>()).setNoteTopic(contest).setType(0).build());
        assertTrue(await(upload.getCreateResultLiveData()).first);

        EnglishConferenceProductActivity screen = Robolectric.buildActivity(EnglishConferenceProductActivity.class).setup().get();
        RecyclerView works = screen.findViewById(R.id.productrecyclerview);
        RecyclerView rank = screen.findViewById(R.id.rankrecyclerview);
        until(() -> works.getChildCount() == 2 && rank.getChildCount() == 3);
        assertEquals("No.2", text(works, 0, R.id.rank));
        assertEquals("0票", text(works, 1, R.id.ballot));
        assertEquals("乐乐爸爸", text(rank, 0, R.id.name));
        assertEquals("No.1", text(rank, 0, R.id.listrank));
        assertEquals("No.2", text(rank, 1, R.id.listrank));
    }

    private static String tap(View view, long at, float x, float y, AtomicReference<String> tapped) {
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 10, MotionEvent.ACTION_UP, x, y, 0));
        return tapped.get();
    }

    /** On the conference banner's right picture the upper band asks for the upper action, the lower band for the lower. */
    @Test
    public void conferenceBannerBandsAskTheirOwnActions() throws Exception {
        RxAppCompatActivity activity = Robolectric.buildActivity(Host.class).setup().get();
        EnglishConferenceView banner = new EnglishConferenceView(activity);
        AtomicReference<String> tapped = new AtomicReference<>();
        banner.setOnItemClickListener(new EnglishConferenceView.TouchAreaListener() {
            @Override public void onLowerClick() { tapped.set("lower"); }
            @Override public void onUpperClick() { tapped.set("upper"); }
            @Override public void onDefaultClick() { tapped.set("default"); }
        });
        // two 16:9 pictures side by side over 640 px: the right one spans x 320-640, y 0-180
        banner.layout(0, 0, 640, 180);
        banner.loadDrawables(R.mipmap.ic_english_conference_banner_left, R.mipmap.ic_english_conference_banner_right1);
        long[] at = {0};
        // until the pictures are in, a tap lands nowhere (the default action)
        until(() -> !"default".equals(tap(banner, at[0] += 1000, 400, 50, tapped)));
        assertEquals("upper", tapped.get());
        assertEquals("lower", tap(banner, at[0] += 1000, 400, 130, tapped));
    }

    private static <K, V> List<V> initial(PageKeyedDataSource<K, V> source, AtomicReference<K> next) {
        List<V> out = new ArrayList<>();
        source.loadInitial(new PageKeyedDataSource.LoadInitialParams<>(20, false), new PageKeyedDataSource.LoadInitialCallback<K, V>() {
            @Override
            public void onResult(@NonNull List<V> data, int position, int totalCount, K previousPageKey, K nextPageKey) {
                out.addAll(data);
                next.set(nextPageKey);
            }

            @Override
            public void onResult(@NonNull List<V> data, K previousPageKey, K nextPageKey) {
                out.addAll(data);
                next.set(nextPageKey);
            }
        });
        return out;
    }

    private static <K, V> List<V> after(PageKeyedDataSource<K, V> source, K key) {
        List<V> out = new ArrayList<>();
        source.loadAfter(new PageKeyedDataSource.LoadParams<>(key, 20), new PageKeyedDataSource.LoadCallback<K, V>() {
            @Override
            public void onResult(@NonNull List<V> data, K adjacentPageKey) {
                out.addAll(data);
            }
        });
        return out;
    }

    /** A topic kind pages its topics and stops after the last page. */
    @Test
    public void topicListPagesItsKind() {
        MutableLiveData<DataLoadState> state = new MutableLiveData<>();
        DiscoveryTopicDataSource source = new DiscoveryTopicDataSource(2, state);
        AtomicReference<Integer> next = new AtomicReference<>();
        List<DiscoveryTopicBean> topics = initial(source, next);
        assertEquals(2, topics.size());
        assertEquals("经典儿歌", topics.get(0).getTitle());
        assertEquals(Integer.valueOf(2), next.get());
        // one page only: the next key asks nothing and adds nothing
        assertTrue(after(source, next.get()).isEmpty());
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** An article opens (link article_detail gives param_id): its page is rendered from the article. */
    @Test
    public void articleOpensWithItsContent() throws Exception {
        // the system web view (the X5 engine is a stand-in here)
        SPUtils.putInt(RuntimeEnvironment.getApplication(), "webkit_core", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("param_id", 801);
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        WebView web = findWebView(activity.getWindow().getDecorView());
        until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("如何陪孩子学英语"));
        assertTrue(page.contains("<p>每天十分钟，一起唱儿歌。</p>"));
    }

    /** A tag's article list holds that tag's articles. */
    @Test
    public void tagArticleListPages() {
        MutableLiveData<DataLoadState> state = new MutableLiveData<>();
        AtomicReference<Integer> next = new AtomicReference<>();
        List<Article> articles = initial(new ArticleDataSource("儿歌", 0, state), next);
        assertEquals(1, articles.size());
        assertEquals("儿歌磨耳朵", articles.get(0).getTitle());
    }
}
