/*
 * Runs the app's start path under Robolectric's paused looper, with the app's own application and
 * a local backend started once for the class. The path covers the splash, the main screen, the
 * home feed, settings and the image viewer. Tests that need particular feed content add or replace
 * JSON blocks in the backend's start_pages list and restore them in finally, so later tests see
 * the original feed. Asynchronous work is awaited with LocalBackend.until, and explicit idle or
 * idleFor calls are used where timed steps such as countdowns matter. Dialogs are found through
 * ShadowDialog and their views by exact text with withText.
 */
package cn.gallelia.android.home;

import static backend.LocalBackend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Color;
import android.widget.ImageView;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import backend.Backend;
import backend.LocalBackend;
import cn.gallelia.android.R;
import cn.gallelia.android.feedback.api.FeedbackRepository;
import cn.gallelia.android.home.view.MainActivity;
import cn.gallelia.android.home.view.SplashActivity;
import cn.gallelia.android.opPage.view.SongHomeActivity;
import cn.gallelia.android.opPage.view.WordCategoryActivity;
import cn.gallelia.android.opPage.view.widget.OpBigAdDialog;
import cn.gallelia.android.opPage.viewmodel.OperationViewModel;
import cn.gallelia.android.user.view.CourseSettingsActivity;
import cn.gallelia.android.utils.auxiliary.ui.CourseModeActivity;
import cn.gallelia.android.view.common.SeeImageActivity;
import cn.gallelia.framework.constants.AppPreferences;
import cn.gallelia.framework.model.InitResult;
import cn.gallelia.utils.FileUtils;
import cn.gallelia.utils.PhoneUtils;

/** The start path with the app's own Application, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartJobsTest {

    /**
     * Shared by every test; its named lists can be read and edited directly to seed the feed or to
     * count what the app reported.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }


    /**
     * Depth-first search that returns the view itself if it is a TextView with exactly this text,
     * otherwise the first match among its children in order, or null. contentEquals compares
     * against the CharSequence, so styled text matches as well.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Only the latest dialog is searched, and only while it is showing. A dismissed or absent
     * dialog gives null, which lets until keep polling.
     */
    private static View dialogText(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : withText(dialog.getWindow().getDecorView(), text);
    }

    /** The saved init result's splash ad shows with its countdown, then MainActivity opens once. */
    @Test
    public void splashShowsSavedAdCountsDownAndOpensMainOnce() {
        // The ad is valid from a minute ago to a minute from now, lasts three seconds and can be
        // skipped. Saving it as "initresult" is what SplashActivity reads at start.
        InitResult.SplashScreenBean ad = new InitResult.SplashScreenBean();
        ad.setId(101);
        ad.setImageUrl("http://127.0.0.1/img/splash_spring.png");
        ad.setLocalSavePath(RuntimeEnvironment.getApplication().getCacheDir() + "/splash.png");
        ad.setRedirectLink("gallelia://web?url=http%3A%2F%2F127.0.0.1%2Fpromo");
        ad.setDurationTime(3);
        ad.setSkip(true);
        ad.setStat(true);
        ad.setStartTime(System.currentTimeMillis() - 60_000L);
        ad.setEndTime(System.currentTimeMillis() + 60_000L);
        InitResult saved = new InitResult();
        saved.setSplashScreenList(Collections.singletonList(ad));
        FileUtils.saveFileAsSerializable(RuntimeEnvironment.getApplication(), "initresult", saved);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After 1.5 s the skip label still reads 3 and MainActivity has not yet been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        TextView skip = splash.findViewById(R.id.tv_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals("跳过 3", skip.getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Four more seconds run past the three-second ad, so MainActivity must have been started
        // by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A second splash action after the timeout must not start MainActivity again, and the
        // splash is already finishing.
        splash.handleSplashAction(1);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    /** Privacy consent, `init` with the device fields saved, its newer version prompts and its splash image is fetched; the home feed's sections show and a tile opens its link. */
    @Test
    public void firstRunConsentsReportsDeviceShowsFeedAndOffersUpdate() throws Exception {
        // Device reports are counted before the start, so the wait below can detect the new one
        // this start sends.
        int reports = backend.list("start_devices").size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The privacy dialog is found by its agree button's text; clicking it lets the start go on
        // to init and the device report.
        until(() -> dialogText("同意") != null);
        dialogText("同意").performClick();
        until(() -> backend.list("start_devices").size() > reports);
        until(() -> FeedbackRepository.getInstance().getInitResult() != null);
        // Init's answer is kept by FeedbackRepository, and its version number is expected to be
        // 210.
        assertEquals("210", FeedbackRepository.getInstance().getInitResult().getVersion().getVersionNum());

        View root = main.getWindow().getDecorView();
        // The feed has loaded once this section tile's text appears, and the second title is
        // expected on the same page.
        until(() -> withText(root, "儿歌") != null);
        assertNotNull(withText(root, "金刚区"));
        // The body is empty: each condition check pops one started Intent until none remain.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what opened before the tap (first-run register)
        }
        ((View) withText(root, "儿歌").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent song = shadowOf(main).getNextStartedActivity();
        // Intents without a component are skipped; the first one with a component is the screen
        // the tap opened.
        while (song.getComponent() == null) {
            song = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(SongHomeActivity.class.getName(), song.getComponent().getClassName());

        // the next start reads the saved result: its version 210 is newer than this build's; on Wi-Fi it fetches the
        // splash ad's image from the stand-in for the start after
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A connected TYPE_WIFI network info is installed as the active network before the second
        // MainActivity is built.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The clipboard gets text containing a bracketed app link. After the second start, the
        // test expects WordCategoryActivity to open from it and the clipboard to be emptied.
        PhoneUtils.copy(main, "一起学英语 [gallelia://nav?index=2]");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The update dialog is recognised by its release-notes text.
        until(() -> dialogText("1. 新增单词卡\n2. 修复已知问题") != null);
        // The saved init result is re-read from disk until its splash ad has a local path pointing
        // to a non-empty file.
        until(() -> {
            InitResult saved = (InitResult) FileUtils.readFileAsSerializable(RuntimeEnvironment.getApplication(), "initresult");
            String image = saved.getSplashScreenList().get(0).getLocalSavePath();
            return image != null && new File(image).length() > 0;
        });
        // and opens the command link copied meanwhile, once
        Intent opened = shadowOf(main).getNextStartedActivity();
        while (opened.getComponent() == null) {
            opened = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(WordCategoryActivity.class.getName(), opened.getComponent().getClassName());
        // An empty clipboard afterwards is what keeps the link from opening twice.
        assertEquals("", PhoneUtils.getClipboardText(main));
        // the analytics SDK found its companion package
        assertFalse(ShadowToast.showedToast("SDK 初始化失败，请检查是否集成umeng-asms-1.2.X.aar库。"));
    }

    /** A start on another tab (the mall link's tab 1) highlights that tab in the tab bar. */
    @Test
    public void startOnTheMallTabHighlightsIt() {
        // selectPosition 1 in the launch Intent picks the mall tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("selectPosition", 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((TabLayout) main.findViewById(R.id.bnb_tab)).getSelectedTabPosition());
    }

    /** On a later start, the feed's pop-up block shows its ad. */
    @Test
    public void popUpAdShowsOnALaterStart() throws Exception {
        // A local PNG path serves as the item's imgURL, so the ad image loads from a file.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ad.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JsonElement block = JsonParser.parseString("{\"page\": \"index8\", \"block\": {\"type\": 34, \"title\": \"运营位\", \"items\": [{\"title\": \"春季特惠\", "
                + "\"link\": \"gallelia://vip\", \"imgURL\": \"" + png.getPath() + "\", \"ext\": [{\"key\": \"type\", \"value\": \"pop\"}]}]}}");
        backend.list("start_pages").add(block);
        // Two increments make this a later start, the condition the pop-up block waits for.
        AppPreferences.incrementStartUpCount();
        AppPreferences.incrementStartUpCount();
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // Passes once the newest dialog is an OpBigAdDialog and is showing.
            until(() -> ShadowDialog.getLatestDialog() instanceof OpBigAdDialog && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The same element object is removed, so the feed is restored for later tests even
            // when the wait fails.
            backend.list("start_pages").remove(block);
        }
    }

    /** The feed's reading section shows its books; one with no vip entry shows no vip mark. */
    @Test
    @Config(qualifiers = "h3000dp")
    public void readingSectionShowsABookWithoutVipMark() throws Exception {
        // The h3000dp qualifier gives a screen 3000 dp tall, so the reading section lays out
        // without scrolling and its views can be found.
        JsonElement block = JsonParser.parseString("{\"page\": \"index8\", \"block\": {\"type\": 42, \"title\": \"亲子阅读\", \"items\": [{\"title\": \"Brown Bear\", "
                + "\"link\": \"gallelia://nav?index=0\", \"imgURL\": \"http://127.0.0.1/img/book1.png\", \"ext\": []}]}}");
        backend.list("start_pages").add(block);
        AppPreferences.incrementStartUpCount();
        AppPreferences.incrementStartUpCount();
        try {
            View root = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
            until(() -> withText(root, "亲子阅读") != null && root.findViewById(R.id.ivCover) != null);
            // The book's ext list is empty, so its vip mark is expected to be GONE.
            assertEquals(View.GONE, root.findViewById(R.id.ivVip).getVisibility());
        } finally {
            backend.list("start_pages").remove(block);
        }
    }

    /** A pop-up block item without ext entries is passed over; the pop item after it is still the big ad. */
    @Test
    public void popUpItemWithoutExtIsPassedOver() throws Exception {
        // The first item has only a title; the second is the pop item.
        JsonElement block = JsonParser.parseString("{\"page\": \"index8\", \"block\": {\"type\": 34, \"title\": \"运营位\", \"items\": [{\"title\": \"小浮标\"}, "
                + "{\"title\": \"春季特惠\", \"link\": \"gallelia://vip\", \"ext\": [{\"key\": \"type\", \"value\": \"pop\"}]}]}}");
        backend.list("start_pages").add(block);
        try {
            OperationViewModel ops = new OperationViewModel(RuntimeEnvironment.getApplication());
            ops.loadOperations();
            until(() -> ops.getOpMap().getValue() != null);
            // opBig holds the pop item, so the item without ext did not stop the scan.
            assertEquals("春季特惠", ops.getOpMap().getValue().get("opBig").getTitle());
        } finally {
            backend.list("start_pages").remove(block);
        }
    }

    /** A tap on a recommend row's banner opens the banner's link. */
    @Test
    public void recommendBannerOpensItsLink() throws Exception {
        JsonElement block = JsonParser.parseString("{\"page\": \"index8\", \"block\": {\"type\": 7, \"title\": \"推荐\", \"items\": [{\"title\": \"儿歌推荐\", "
                + "\"link\": \"gallelia://nav?index=0\", \"imgURL\": \"http://127.0.0.1/img/song2.png\"}]}}");
        // set returns the replaced first block, which is kept to be put back in finally.
        JsonElement first = backend.list("start_pages").set(0, block);
        AppPreferences.incrementStartUpCount();
        AppPreferences.incrementStartUpCount();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The recommend background view exists only once that row has been bound.
            until(() -> main.findViewById(R.id.bw_item_discovery_recommend_bg) != null);
            while (shadowOf(main).getNextStartedActivity() != null) {
                // what opened before the tap
            }
            main.findViewById(R.id.bw_item_discovery_recommend_bg).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The same skipping of component-less Intents as in the first-run test.
            Intent song = shadowOf(main).getNextStartedActivity();
            while (song.getComponent() == null) {
                song = shadowOf(main).getNextStartedActivity();
            }
            assertEquals(SongHomeActivity.class.getName(), song.getComponent().getClassName());
        } finally {
            backend.list("start_pages").set(0, first);
        }
    }

    /** The image viewer shows an image; its long-press menu saves it to the album. */
    @Test
    public void imageViewerShowsAndSavesAnImage() throws Exception {
        // The write permission is granted up front, so the save is not held up by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // A solid red image, so the saved file has visible content.
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeeImageActivity.class)
                .putExtra("ImageUrls", new ArrayList<>(Collections.singletonList(png.getPath())));
        SeeImageActivity viewer = Robolectric.buildActivity(SeeImageActivity.class, intent).setup().get();
        ImageView photo = viewer.findViewById(R.id.zoom_image_view);
        // The drawable appears once the image loader has decoded the file.
        until(() -> photo.getDrawable() != null);
        // The counter text "1 / 1" shows that this is the only image.
        assertNotNull(withText(viewer.getWindow().getDecorView(), "1 / 1"));

        // the user allows the album write the save asks for; "save" once the shown image is cached to a file (the menu's second entry)
        until(() -> {
            // The long-press opens the menu, and onItemClick picks position 1, the second entry.
            // This is retried until the success toast appears, because the shown image may not yet
            // be cached to a file.
            photo.performLongClick();
            viewer.onItemClick(null, null, 1, 1);
            shadowOf(Looper.getMainLooper()).idle();
            return "图片已保存至相册".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    /** An image whose URL carries its own query is cached under that URL, so "save" still finds it. */
    @Test
    public void imageViewerSavesAnImageWhoseUrlHasAQuery() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeeImageActivity.class)
                .putExtra("ImageUrls", new ArrayList<>(Collections.singletonList(System.getProperty("api_host") + "/img/banner1.png?v=2")));
        SeeImageActivity viewer = Robolectric.buildActivity(SeeImageActivity.class, intent).setup().get();
        ImageView photo = viewer.findViewById(R.id.zoom_image_view);
        until(() -> photo.getDrawable() != null);
        until(() -> {
            photo.performLongClick();
            viewer.onItemClick(null, null, 1, 1);
            shadowOf(Looper.getMainLooper()).idle();
            return "图片已保存至相册".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    /** The "default study" course setting is kept, and with it (and no ad) the splash opens the learn tab. */
    @Test
    public void defaultStudySettingIsKeptAndSplashOpensLearnTab() {
        // The settings screen is built once here, then built again below to check that the choice
        // was kept.
        CourseSettingsActivity settings = Robolectric.buildActivity(CourseSettingsActivity.class).setup().get();
        // the remote config's course mode row shows and opens the course list style
        settings.findViewById(R.id.courseModeSelect).performClick();
        assertTrue(settings.findViewById(R.id.courseModeSelect).isShown());
        assertEquals(CourseModeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        View studySwitch = settings.findViewById(R.id.iv_study_switch);
        assertFalse(studySwitch.isSelected());
        ((View) studySwitch.getParent()).performClick();
        assertTrue(studySwitch.isSelected());
        // A second instance reads the stored setting, so its switch starts selected.
        settings = Robolectric.buildActivity(CourseSettingsActivity.class).setup().get();
        assertTrue(settings.findViewById(R.id.iv_study_switch).isSelected());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With no ad to show, 2.1 s of looper time is enough for the splash to hand over to
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // selectPosition 2 is the learn tab that the default-study setting leads to; 0 would be
        // read if the extra were missing.
        assertEquals(2, main.getIntExtra("selectPosition", 0));
    }
}
