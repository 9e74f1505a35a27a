/*
 * Checks the course collection page against the local backend. It signs in user 1, collects a
 * lesson through the app's CollectManager, opens the page for lesson collections and waits until
 * the row shows. It then posts collect events to check that the list drops and restores the row on
 * its own. The backend starts once for the class, and the looper is paused, so asynchronous
 * results arrive only while until idles it.
 */
package cn.gallelia.android.collect;

import static backend.LocalBackend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import backend.Backend;
import backend.LocalBackend;
import cn.gallelia.android.R;
import cn.gallelia.android.collect.view.CourseCollectActivity;
import cn.gallelia.android.model.pojo.CollectEvent;

/** A "my collection" page lists the signed-in user's collections of its type from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CollectPagesTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // One backend for the whole class; LocalBackend reuses the api_host already set in this
        // run.
        backend = LocalBackend.start();
    }

    @Test
    public void courseCollectionsListTheCollectedLessonsOnly() throws Exception {
        // Signing in first makes the collect call below run as user 1.
        LocalBackend.signIn(backend, 1);
        // user 1 holds a collected song (seed); a lesson is collected the way the app does it
        cn.gallelia.android.collect2.CollectManager.getInstance()
                .addCollect(3, 7001, "", "第一课 你好", "Lesson 1 Hello", 12, 0, "", "").blockingFirst();

        // The extra selects lesson collections, so the seeded song must not be listed.
        CourseCollectActivity page = Robolectric.buildActivity(CourseCollectActivity.class, new Intent()
                .putExtra(CourseCollectActivity.PARAM_COLLECT_TYPE, CollectConstants.CollectType.COLLECT_LESSON)).setup().get();
        RecyclerView list = page.findViewById(R.id.bw_base_rv);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Waits for both the adapter data and a laid-out row, since the row's views are read next;
        // exactly one item shows that only the lesson is listed.
        until(() -> rows.getData().size() == 1 && list.getChildCount() > 0);
        assertEquals("课程", page.getTitle().toString());
        // The title view shows the second title passed to addCollect, and the subtitle view shows
        // the first.
        assertEquals("Lesson 1 Hello", ((TextView) list.getChildAt(0).findViewById(R.id.textView2)).getText().toString());
        assertEquals("第一课 你好", ((TextView) list.getChildAt(0).findViewById(R.id.tv_lesson_subtitle)).getText().toString());

        // uncollected elsewhere (the player posts the event), the row goes; collected again, it comes back
        CollectEvent.postEvent(7001, false);
        // Checked without idling the looper, so the event must update the adapter at once.
        assertEquals(0, rows.getData().size());
        CollectEvent.postEvent(7001, true);
        assertEquals(1, rows.getData().size());
    }

}
