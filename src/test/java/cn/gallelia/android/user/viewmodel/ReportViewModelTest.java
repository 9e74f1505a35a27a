/*
 * Signs in as a seeded user by setting the token on the API client, then waits for
 * ReportViewModel's LiveData to fill. User 1's reports come back as two month groups with their
 * web preview URLs. User 2 has no reports, which sets the error state to 0 and leaves the report
 * list empty.
 */
package cn.gallelia.android.user.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.net.ApiClient;
import backend.Backend;
import backend.LocalBackend;
import cn.gallelia.android.model.bean.Report;
import cn.gallelia.framework.ui.base.FrameworkApplication;

/** The study reports of the signed-in user come from the stand-in grouped by the month they end in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = ReportViewModelTest.App.class)
public class ReportViewModelTest {

    /** What the app's Application does for these calls: the API client is set up at start. */
    public static class App extends FrameworkApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            ApiClient.getInstance().init(this, false);
        }
    }

    /**
     * Shared by both tests, which get tokens for different seeded users from it.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    /**
     * Polls until the value is non-null, up to 200 times with an idle and a 25 ms sleep, which
     * gives roughly five seconds. It then returns the value, which may still be null.
     */
    private static <T> T await(LiveData<T> data) throws InterruptedException {
        for (int i = 0; i < 200 && data.getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return data.getValue();
    }

    @Test
    public void reportsGroupedByMonth() throws Exception {
        // Sets the token on the client directly, so no login screen is involved.
        ApiClient.getInstance().updateAuthToken(backend.login("1"));
        ReportViewModel vm = new ReportViewModel();
        List<Pair<String, List<Report>>> groups = await(vm.getReports());
        // Four reports in all, split 3 and 1 over two months, with the earlier month first.
        assertEquals(2, groups.size());
        assertEquals("2026年11月", groups.get(0).first);
        assertEquals(3, groups.get(0).second.size());
        assertEquals("2026年12月", groups.get(1).first);
        assertEquals(1, groups.get(1).second.size());
        // on the stand-in's web base, as the app reached it
        assertEquals(System.getProperty("api_host") + "/m/#/learning_report_v2/preview?readonly=1&report_id=4",
                groups.get(1).second.get(0).getWebUrl());
    }

    @Test
    public void noReportsSetsEmptyState() throws Exception {
        ApiClient.getInstance().updateAuthToken(backend.login("2"));
        ReportViewModel vm = new ReportViewModel();
        vm.getReports();
        // With no reports, the error state is what gets a value, so the test waits on it rather
        // than on the report list.
        assertEquals(Integer.valueOf(0), await(vm.getErrorState()));
        assertNull(vm.getReports().getValue());
    }
}
