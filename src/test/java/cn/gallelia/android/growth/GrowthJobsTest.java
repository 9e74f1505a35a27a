/*
 * Exercises the feedback, clock-in, shop, course-inspector and poster features end to end under
 * Robolectric's paused looper. A local backend is started once for the class, and the API client
 * is re-initialised and signed in as user 1 before every test. Screens are built with Robolectric
 * activity controllers, and requests run through the app's repositories and view models. Results
 * are awaited with idleUntil, which alternates draining the main looper with real sleeps because
 * replies arrive from other threads. Outgoing screens are checked through the next started Intent,
 * whose nested bundle carries the ShareEntity. The pinch tests feed synthetic two-pointer
 * MotionEvents and read back the image matrix scale.
 */
package cn.gallelia.android.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowSystemClock;

import app.net.ApiClient;
import cn.gallelia.android.feedback.api.FeedbackRepository;
import cn.gallelia.android.main.FeedBackViewModel;
import cn.gallelia.android.model.bean.FeedBackListBean;
import cn.gallelia.android.user.model.UserModel;
import cn.gallelia.http.Api.BaseResultEntity;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import org.robolectric.RuntimeEnvironment;
import backend.Backend;
import backend.LocalBackend;
import cn.gallelia.android.R;
import cn.gallelia.android.flutter.GalleliaMessageHandler;
import io.flutter.embedding.engine.FlutterEngine;
import cn.gallelia.android.mall.view.YouZanActivity;
import cn.gallelia.android.model.bean.CourseInspectorBean;
import cn.gallelia.android.user.view.CourseInspectorActivity;
import cn.gallelia.android.user.view.UserGrowthPosterActivity;
import cn.gallelia.android.user.view.widget.ZoomImageView;
import cn.gallelia.android.link.viewmodel.LinkAnalyzeVM;
import cn.gallelia.framework.constants.LinkAnalysisType;
import androidx.viewpager.widget.ViewPager;
import cn.gallelia.android.utils.clockin.ClockInShareUtils;
import cn.gallelia.android.utils.share.data.ShareClockInData;
import cn.gallelia.framework.model.ClockInQRBean;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import cn.gallelia.android.user.viewmodel.CourseInspectorViewModel;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.share.ShareHandlerActivity;
import cn.gallelia.share.bean.ShareEntity;
import cn.gallelia.utils.TimeUtil;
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
            // Initialised again in signIn; this call covers anything the application start itself
            // triggers.
            ApiClient.getInstance().init(this, false);
            // the Flutter channel BwApplication registers once the engine is up (login posts to it)
            GalleliaMessageHandler.Companion.register(new FlutterEngine().getDartExecutor());
        }
    }

    /** The screen the feedback requests are bound to. */
    public static class Host extends RxAppCompatActivity {
        /**
         * Minimal RxAppCompatActivity used as the lifecycle owner that the view models and share
         * helpers are given.
         */
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            // AppCompat requires a Theme.AppCompat descendant; setting it before super.onCreate
            // makes it apply to the window that super builds.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * Shared by every test in the class and asked for fresh tokens whenever a test switches user.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once, before the first signIn needs it to issue a token.
        backend = LocalBackend.start();
    }

    @Before
    public void signIn() {
        // Robolectric builds a new application for each test, so the client is re-bound to the
        // current one.
        ApiClient.getInstance().init(FrameworkApplication.Companion.getInstance(), false);
        // Every test starts as user "1"; a test that needs another user replaces the token itself,
        // as the feedback test does with "7" and "8".
        ApiClient.getInstance().updateAuthToken(backend.login("1"));
    }

    /**
     * Polls done up to 200 times, each time draining the main looper and then sleeping 25 ms, so
     * it waits about 5 seconds at most. On timeout it returns silently and leaves the next
     * assertion to fail. The real sleep gives network threads time to post their results, which
     * the paused looper runs only when idled.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** A sent feedback heads the sender's list, its thread opens, and an append joins the thread. */
    @Test
    public void feedbackIsSentListedOpenedAndAppended() throws Exception {
        // Feedback is sent as user 7, so the list read below can be expected to hold exactly this
        // one item.
        ApiClient.getInstance().updateAuthToken(backend.login("7"));
        // a screenshot as FeedbackActivity uploads it: compressed to its 1 MB limit
        File shot = File.createTempFile("shot", ".png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A blank 720x1280 bitmap written as PNG gives the upload a real file on disk.
            Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The limit is 1048576 bytes (1024 x 1024). blockingFirst waits for the upload's reply,
        // whose "url" entry is then embedded in the feedback's imageUrls JSON.
        String image = UserModel.getInstance().uploadCompressedImage(shot.getPath(), 1048576).blockingFirst().getData().get("url");
        // The other arguments are passed as given. Only the text, the image and the send date are
        // checked against the list later.
        BaseResultEntity<String> sent = FeedbackRepository.getInstance()
                .submitFeedback(2, "101", "1001", "跟读时没有声音，重启后也一样", "{\"imageUrls\":[\"" + image + "\"]}", "13800000000", 0)
                .blockingFirst();
        assertTrue(sent.isSuccess());

        // setup() runs create, start and resume, so the host is a live lifecycle owner that the
        // view model can bind its requests to.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FeedBackViewModel list = new FeedBackViewModel(RuntimeEnvironment.getApplication());
        // Loads asynchronously and publishes to feedBackLiveData on the main looper, hence the
        // wait on a non-null value.
        list.loadFeedBackPage(host);
        idleUntil(() -> list.feedBackLiveData.getValue() != null);
        List<FeedBackListBean.ItemsBean> mine = list.feedBackLiveData.getValue().getItems();
        assertEquals(1, mine.size());
        FeedBackListBean.ItemsBean item = mine.get(0);
        assertEquals("跟读时没有声音，重启后也一样", item.getContent());
        assertEquals(image, item.getImageUrlConf().getImageUrls().get(0));
        // sent today, as the list shows it
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()),
                TimeUtil.formatTimFeedBackTime(item.getCt()).substring(0, 10));
        // A single item fits on one page, so totalPages is expected to be 1.
        assertEquals(1, list.totalPages);

        // The append is sent to the existing item's id with an empty image argument, and
        // blockingFirst waits for its success.
        assertTrue(FeedbackRepository.getInstance().appendFeedback(item.getId(), "换了耳机也没有声音", "").blockingFirst().isSuccess());
        FeedBackViewModel detail = new FeedBackViewModel(RuntimeEnvironment.getApplication());
        detail.loadItems(host, item.getId());
        idleUntil(() -> detail.itemsLiveData.getValue() != null);
        List<FeedBackListBean.ItemsBean> thread = detail.itemsLiveData.getValue();
        // Two entries are expected: the original at index 0 and the append at index 1.
        assertEquals(2, thread.size());
        assertEquals("换了耳机也没有声音", thread.get(1).getContent());

        // another user's feedback is not theirs to open
        ApiClient.getInstance().updateAuthToken(backend.login("8"));
        // A fresh view model, so no value left from the detail load can satisfy the wait.
        FeedBackViewModel other = new FeedBackViewModel(RuntimeEnvironment.getApplication());
        other.loadItems(host, item.getId());
        // The wait is on the error LiveData, because user 8 asking for user 7's thread is expected
        // to fail while itemsLiveData stays unset.
        idleUntil(() -> other.itemsErrorLiveData.getValue() != null);
        assertNotNull(other.itemsErrorLiveData.getValue());
        assertEquals(null, other.itemsLiveData.getValue());
    }

    /** The clock-in poster carries a QR code zxing drew from the clock-in link, and the poster goes to the share screen as a saved image. */
    @Test
    public void clockInPosterCarriesTheQrCodeAndIsShared() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The page image's path goes in through setShareText, so a real PNG has to exist at that
        // path in the host's cache dir first.
        File page = new File(host.getCacheDir(), "clockin-page.png");
        try (FileOutputStream out = new FileOutputStream(page)) {
            Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareClockInData data = new ShareClockInData();
        data.setShareText(page.getAbsolutePath());
        data.setUsername("Amy");
        data.setDays("7");
        data.setClockInQr(new ClockInQRBean("https://m.example/clockin?u=7", null));
        // Stays null until the callback fires, which is what the wait polls for. The callback's
        // Boolean is whether sharing succeeded.
        AtomicReference<Boolean> shared = new AtomicReference<>();
        // The tag passed last is the one the shared entity must carry; the other values are passed
        // through as given.
        ClockInShareUtils.shareClockIn(host, data, 1, "Lesson 1 Hello", "Starter English", "打卡", shared::set);
        idleUntil(() -> shared.get() != null);

        assertEquals(Boolean.TRUE, shared.get());
        // After drawing, the QR bitmap is kept on the data object and is expected to be 280 px
        // wide.
        Bitmap qr = data.getQrcode();
        assertEquals(280, qr.getWidth());
        // The pixels are copied out as ARGB ints, the form RGBLuminanceSource takes. They are then
        // binarised and decoded with zxing's own reader, which proves the code is scannable and
        // holds the clock-in link.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        Result decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))));
        assertEquals("https://m.example/clockin?u=7", decoded.getText());

        // The share screen receives a bundle under "extra_data" that itself holds the ShareEntity
        // under the same key.
        Intent share = shadowOf(host).getNextStartedActivity();
        assertEquals(ShareHandlerActivity.class.getName(), share.getComponent().getClassName());
        ShareEntity image = share.getBundleExtra("extra_data").getParcelable("extra_data");
        assertEquals("img", image.getType());
        assertEquals("打卡", image.getTag());
        // The image path must name an existing file, so the poster was written to disk before the
        // share screen started.
        assertTrue(new File(image.getImagePath()).isFile());
    }

    /** A shop link opens the shop screen, whose browser loads it. */
    @Test
    public void shopUrlOpensInTheShopScreen() {
        // the page reloads its link when it was last shown more than 15 minutes ago (never, here)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(16));
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // start only builds and launches the Intent, which is captured next; the screen itself is
        // then built from that captured Intent.
        YouZanActivity.start(host, "https://shop.example/v2/goods/1");
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(YouZanActivity.class.getName(), open.getComponent().getClassName());

        // Building from the captured Intent gives the screen exactly the extras that start put in
        // it.
        YouZanActivity shop = Robolectric.buildActivity(YouZanActivity.class, open).setup().get();
        // Idling runs any load posted during setup before the WebView is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        WebView browser = shop.findViewById(R.id.view);
        // The shadow WebView records the last URL loaded, which must be the link passed to start,
        // unchanged.
        assertEquals("https://shop.example/v2/goods/1", shadowOf(browser).getLastLoadedUrl());
    }

    /** The course tree of page/tuoci is flattened into block headers each followed by its lessons. */
    @Test
    public void courseInspectorTreeIsFlattened() throws Exception {
        // Driven through the view model alone, without a screen; loadCourseTree fetches
        // asynchronously and publishes the flattened rows to itemsLiveData.
        CourseInspectorViewModel vm = new CourseInspectorViewModel();
        vm.loadCourseTree();
        idleUntil(() -> vm.getItemsLiveData().getValue() != null);
        List<Object> rows = vm.getItemsLiveData().getValue();
        // Five rows are expected, with block headers at 0 and 3 and the first block's lessons
        // between them.
        assertEquals(5, rows.size());
        assertEquals("启蒙级 第一单元", ((CourseInspectorBean.Block) rows.get(0)).getTitle());
        assertEquals("Lesson 2 Colors", ((CourseInspectorBean.Item) rows.get(2)).getTitle());
        assertEquals("启蒙级 第二单元", ((CourseInspectorBean.Block) rows.get(3)).getTitle());
    }

    /** The course tree of page/tuoci shows block headers followed by their lessons; a lesson with a mini-program id shares as a mini-program card. */
    @Test
    public void courseInspectorShowsTheTreeAndSharesALesson() throws Exception {
        // The activity creates its own view model and adapter; the rows are read back from the
        // MultiTypeAdapter once loading fills it.
        CourseInspectorActivity activity = Robolectric.buildActivity(CourseInspectorActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        MultiTypeAdapter adapter = (MultiTypeAdapter) list.getAdapter();
        // getItems is empty until the tree arrives, so a non-empty list signals that loading has
        // finished.
        idleUntil(() -> !adapter.getItems().isEmpty());

        List<?> rows = adapter.getItems();
        assertEquals(5, rows.size());
        assertEquals("启蒙级 第一单元", ((CourseInspectorBean.Block) rows.get(0)).getTitle());
        assertEquals("Lesson 1 Hello", ((CourseInspectorBean.Item) rows.get(1)).getTitle());
        assertTrue(rows.get(3) instanceof CourseInspectorBean.Block);

        // A holder is created and bound by hand for row 1, using the view type the adapter reports
        // for that row, instead of waiting for layout.
        RecyclerView.ViewHolder lesson = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(lesson, 1);
        // Lesson titles are expected to be shown indented by two spaces under their header.
        assertEquals("  Lesson 1 Hello", ((TextView) lesson.itemView.findViewById(R.id.title)).getText().toString());
        // Clicking the row's item view shares a lesson that has a mini-program id, by starting the
        // share screen with a mini_program entity.
        lesson.itemView.findViewById(R.id.item).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertNotNull(share);
        assertEquals(ShareHandlerActivity.class.getName(), share.getComponent().getClassName());
        ShareEntity card = share.getBundleExtra("extra_data").getParcelable("extra_data");
        assertEquals("mini_program", card.getType());
        assertEquals("gh_lesson", card.getMiniId());
        assertEquals("Lesson 1 Hello", card.getTitle());

        // the second lesson has no mini-program id: nothing is shared
        RecyclerView.ViewHolder plain = adapter.createViewHolder(list, adapter.getItemViewType(2));
        // Row 2 is bound the same way, so any difference in behaviour comes from its data alone.
        adapter.bindViewHolder(plain, 2);
        plain.itemView.findViewById(R.id.item).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // The list is still visible, so the click without an id neither opened a screen nor hid
        // the list.
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /** A poster link naming the first poster of the amb list shares that poster without a swipe. */
    @Test
    public void ambPosterLinkSharesTheFirstPosterItNames() throws Exception {
        // Signs user 1 in through LocalBackend as well, on top of the token set in signIn.
        LocalBackend.signIn(backend, 1);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The poster link is analysed as coming from the web; the screen it starts is captured and
        // built from its Intent next.
        LinkAnalyzeVM.schemeAnalyze(host, "gallelia://poster?list=amb&poster_id=21", LinkAnalysisType.WEB);
        shadowOf(Looper.getMainLooper()).idle();
        UserGrowthPosterActivity screen = Robolectric.buildActivity(UserGrowthPosterActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ViewPager pager = screen.findViewById(R.id.posterPager);
        // The pager fills once the amb list has loaded; a count above 0 means the posters are in.
        idleUntil(() -> pager.getAdapter().getCount() > 0);

        // The share button is clicked without any swipe, so the shared poster must be the one the
        // link named, id 21.
        screen.findViewById(R.id.ivMyPosterWeChat).performClick();
        Intent[] share = new Intent[1];
        // The assignment inside the lambda keeps the first non-null Intent. The share may start
        // only after several looper turns, so it is polled rather than read once.
        idleUntil(() -> (share[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertNotNull(share[0]);
        assertEquals(ShareHandlerActivity.class.getName(), share[0].getComponent().getClassName());
        ShareEntity image = share[0].getBundleExtra("extra_data").getParcelable("extra_data");
        assertEquals("21", image.getPosterId());
    }

    /** The invite poster (link scorpio) is drawn, and a share button under it hands it to the share screen as an image. */
    @Test
    public void invitePosterIsHandedToTheShareScreen() throws Exception {
        LocalBackend.signIn(backend, 1);
        // PARAM_TYPE 1 is the invite poster this test expects to be drawn.
        Intent invite = new Intent(RuntimeEnvironment.getApplication(), UserGrowthPosterActivity.class).putExtra(UserGrowthPosterActivity.PARAM_TYPE, 1);
        UserGrowthPosterActivity screen = Robolectric.buildActivity(UserGrowthPosterActivity.class, invite).setup().get();
        // The share path stays null until the poster has been drawn and saved, so a click before
        // then would have nothing to hand over.
        idleUntil(() -> screen.getShareBitmapPath() != null);

        ((ViewGroup) screen.findViewById(R.id.share_zone)).getChildAt(0).performClick();
        Intent[] share = new Intent[1];
        idleUntil(() -> (share[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(ShareHandlerActivity.class.getName(), share[0].getComponent().getClassName());
        ShareEntity image = share[0].getBundleExtra("extra_data").getParcelable("extra_data");
        // The entity must point at the very file the screen saved, not at a copy under another
        // name.
        assertEquals(screen.getShareBitmapPath(), image.getImagePath());
    }

    /** Two fingers spread from 50 to 75 to 100 px zoom the make screen's photo twice, as far as the fingers went. */
    @Test
    public void posterPhotoPinchFollowsTheFingers() {
        // A 200x200 view showing a 200x200 bitmap, so the image starts at its own size before the
        // pinch.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ZoomImageView photo = new ZoomImageView(host);
        host.setContentView(photo, new ViewGroup.LayoutParams(200, 200));
        // Idled before the bitmap is set, so the view has already been laid out at 200x200.
        shadowOf(Looper.getMainLooper()).idle();
        photo.setImageBitmap(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        // 2f within 0.01: the finger gap went from 50 to 100 px, a factor of 100 / 50.
        assertEquals(2f, pinch(photo), 0.01f);
    }

    /** The same pinch zooms an image that is no bitmap (a drawn shape) as far. */
    @Test
    public void posterPinchZoomsANonBitmapImage() {
        // Same 200x200 setup, but with a drawn shape instead of a bitmap.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ZoomImageView photo = new ZoomImageView(host);
        host.setContentView(photo, new ViewGroup.LayoutParams(200, 200));
        GradientDrawable shape = new GradientDrawable();
        // A GradientDrawable has no intrinsic size unless one is set, so setSize gives it the same
        // 200x200 as the bitmap case.
        shape.setSize(200, 200);
        photo.setImageDrawable(shape);
        // Here the looper is idled after the drawable is set, the reverse order of the bitmap
        // test.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2f, pinch(photo), 0.01f);
    }

    /** Two fingers spread from 50 to 75 to 100 px; gives the photo's scale after it. */
    private static float pinch(ZoomImageView photo) {
        // The first finger goes down alone at (50, 100).
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0));
        // Three events follow: at 50 the second pointer goes down, and at 75 and 100 it moves. The
        // gap ratios 75/50 = 1.5 and 100/75 ≈ 1.333 multiply to 2.
        for (int spread : new int[] {50, 75, 100}) {
            // PointerProperties default to id 0, so only the second pointer's id has to be set.
            MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
            ids[1].id = 1;
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = 50;
            // Both fingers sit on y = 100, so their distance is purely horizontal and equals
            // spread.
            at[0].y = at[1].y = 100;
            at[1].x = 50 + spread;
            // ACTION_POINTER_DOWN with pointer index 1 shifted into the action's index bits
            // announces the second finger; later events are plain moves.
            int action = spread == 50 ? MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT : MotionEvent.ACTION_MOVE;
            // Two pointers, with meta and button state 0, precision 1 on both axes, and device,
            // edge flags, source and flags all 0.
            photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The matrix has nine entries, and MSCALE_X is the horizontal scale left by the gesture.
        float[] values = new float[9];
        photo.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }
}
