package cn.gallelia.android.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.net.ApiClient;
import backend.Backend;
import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.CourseInspectorBean;
import cn.gallelia.android.user.view.CourseInspectorActivity;
import cn.gallelia.android.user.viewmodel.CourseInspectorViewModel;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.share.ShareHandlerActivity;
import cn.gallelia.share.bean.ShareEntity;
import me.drakeet.multitype.MultiTypeAdapter;

/** Growth jobs started on their screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = GrowthJobsTest.App.class)
public class GrowthJobsTest {

    /** What the app's Application does for these calls: the API client is set up at start. */
    public static class App extends FrameworkApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            ApiClient.getInstance().init(this, false);
        }
    }

    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        backend = Backend.start(port);
        System.setProperty("api_type", "4");
        System.setProperty("api_host", "http://127.0.0.1:" + port);
    }

    @Before
    public void signIn() {
        ApiClient.getInstance().init(FrameworkApplication.Companion.getInstance(), false);
        ApiClient.getInstance().updateAuthToken(backend.login("1"));
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private static void assumeBindingMapper() {
        boolean mapperBuilt;
        try {
            Class.forName("androidx.databinding.DataBinderMapperImpl");
            mapperBuilt = true;
        } catch (ClassNotFoundException e) {
            mapperBuilt = false;
        }
        assumeTrue("toolbar screens inflate through the app's binding mapper, not in the build yet", mapperBuilt);
    }

    /** G3: the course tree of page/tuoci is flattened into block headers each followed by its lessons. */
    @Test
    public void courseInspectorTreeIsFlattened() throws Exception {
        CourseInspectorViewModel vm = new CourseInspectorViewModel();
        vm.loadCourseTree();
        idleUntil(() -> vm.getItemsLiveData().getValue() != null);
        List<Object> rows = vm.getItemsLiveData().getValue();
        assertEquals(5, rows.size());
        assertEquals("启蒙级 第一单元", ((CourseInspectorBean.Block) rows.get(0)).getTitle());
        assertEquals("Lesson 2 Colors", ((CourseInspectorBean.Item) rows.get(2)).getTitle());
        assertEquals("启蒙级 第二单元", ((CourseInspectorBean.Block) rows.get(3)).getTitle());
    }

    /** G3: the course tree of page/tuoci shows block headers followed by their lessons; a lesson with a mini-program id shares as a mini-program card. */
    @Test
    public void courseInspectorShowsTheTreeAndSharesALesson() throws Exception {
        assumeBindingMapper();
        CourseInspectorActivity activity = Robolectric.buildActivity(CourseInspectorActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        MultiTypeAdapter adapter = (MultiTypeAdapter) list.getAdapter();
        idleUntil(() -> !adapter.getItems().isEmpty());

        List<?> rows = adapter.getItems();
        assertEquals(5, rows.size());
        assertEquals("启蒙级 第一单元", ((CourseInspectorBean.Block) rows.get(0)).getTitle());
        assertEquals("Lesson 1 Hello", ((CourseInspectorBean.Item) rows.get(1)).getTitle());
        assertTrue(rows.get(3) instanceof CourseInspectorBean.Block);

        RecyclerView.ViewHolder lesson = adapter.onCreateViewHolder(list, adapter.getItemViewType(1));
        adapter.onBindViewHolder(lesson, 1);
        assertEquals("  Lesson 1 Hello", ((TextView) lesson.itemView.findViewById(R.id.title)).getText().toString());
        lesson.itemView.findViewById(R.id.item).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertNotNull(share);
        assertEquals(ShareHandlerActivity.class.getName(), share.getComponent().getClassName());
        ShareEntity card = share.getBundleExtra("extra_data").getParcelable("extra_data");
        assertEquals("mini_program", card.getType());
        assertEquals("gh_lesson", card.getMiniId());
        assertEquals("Lesson 1 Hello", card.getTitle());

        // the second lesson has no mini-program id: nothing is shared
        RecyclerView.ViewHolder plain = adapter.onCreateViewHolder(list, adapter.getItemViewType(2));
        adapter.onBindViewHolder(plain, 2);
        plain.itemView.findViewById(R.id.item).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
