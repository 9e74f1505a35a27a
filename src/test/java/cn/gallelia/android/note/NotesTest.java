/*
 * Exercises the notes community in Robolectric through its view models and screens, with
 * LocalBackend serving the API and its state JSON read back for checks. View model tests call a
 * load or publish method and read the LiveData result through await; screen tests build a Host
 * activity, call a launcher on it, and build the recorded intent with open, which waits for a
 * given text to appear through find. A user is signed in either by putting backend.login's token
 * into ApiClient or through LocalBackend.signIn. The main looper is paused, so every wait loop
 * idles it, and one test holds LiveData posts back to order upload callbacks.
 */
package cn.gallelia.android.note;

import static backend.LocalBackend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.net.ApiClient;
import backend.Backend;
import backend.LocalBackend;
import cn.gallelia.android.R;
import cn.gallelia.android.db.NoteDao;
import cn.gallelia.android.db.NoteDaoProvider;
import cn.gallelia.android.flutter.GalleliaMessageHandler;
import cn.gallelia.android.model.bean.NoteBean;
import cn.gallelia.android.model.bean.NoteCommentItem;
import cn.gallelia.android.model.bean.NoteHomeworkList;
import cn.gallelia.android.model.bean.NoteLocalBean;
import cn.gallelia.android.model.bean.NoteTopic;
import cn.gallelia.android.model.bean.UploadNote;
import cn.gallelia.android.model.pojo.NoteEvent;
import cn.gallelia.android.note.view.CreateNoteActivity;
import cn.gallelia.android.note.view.NoteDetailActivity;
import cn.gallelia.android.note.view.NoteHomeworkCollectionActivity;
import cn.gallelia.android.note.view.NoteListActivity;
import cn.gallelia.android.note.view.NoteReportActivity;
import cn.gallelia.android.note.view.widget.NoteCommentItemView;
import cn.gallelia.android.note.upload.HomeworkViewModel;
import cn.gallelia.android.note.upload.NoteListViewModel;
import cn.gallelia.android.note.upload.NoteUploadViewModel;
import cn.gallelia.android.note.upload.NoteViewModel;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.share.ShareHandlerActivity;
import cn.gallelia.share.bean.ShareEntity;
import cn.gallelia.photopicker.Photo;
import cn.gallelia.photopicker.Video;

import com.alibaba.android.arouter.launcher.ARouter;
import io.flutter.embedding.engine.FlutterEngine;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/** Notes community jobs through the app's own view models against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = NotesTest.App.class)
public class NotesTest {

    /** What the app's Application does for these calls: the API client is set up at start. */
    public static class App extends FrameworkApplication {
        @Override
        public void onCreate() {
            // ARouter.init must come before any navigation through ARouter, and ApiClient.init
            // before any request a view model makes; doing both at start gives every test the same
            // setup.
            super.onCreate();
            ARouter.init(this);
            ApiClient.getInstance().init(this, false);
            // the Flutter channel BwApplication registers once the engine is up (login posts to it)
            GalleliaMessageHandler.Companion.register(new FlutterEngine().getDartExecutor());
        }
    }

    /** The screen a share starts from. */
    public static class Host extends RxAppCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            // AppCompat screens need a Theme.AppCompat theme set before super.onCreate; launchers
            // called on this host inherit nothing else from it.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }

    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    /**
     * Polls up to 200 times with 25 ms sleeps, about 5 s, idling the main looper each round so
     * values posted to the LiveData are delivered. On time-out it returns null instead of failing,
     * so a slow load shows up at the caller's next dereference or assert.
     */
    private static <T> T await(LiveData<T> data) throws InterruptedException {
        for (int i = 0; i < 200 && data.getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return data.getValue();
    }

    /**
     * Assumes every list item is a NoteBean; any other multi-type item makes this throw
     * ClassCastException.
     */
    private static long id(BwBaseMultple item) {
        return ((NoteBean) item).getNote().getId();
    }

    /** A topic's notes come newest first, and the next page starts below the last note shown. */
    @Test
    public void topicNotesPageByNoteId() throws Exception {
        NoteListViewModel first = new NoteListViewModel(RuntimeEnvironment.getApplication());
        // The first argument 0 starts from the top of the list; the page comes back as ids 2 then
        // 1, newest first.
        first.loadOwnNotes(0, 1);
        List<BwBaseMultple> page = await(first.getOwnNotes());
        assertEquals(2, page.size());
        assertEquals(2L, id(page.get(0)));
        assertEquals(1L, id(page.get(1)));

        NoteListViewModel next = new NoteListViewModel(RuntimeEnvironment.getApplication());
        // A fresh view model is used so await cannot return the first page; passing 2 as the
        // cursor yields only id 1, so the page holds notes strictly below the given id.
        next.loadLikedNotes(2, 1);
        List<BwBaseMultple> older = await(next.getLikedNotes());
        assertEquals(1, older.size());
        assertEquals(1L, id(older.get(0)));
    }

    /** A note's detail and comments load; a comment and a like change the stand-in and come back. */
    @Test
    public void detailCommentAndLike() throws Exception {
        // The token for user 1 is put in the API client so the comment and the like below are made
        // as that user.
        ApiClient.getInstance().updateAuthToken(backend.login("1"));
        NoteViewModel vm = new NoteViewModel(RuntimeEnvironment.getApplication());
        vm.getNote(3);
        assertEquals("本周共读书单：Brown Bear, Brown Bear。", await(vm.getNoteLiveData()).getNote().getContent());

        vm.addComment(3, "我们也在读！");
        NoteEvent comment = await(vm.getEventLiveData());
        assertEquals(4, comment.getEvent());
        assertTrue(comment.getSuccess());
        vm.loadComments(3, 20);
        assertEquals("我们也在读！", await(vm.getCommentsLiveData()).get(0).getContent());

        // A new view model per step matters because await returns as soon as the LiveData holds
        // any value; on vm the event LiveData already holds the comment event, so a like read from
        // it would be stale.
        NoteViewModel liking = new NoteViewModel(RuntimeEnvironment.getApplication());
        liking.likeNote(3);
        NoteEvent like = await(liking.getEventLiveData());
        assertEquals(1, like.getEvent());
        assertTrue(like.getSuccess());
        NoteViewModel again = new NoteViewModel(RuntimeEnvironment.getApplication());
        again.getNote(3);
        NoteBean note = await(again.getNoteLiveData());
        assertTrue(note.getLiked());
        // Both totals are 1 only if note 3 had no likes or comments before this test, counting
        // just the ones made above.
        assertEquals(1, note.getTotalLikes());
        assertEquals(1, note.getTotalComments());
    }

    /** A written note is created and then heads its topic's list; an empty one is refused. */
    @Test
    public void writtenNoteAppearsInItsTopic() throws Exception {
        ApiClient.getInstance().updateAuthToken(backend.login("1"));
        NoteTopic topic = new NoteTopic();
        topic.setId(2);
        NoteUploadViewModel upload = new NoteUploadViewModel(RuntimeEnvironment.getApplication());
        // Content with type 0, an empty photo list and topic 2 makes a text-only note; first in
        // the posted pair is the success flag.
        upload.publishNote(new UploadNote.Builder().setContent("第一次和宝宝读完一整本绘本").setPhotos(new ArrayList<>()).setNoteTopic(topic).setType(0).build());
        assertTrue(await(upload.getCreateResultLiveData()).first);

        NoteListViewModel list = new NoteListViewModel(RuntimeEnvironment.getApplication());
        list.loadOwnNotes(0, 2);
        List<BwBaseMultple> notes = await(list.getOwnNotes());
        // The new note is expected at index 0, which holds because the list comes newest first.
        assertEquals("第一次和宝宝读完一整本绘本", ((NoteBean) notes.get(0)).getNote().getContent());

        NoteUploadViewModel empty = new NoteUploadViewModel(RuntimeEnvironment.getApplication());
        empty.publishNote(new UploadNote.Builder().setContent("").setPhotos(new ArrayList<>()).setNoteTopic(topic).setType(0).build());
        // await returns only once a value is posted, so this also shows that a refused note posts
        // a failure result rather than nothing.
        assertTrue(!await(empty.getCreateResultLiveData()).first);
    }

    /** Signs user 1 in the way the app keeps a signed-in user. */
    private static void signIn() {
        LocalBackend.signIn(backend, 1);
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly; it
     * returns null when none matches. It also finds hidden views, which is why several tests check
     * isShown on the result, and callers that use the result directly throw NullPointerException
     * if the text is absent.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Starts the screen the intent names and waits until it shows the text. */
    private static Activity open(Intent intent, String text) throws Exception {
        // Class.forName on the intent's component builds whichever activity the intent names, and
        // asSubclass fails at once if that class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        until(() -> find(activity.getWindow().getDecorView(), text) != null);
        return activity;
    }

    /** A topic's and a user's note lists open (their bar icons tinted) and show the notes. */
    @Test
    public void topicAndUserListsShowTheirNotes() throws Exception {
        // Screen tests sign in through LocalBackend.signIn rather than only setting the API token
        // as the view model tests do.
        signIn();
        RxAppCompatActivity host = Robolectric.buildActivity(Host.class).setup().get();
        NoteTopic topic = new NoteTopic();
        topic.setId(1);
        topic.setName("宝宝学英语");
        NoteListActivity.NoteListLauncher.startForTopic(host, topic);
        open(shadowOf(host).getNextStartedActivity(), "今天和宝宝一起唱了 Twinkle Twinkle Little Star。");
        // getNextStartedActivity consumed the first intent, so this call returns the user list's
        // intent and not the topic list's again.
        NoteListActivity.NoteListLauncher.startForUser(host, 900);
        open(shadowOf(host).getNextStartedActivity(), "第一课作业示范：跟读 apple, banana。");
    }

    /** A note with comments opens with its comment rows, and a comment sent from its input joins them. */
    @Test
    public void noteWithCommentsOpensAndTakesAComment() throws Exception {
        signIn();
        RxAppCompatActivity host = Robolectric.buildActivity(Host.class).setup().get();
        NoteDetailActivity.Launcher.start(host, 2, "test");
        Activity detail = open(shadowOf(host).getNextStartedActivity(), "唱得真棒！");
        // The comment text sits two levels below NoteCommentItemView, so this shows it is drawn as
        // a comment row and not elsewhere on the screen.
        assertTrue(find(detail.getWindow().getDecorView(), "唱得真棒！").getParent().getParent() instanceof NoteCommentItemView);

        ((EditText) detail.findViewById(R.id.editText)).setText("跟着唱了三遍");
        detail.findViewById(R.id.btnSend).performClick();
        until(() -> find(detail.getWindow().getDecorView(), "跟着唱了三遍") != null);
    }

    /** A comment that comes without a reply list shows with its reply list hidden. */
    @Test
    public void commentWithoutRepliesHidesItsReplyList() {
        RxAppCompatActivity host = Robolectric.buildActivity(Host.class).setup().get();
        // The view is built on its own with a null AttributeSet, and the bean never gets a reply
        // list, which is the case whose hidden reply list is checked.
        NoteCommentItemView view = new NoteCommentItemView(host, null);
        NoteCommentItem.NoteCommentBean comment = new NoteCommentItem.NoteCommentBean();
        comment.setContent("唱得真棒！");
        view.setComment(comment);
        assertEquals(View.GONE, view.findViewById(R.id.commentListView).getVisibility());
    }

    /** After a new comment is sent, a reply to an older comment shows under that older comment. */
    @Test
    @Config(qualifiers = "h3000dp")
    public void replyAfterANewCommentShowsUnderItsComment() throws Exception {
        // The h3000dp qualifier gives a very tall screen so every comment row is bound as a view
        // at once; find only sees rows that exist as views.
        signIn();
        RxAppCompatActivity host = Robolectric.buildActivity(Host.class).setup().get();
        NoteDetailActivity.Launcher.start(host, 2, "test");
        Activity detail = open(shadowOf(host).getNextStartedActivity(), "唱得真棒！");
        View root = detail.getWindow().getDecorView();
        ((EditText) detail.findViewById(R.id.editText)).setText("再唱一遍");
        detail.findViewById(R.id.btnSend).performClick();
        until(() -> find(root, "再唱一遍") != null);
        // Lets work the screen schedules up to one second after the send run before an older
        // comment is picked as the reply target.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ((View) find(root, "唱得真棒！").getParent().getParent()).findViewById(R.id.btnNoteReport).performClick();
        ((EditText) detail.findViewById(R.id.editText)).setText("谢谢夸奖");
        detail.findViewById(R.id.btnSend).performClick();
        // The reply is shown as the replying user's name, a full-width colon, then the reply text.
        until(() -> find(root, "小明妈妈：谢谢夸奖") != null);
        // Searching only inside the older comment's row shows the reply was attached under that
        // comment and not under the new one.
        assertNotNull(find((View) find(root, "唱得真棒！").getParent().getParent(), "小明妈妈：谢谢夸奖"));
    }

    /** A report goes out with the reason picked on the report screen. */
    @Test
    public void reportIsSentWithItsReason() throws Exception {
        ApiClient.getInstance().updateAuthToken(backend.login("1"));
        RxAppCompatActivity host = Robolectric.buildActivity(Host.class).setup().get();
        NoteReportActivity.NoteReportLauncher.start(host, 3, 1);
        // Waiting for a reason label means the reason list has been shown before a radio button is
        // picked.
        Activity report = open(shadowOf(host).getNextStartedActivity(), "色情低俗");
        ((RadioButton) report.findViewById(R.id.type2)).setChecked(true);
        report.findViewById(R.id.btnReport).performClick();
        // The screen finishing is taken as the sign that the report request has completed.
        until(report::isFinishing);
        // Index 2 of the backend's notes array is read as the note with id 3 that was reported
        // above.
        JsonObject note = backend.state.getAsJsonArray("notes").get(2).getAsJsonObject();
        assertEquals("色情低俗", note.getAsJsonArray("reports").get(0).getAsJsonObject().get("content").getAsString());
    }

    /** "+" on a topic's list opens the editor, whose "发布" in the bar hands the note back; an empty photo fails its upload (error row), 重新发送 uploads the whole photo and the note is created with it (success row). */
    @Test
    public void noteWithAPhotoIsPublishedFromPlus() throws Exception {
        signIn();
        RxAppCompatActivity host = Robolectric.buildActivity(Host.class).setup().get();
        NoteTopic topic = new NoteTopic();
        topic.setId(2);
        topic.setName("亲子共读");
        NoteListActivity.NoteListLauncher.startForTopic(host, topic);
        Activity list = open(shadowOf(host).getNextStartedActivity(), "本周共读书单：Brown Bear, Brown Bear。");
        // no publishing row before a note is published
        assertTrue(!find(list.getWindow().getDecorView(), "笔记发布中(null%)").isShown());
        list.findViewById(R.id.ivPost).performClick();
        // getNextStartedActivityForResult keeps the request code with the intent, so receiveResult
        // can hand the editor's result back to the list later.
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        CreateNoteActivity create = Robolectric.buildActivity(CreateNoteActivity.class, edit).setup().visible().get();

        // createNewFile makes an empty file, which is what makes the first upload of this photo
        // fail.
        File file = new File(create.getCacheDir(), "photo.png");
        file.createNewFile();
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(file.getAbsolutePath()));
        // Delivers the photo picker's result to the editor under request code 101 with the picked
        // paths in param_path.
        shadowOf(create).callOnActivityResult(101, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("param_path", photos));
        ((EditText) create.findViewById(R.id.note_text)).setText("今天读了两本绘本，拍了一张照片");
        shadowOf(Looper.getMainLooper()).idle();
        find(create.getWindow().getDecorView(), "发布").performClick();
        // Publishing finishes the editor; the note travels back to the list only in the editor's
        // result intent.
        assertTrue(create.isFinishing());

        // Passing that result intent to the list is what starts the upload and adds the progress
        // row.
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, shadowOf(create).getResultIntent());
        View root = list.getWindow().getDecorView();
        until(() -> find(root, "重新发送").isShown() && find(root, "发送失败").isShown());
        // A real 64×64 PNG is written to the same path before the retry, so the second upload
        // carries image data.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        find(root, "重新发送").performClick();
        until(() -> find(root, "发送成功").isShown());
        // A one-element array lets the lambda store the match, since a lambda cannot assign a
        // local variable; the loop keeps the last matching note.
        JsonObject[] created = new JsonObject[1];
        until(() -> {
            for (com.google.gson.JsonElement e : backend.state.getAsJsonArray("notes")) {
                if ("今天读了两本绘本，拍了一张照片".equals(e.getAsJsonObject().get("content").getAsString())) {
                    created[0] = e.getAsJsonObject();
                }
            }
            return created[0] != null;
        });
        assertEquals(1, created[0].getAsJsonArray("attachments").size());
    }

    /** The contest topic's rule comes from the server's topic: "+" opens an editor that takes only a video of 90–600 s. */
    @Test
    public void contestTopicTakesOnlyAVideoOfItsLength() throws Exception {
        signIn();
        RxAppCompatActivity host = Robolectric.buildActivity(Host.class).setup().get();
        NoteTopic topic = new NoteTopic();
        topic.setId(8);
        topic.setName("英语大会");
        NoteListActivity.NoteListLauncher.startForTopic(host, topic);
        // Waiting for this text means the contest topic's rule has arrived from the server before
        // the editor is opened.
        Activity list = open(shadowOf(host).getNextStartedActivity(), "发布视频作品参加比赛");
        list.findViewById(R.id.ivPost).performClick();
        CreateNoteActivity create = Robolectric.buildActivity(CreateNoteActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        ArrayList<Photo> photos = new ArrayList<>();
        // The photo file is never created; only its path is offered, and the editor rejects a
        // photo for this topic before any upload.
        photos.add(new Photo(new File(create.getCacheDir(), "photo.png").getAbsolutePath()));
        shadowOf(create).callOnActivityResult(101, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("param_path", photos));
        assertEquals("发布英语大会必须为视频资源", ShadowToast.getTextOfLatestToast());
        // The second pick is a video whose length is under the minimum, so the length rule answers
        // instead of the media-type rule.
        shadowOf(create).callOnActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("param_video", new Video("talk.mp4", 30_000, 64, 64)));
        assertEquals("视频时长过短，最短为90秒", ShadowToast.getTextOfLatestToast());
    }

    /** A lesson's homework screen as the link component_homework opens it, on topic 3, for a signed-in user. */
    private static Activity homeworkScreen(long lessonId) throws Exception {
        signIn();
        // The extras are the ones the homework link passes: the lesson id, topic 3 and the
        // homework flag; open then waits for the screen's title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteHomeworkCollectionActivity.class)
                .putExtra("param_lesson_id", lessonId).putExtra("param_topic_id", 3L).putExtra("param_homework", true);
        return open(intent, "课后作业");
    }

    /** A lesson's homework screen (link component_homework) opens on its topic; the homework its submit button asks for is handed in. */
    @Test
    public void homeworkIsHandedInFromTheLessonsScreen() throws Exception {
        Activity screen = homeworkScreen(102);
        assertTrue(!find(screen.getWindow().getDecorView(), "笔记发布中(null%)").isShown());
        screen.findViewById(R.id.submit_homework).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The editor intent carries the screen's topic as a Serializable extra; reusing it ties
        // the handed-in note to that topic.
        NoteTopic topic = (NoteTopic) edit.getSerializableExtra("param_topic");
        UploadNote homework = new UploadNote.Builder().setContent("跟读了 apple 和 banana 三遍").setPhotos(new ArrayList<>()).setNoteTopic(topic).build();
        // The editor is not driven here; a built UploadNote is handed back as the editor's result
        // under create_note_bean.
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("create_note_bean", homework));
        until(() -> {
            for (com.google.gson.JsonElement e : backend.state.getAsJsonArray("notes")) {
                // Stops at the first note that has this lesson id and compares its content; before
                // such a note exists the condition stays false and until keeps waiting.
                if (e.getAsJsonObject().has("lessonId") && e.getAsJsonObject().get("lessonId").getAsLong() == 102) {
                    return "跟读了 apple 和 banana 三遍".equals(e.getAsJsonObject().get("content").getAsString());
                }
            }
            return false;
        });
    }

    /** Homework with two photos is handed in even when both uploads report before the screen's first progress lands. */
    @Test
    public void homeworkWithTwoPhotosIsHandedIn() throws Exception {
        Activity screen = homeworkScreen(103);
        screen.findViewById(R.id.submit_homework).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<Photo> photos = new ArrayList<>();
        for (String name : new String[]{"page1.png", "page2.png"}) {
            File file = new File(screen.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos.add(new Photo(file.getAbsolutePath()));
        }
        UploadNote homework = new UploadNote.Builder().setContent("两页练习都写完了").setPhotos(photos)
                .setNoteTopic((NoteTopic) edit.getSerializableExtra("param_topic")).build();
        // LiveData's posts wait until both uploads have reported
        List<Runnable> held = new ArrayList<>();
        // While this delegate is set, every LiveData post to the main thread is kept in held
        // instead of running; the rest of DefaultTaskExecutor, such as background work, runs as
        // usual.
        ArchTaskExecutor.getInstance().setDelegate(new DefaultTaskExecutor() {
            @Override
            public void postToMainThread(Runnable runnable) {
                held.add(runnable);
            }
        });
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("create_note_bean", homework));
        // Waits for two log lines under tag h0 ending in the completion message, one per photo, so
        // both uploads have reported before any post is let through.
        until(() -> ShadowLog.getLogsForTag("h0").stream().filter(l -> l.msg.endsWith("任务上传完成")).count() == 2);
        // A null delegate makes ArchTaskExecutor use its default executor again, so later posts
        // run normally.
        ArchTaskExecutor.getInstance().setDelegate(null);
        // Replays the held posts in their original order, so the screen receives both upload
        // completions before any progress update.
        held.forEach(Runnable::run);
        until(() -> find(screen.getWindow().getDecorView(), "发送成功").isShown());
    }

    /** A lesson's homework collection lists that lesson's homework. */
    @Test
    public void lessonHomeworkCollection() throws Exception {
        HomeworkViewModel vm = new HomeworkViewModel(RuntimeEnvironment.getApplication());
        // Lesson 101 on topic 3 is expected to hold just note 4, so the list is filtered to that
        // lesson.
        vm.loadHomework(101, 3, 1);
        NoteHomeworkList homework = await(vm.getResult());
        assertNotNull(homework.getNotes());
        assertEquals(1, homework.getNotes().getItems().size());
        assertEquals(4L, homework.getNotes().getItems().get(0).getNote().getId());
    }

    /** Recommended notes whose ids differ only above the int range are cached as two rows. */
    @Test
    public void notesWithLongIdsAreCachedApart() {
        NoteDao dao = NoteDaoProvider.getInstance().getNoteDao();
        // The table is emptied first so the count below is only the two rows inserted here.
        dao.delete();
        List<NoteLocalBean> rows = new ArrayList<>();
        // 1 and (1L << 32) + 1 = 4294967297 share their low 32 bits, so a key narrowed to int
        // would make both 1 and the rows would collide into one.
        for (long id : new long[]{1, (1L << 32) + 1}) {
            NoteBean note = new NoteBean();
            NoteBean.NoteDetails details = new NoteBean.NoteDetails();
            details.setId(id);
            note.setNote(details);
            rows.add(NoteLocalBean.createNoteLocalBean(note));
        }
        dao.insertAll(rows);
        assertEquals(2, dao.getAllNotes().size());
    }

    /** Sharing a note fetches its share info and hands it to the share screen. */
    @Test
    public void shareNoteHandsTheShareInfoToTheShareScreen() throws Exception {
        RxAppCompatActivity activity = Robolectric.buildActivity(Host.class).setup().get();
        NoteBean note = new NoteBean();
        NoteBean.NoteDetails details = new NoteBean.NoteDetails();
        details.setId(2);
        note.setNote(details);
        // The share info is fetched from the backend first, so the share screen is started only
        // after that reply arrives; the loop below polls for it.
        NoteShareHelper.shareNote(activity, note, 0, "test");
        Intent share = null;
        for (int i = 0; i < 200 && share == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            share = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(25);
        }
        assertNotNull(share);
        assertEquals(ShareHandlerActivity.class.getName(), share.getComponent().getClassName());
        // The ShareEntity is a Parcelable stored under extra_data inside a bundle that is itself
        // stored under the same key.
        ShareEntity entity = share.getBundleExtra("extra_data").getParcelable("extra_data");
        assertEquals("小明妈妈的笔记", entity.getTitle());
        // The link carries the note id 2 in its path and the type in its query.
        assertTrue(entity.getLink().endsWith("/share/note/2?type=6"));
    }
}
