/*
 * Writes a 3 MB lesson file under the offline course root and a 1536-byte image under the app
 * cache directory, then opens the cache settings screen. It checks that each size label shows its
 * own total, that the auto-cache row turns the preference on and changes the switch colour, and
 * that clicking each row deletes only its own files. The main looper is paused, so queued work
 * runs only when waitForText idles it. The local backend is started once for the class before the
 * test runs.
 */
package cn.gallelia.android.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.net.ApiClient;
import backend.LocalBackend;
import com.bugtags.library.Bugtags;
import cn.gallelia.android.R;
import cn.gallelia.framework.constants.AppPreferences;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.android.course3.offline.OfflineService;
import cn.gallelia.utils.FileUtils;
import cn.gallelia.utils.StringUtils;

/** The cache screen shows the sizes of the app cache and the course cache and clears each of them. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = CacheSettingsActivityTest.App.class)
public class CacheSettingsActivityTest {

    /** What the app's Application does for these screens: the API client is set up at start. */
    public static class App extends FrameworkApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            // Runs after super.onCreate so the client is set up before any activity in the test
            // makes a request.
            ApiClient.getInstance().init(this, false);
            // the remote config, fetched as the app's start does
            Bugtags.start("", this, 2, null);
        }
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once per class, so every test in the class uses the same backend.
        LocalBackend.start();
    }

    /**
     * Creates any missing parent directories, then writes the given number of zero bytes,
     * replacing earlier content. It returns the same File so the test can check later whether it
     * still exists.
     */
    private static File fill(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /**
     * Polls up to 200 times, idling the main looper and then sleeping 20 ms each time, which gives
     * roughly four seconds. It returns the current text even if it never matched, so the caller's
     * assertEquals shows the actual label rather than a timeout message.
     */
    private static String waitForText(TextView view, String expected) throws InterruptedException {
        for (int i = 0; i < 200 && !expected.contentEquals(view.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return view.getText().toString();
    }

    @Test
    public void sizesShownAndCleared() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // External storage may give null, so the internal files directory is used instead, and the
        // lesson path is built under whichever directory is chosen.
        File base = app.getExternalFilesDir(null) != null ? app.getExternalFilesDir(null) : app.getFilesDir();
        // Writes 3 * 1024 * 1024 = 3145728 bytes, which is why the course label is expected to
        // read "3.00MB".
        File lesson = fill(new File(base, OfflineService.getCacheRootName() + "/12/34/v2/index.html"), 3 * 1024 * 1024);
        // 1536 bytes is 1.5 KB, so the app cache total computed below is expected to end in "KB".
        File image = fill(new File(app.getCacheDir(), "image_cache/a.jpg"), 1536);

        // Read before the screen opens, so it is the label the screen should show later.
        String cacheSize = FileUtils.getCacheSize(app);
        assertTrue(cacheSize.endsWith("KB"));

        CacheSettingsActivity activity = Robolectric.buildActivity(CacheSettingsActivity.class).setup().get();
        TextView courseCache = activity.findViewById(R.id.tvCourseCache);
        TextView cache = activity.findViewById(R.id.tvCache);
        assertEquals(StringUtils.formatFileSize(3 * 1024 * 1024), waitForText(courseCache, "3.00MB"));
        assertEquals(cacheSize, waitForText(cache, cacheSize));
        // the remote config's today-offline row shows and switches the auto cache on; the switch changes colour
        View auto = activity.findViewById(R.id.iv_cache_auto);
        // The colour of the switch's current background state is saved before the click so it can
        // be compared after the toggle.
        int off = ((GradientDrawable) auto.getBackground().getCurrent()).getColor().getDefaultColor();
        activity.findViewById(R.id.todayOffline).performClick();
        assertTrue(activity.findViewById(R.id.todayOffline).isShown());
        assertTrue(AppPreferences.isCacheAuto());
        assertNotEquals(off, ((GradientDrawable) auto.getBackground().getCurrent()).getColor().getDefaultColor());

        // clearing the course cache removes the offline lessons; a missing course dir reads "0MB"
        ((View) courseCache.getParent()).performClick();
        assertEquals("0MB", waitForText(courseCache, "0MB"));
        assertFalse(lesson.exists());
        // Clearing the course cache must leave files in the app cache directory in place.
        assertTrue(image.exists());

        ((View) cache.getParent()).performClick();
        // The app cache row brings its total down to "0B" and removes the image written above.
        assertEquals("0B", waitForText(cache, "0B"));
        assertFalse(image.exists());
    }
}
