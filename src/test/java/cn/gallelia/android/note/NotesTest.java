package cn.gallelia.android.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.LiveData;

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

import app.net.ApiClient;
import backend.Backend;
import backend.LocalBackend;
import cn.gallelia.android.model.bean.NoteBean;
import cn.gallelia.android.model.bean.NoteHomeworkList;
import cn.gallelia.android.model.bean.NoteTopic;
import cn.gallelia.android.model.bean.UploadNote;
import cn.gallelia.android.model.pojo.NoteEvent;
import cn.gallelia.android.note.upload.HomeworkViewModel;
import cn.gallelia.android.note.upload.NoteListViewModel;
import cn.gallelia.android.note.upload.NoteUploadViewModel;
import cn.gallelia.android.note.upload.NoteViewModel;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.share.ShareHandlerActivity;
import cn.gallelia.share.bean.ShareEntity;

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
            super.onCreate();
            ApiClient.getInstance().init(this, false);
        }
    }

    /** The screen a share starts from. */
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
        for (int i = 0; i < 200 && data.getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return data.getValue();
    }

    private static long id(BwBaseMultple item) {
        return ((NoteBean) item).getNote().getId();
    }

    /** N1: a topic's notes come newest first, and the next page starts below the last note shown. */
    @Test
    public void topicNotesPageByNoteId() throws Exception {
        NoteListViewModel first = new NoteListViewModel(RuntimeEnvironment.getApplication());
        first.loadOwnNotes(0, 1);
        List<BwBaseMultple> page = await(first.getOwnNotes());
        assertEquals(2, page.size());
        assertEquals(2L, id(page.get(0)));
        assertEquals(1L, id(page.get(1)));

        NoteListViewModel next = new NoteListViewModel(RuntimeEnvironment.getApplication());
        next.loadLikedNotes(2, 1);
        List<BwBaseMultple> older = await(next.getLikedNotes());
        assertEquals(1, older.size());
        assertEquals(1L, id(older.get(0)));
    }

    /** N2: a note's detail and comments load; a comment and a like change the stand-in and come back. */
    @Test
    public void detailCommentAndLike() throws Exception {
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

        NoteViewModel liking = new NoteViewModel(RuntimeEnvironment.getApplication());
        liking.hideNote(3);
        NoteEvent like = await(liking.getEventLiveData());
        assertEquals(1, like.getEvent());
        assertTrue(like.getSuccess());
        NoteViewModel again = new NoteViewModel(RuntimeEnvironment.getApplication());
        again.getNote(3);
        NoteBean note = await(again.getNoteLiveData());
        assertTrue(note.getLiked());
        assertEquals(1, note.getTotalLikes());
        assertEquals(1, note.getTotalComments());
    }

    /** N3: a written note is created and then heads its topic's list; an empty one is refused. */
    @Test
    public void writtenNoteAppearsInItsTopic() throws Exception {
        ApiClient.getInstance().updateAuthToken(backend.login("1"));
        NoteTopic topic = new NoteTopic();
        topic.setId(2);
        NoteUploadViewModel upload = new NoteUploadViewModel(RuntimeEnvironment.getApplication());
        upload.publishNote(new UploadNote.Builder().setContent("第一次和宝宝读完一整本绘本").setPhotos(new ArrayList<>()).setNoteTopic(topic).setType(0).build());
        assertTrue(await(upload.getCreateResultLiveData()).first);

        NoteListViewModel list = new NoteListViewModel(RuntimeEnvironment.getApplication());
        list.loadOwnNotes(0, 2);
        List<BwBaseMultple> notes = await(list.getOwnNotes());
        assertEquals("第一次和宝宝读完一整本绘本", ((NoteBean) notes.get(0)).getNote().getContent());

        NoteUploadViewModel empty = new NoteUploadViewModel(RuntimeEnvironment.getApplication());
        empty.publishNote(new UploadNote.Builder().setContent("").setPhotos(new ArrayList<>()).setNoteTopic(topic).setType(0).build());
        assertTrue(!await(empty.getCreateResultLiveData()).first);
    }

    /** N4: a lesson's homework collection lists that lesson's homework. */
    @Test
    public void lessonHomeworkCollection() throws Exception {
        HomeworkViewModel vm = new HomeworkViewModel(RuntimeEnvironment.getApplication());
        vm.loadHomework(101, 3, 1);
        NoteHomeworkList homework = await(vm.getResult());
        assertNotNull(homework.getNotes());
        assertEquals(1, homework.getNotes().getItems().size());
        assertEquals(4L, homework.getNotes().getItems().get(0).getNote().getId());
    }

    /** N4: sharing a note fetches its share info and hands it to the share screen. */
    @Test
    public void shareNoteHandsTheShareInfoToTheShareScreen() throws Exception {
        RxAppCompatActivity activity = Robolectric.buildActivity(Host.class).setup().get();
        NoteBean note = new NoteBean();
        NoteBean.NoteDetails details = new NoteBean.NoteDetails();
        details.setId(2);
        note.setNote(details);
        NoteShareHelper.shareNote(activity, note, 0, "test");
        Intent share = null;
        for (int i = 0; i < 200 && share == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            share = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(25);
        }
        assertNotNull(share);
        assertEquals(ShareHandlerActivity.class.getName(), share.getComponent().getClassName());
        ShareEntity entity = share.getBundleExtra("extra_data").getParcelable("extra_data");
        assertEquals("小明妈妈的笔记", entity.getTitle());
        assertTrue(entity.getLink().endsWith("/share/note/2?type=6"));
    }
}
