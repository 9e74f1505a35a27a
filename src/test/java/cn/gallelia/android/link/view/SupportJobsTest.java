/*
 * Runs support features end to end, each starting from a link or a screen entry. Robolectric
 * builds the activity the router started, the test clicks views found by text or id, and then
 * checks the next started Intent and the records in the local backend's lists. Before each test,
 * user 1 is signed in with a mobile number and WeChat bound, the Flutter message channel is
 * registered, and a fresh LinkRouterTest.Host is built. Asynchronous results are awaited by
 * handing LocalBackend.until a condition, instead of idling the looper once.
 */
package cn.gallelia.android.link.view;

import static backend.LocalBackend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.utils.ZhiChiConstant;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.net.ApiConfig;
import backend.Backend;
import backend.LocalBackend;
import cn.gallelia.android.R;
import cn.gallelia.android.feedback.api.FeedbackRepository;
import cn.gallelia.android.flutter.GalleliaMessageHandler;
import cn.gallelia.android.home.view.FeedBackListActivity;
import cn.gallelia.android.home.view.FeedbackMainActivity;
import cn.gallelia.android.home.view.MainActivity;
import cn.gallelia.android.home.view.WebViewActivity;
import cn.gallelia.android.lesson.view.LessonDetailsActivity;
import cn.gallelia.android.link.LinkRouterTest;
import cn.gallelia.android.link.viewmodel.LinkAnalyzeVM;
import cn.gallelia.android.model.bean.UserBean;
import cn.gallelia.android.sobot.SobotChatManager;
import cn.gallelia.android.user.view.ExchangeActivity;
import cn.gallelia.android.user.view.RepairToolsActivity;
import cn.gallelia.framework.constants.LinkAnalysisType;
import cn.gallelia.share.ShareHandlerActivity;
import cn.gallelia.utils.SPUtils;
import io.flutter.embedding.engine.dart.DartExecutor;

/** Support jobs from their entries with the app's own Application, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SupportJobsTest {

    /**
     * One instance serves every test in the class, so tests that count its records take a baseline
     * before acting.
     */
    private static Backend backend;
    /**
     * Rebuilt for each test in signIn, so Intents it started in one test do not reach the next.
     */
    private Activity host;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    /** A signed-in user with a bound mobile number and WeChat, on the screen a link is tapped on. */
    @Before
    public void signIn() {
        // Registered before sign-in, as LinkRouterTest does before signing in.
        GalleliaMessageHandler.Companion.register(new DartExecutor());
        UserBean user = new UserBean();
        user.setId(1);
        user.setMobile("13800000001");
        user.setBinderWeChat(true);
        LocalBackend.signIn(backend, user);
        host = Robolectric.buildActivity(LinkRouterTest.Host.class).setup().get();
    }


    /**
     * Depth-first, pre-order search for the first TextView whose text equals `text` exactly,
     * returning null when there is none. contentEquals compares characters, so styled text still
     * matches. Buttons are TextViews, so this also finds buttons to click.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof test sits in the loop condition, so a leaf view loops zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View dialogText(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is searched, and only while it shows. A dismissed one yields
        // null, as does an older dialog that is still open.
        return dialog == null || !dialog.isShowing() ? null : withText(dialog.getWindow().getDecorView(), text);
    }

    /** The next screen `from` started. */
    private static Intent started(Activity from) throws InterruptedException {
        // A one-slot array lets the lambda store the Intent it pops. The next[0] != null check
        // comes first so a later re-check does not call getNextStartedActivity again, which would
        // lose the Intent already found.
        Intent[] next = new Intent[1];
        until(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private Intent link(String link) throws InterruptedException {
        // Unlike LinkRouterTest.open, nothing is drained first; this relies on the Host being new
        // for each test.
        LinkAnalyzeVM.schemeAnalyze(host, link, LinkAnalysisType.WEB);
        return started(host);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building the activity from the router's own Intent hands the link's extras to the
        // screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static JsonObject last(String list) {
        // The last record in the named list. The list must already hold a record, or the index
        // would be -1.
        return backend.list(list).get(backend.list(list).size() - 1).getAsJsonObject();
    }

    /** The help page opens the FAQ address of the API setting under its title. */
    @Test
    public void helpPageLoadsTheFaq() throws Exception {
        FeedbackMainActivity.navigator.launch(host);
        // created, before the page's resume calls into it
        FeedbackMainActivity page = Robolectric.buildActivity(FeedbackMainActivity.class, started(host)).create().get();
        // The page's title is found by the text of the bw_feedback string.
        assertNotNull(withText(page.getWindow().getDecorView(), page.getString(R.string.bw_feedback)));
        WebView web = find(page.getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        // The loaded address must begin with faqUrl without its "#/FAQpages" fragment and end with
        // that fragment. Whatever the page puts between the two is not checked.
        assertTrue(url, url.startsWith(ApiConfig.faqUrl.replace("#/FAQpages", "")) && url.endsWith("#/FAQpages"));
        // the toolbar's "my feedback" opens the list
        withText(page.getWindow().getDecorView(), "我的反馈").performClick();
        assertEquals(FeedBackListActivity.class.getName(), started(page).getComponent().getClassName());
    }

    /** A feedback list longer than a page (20) shows its last page once scrolled to the end. */
    @Test
    public void feedbackListLoadsItsLastPage() throws Exception {
        // with the seeded one, 21 feedbacks: two pages
        for (int i = 1; i <= 20; i++) {
            // blockingFirst waits for the first response, so all 20 submissions are stored before
            // the list opens.
            assertTrue(FeedbackRepository.getInstance().submitFeedback(2, "101", "1001", "第" + i + "次跟读没有声音", "", "13800000001", 0).blockingFirst().isSuccess());
        }
        FeedBackListActivity page = open(FeedBackListActivity.class, link("gallelia://feedback_list"));
        RecyclerView list = page.findViewById(R.id.bw_base_rv);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The first page holds 20 rows. Scrolling to the last row must fetch the second page,
        // bringing the total to 21.
        until(() -> rows.getData().size() == 20);
        list.scrollToPosition(rows.getItemCount() - 1);
        until(() -> rows.getData().size() == 21);
    }

    /**
     * The same depth-first walk as withText, returning the first WebView found.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The user's logs are zipped and uploaded to the Qiniu host set for this machine, the upload recorded, and shared on request; then the same for a network diagnosis. */
    @Test
    public void repairToolsUploadLogsAndDiagnosis() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File logs = new File(app.getFilesDir(), "xlog");
        logs.mkdirs();
        Files.write(new File(logs, "app.log").toPath(), "player: no audio focus".getBytes());
        // The repair screen reads the log directory from this preference, so it must be stored
        // before the screen opens.
        SPUtils.putString(app, "gallelia_xlog_path", logs.getPath());
        RepairToolsActivity repair = open(RepairToolsActivity.class, link("gallelia://diagnose"));
        // Baseline count, so the checks below hold whatever earlier tests uploaded.
        int uploads = backend.list("uploads").size();

        repair.onLogCatItemClick(null);
        until(() -> dialogText("日志上传成功") != null);
        JsonObject zip = last("uploads");
        assertEquals(uploads + 1, backend.list("uploads").size());
        assertTrue(zip.get("size").getAsInt() > 22);
        // The log upload is recorded with type 1. The diagnosis below is recorded with type 2.
        assertEquals(1, last("growth_logs").get("type").getAsInt());
        // The archive's address is built from the api_host system property and the upload's key.
        String url = System.getProperty("api_host") + "/" + zip.get("key").getAsString();
        assertEquals("[用户日志][1] " + url, last("growth_logs").get("content").getAsString());
        // the archive is served back from its url
        try (InputStream in = new URL(url).openStream()) {
            // Downloading from that address returns as many bytes as the recorded upload size.
            assertEquals(zip.get("size").getAsInt(), in.readAllBytes().length);
        }
        // Answering yes in the success dialog hands the archive to the share screen.
        dialogText("是的").performClick();
        assertEquals(ShareHandlerActivity.class.getName(), started(repair).getComponent().getClassName());

        repair.onDiagnoseItemClick(null);
        until(() -> dialogText("网络诊断上传成功") != null);
        // Each upload adds one record, so the diagnosis makes it two above the baseline.
        assertEquals(uploads + 2, backend.list("uploads").size());
        assertEquals(2, last("growth_logs").get("type").getAsInt());
    }

    /** The link's remark goes into the chat info the chat opens with; the SDK's unread broadcast reaches the listener. */
    @Test
    public void customerServiceLinkCarriesTheRemarkAndUnreadCounts() throws Exception {
        List<Integer> counts = new ArrayList<>();
        Field listener = SobotChatManager.class.getDeclaredField("unreadListener");
        listener.setAccessible(true);
        // The private listener is replaced through reflection, so every count it receives is
        // appended to `counts`.
        listener.set(SobotChatManager.getInstance(), (SobotChatManager.UnreadListener) counts::add);
        LinkAnalyzeVM.schemeAnalyze(host, "gallelia://customer_service?user_remark=订单1024未发货&location=mall", LinkAnalysisType.WEB);
        Field chatInfo = SobotChatManager.class.getDeclaredField("chatInfo");
        chatInfo.setAccessible(true);
        // The user_remark query parameter becomes the remark of the chat info. The location
        // parameter is not checked.
        assertEquals("订单1024未发货", ((Information) chatInfo.get(SobotChatManager.getInstance())).getRemark());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ZhiChiConstant.sobot_unreadCountBrocast).putExtra("noReadCount", 3));
        // The broadcast reaches the receiver only once the paused main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly two counts, in order: a -1 delivered before the broadcast, then the 3 from its
        // noReadCount extra.
        assertEquals(List.of(-1, 3), counts);
    }

    /** With mobile and WeChat bound the link opens the redeem screen; a code not sold is refused, a sold one redeemed once and the success dialog leads home. */
    @Test
    public void activationCodeIsRedeemed() throws Exception {
        // With a mobile number bound, activate opens the redeem screen. LinkRouterTest shows that
        // without one, it opens the bind screen first.
        ExchangeActivity exchange = open(ExchangeActivity.class, link("gallelia://activate"));
        TextView code = exchange.findViewById(R.id.code_input);
        View ok = exchange.findViewById(R.id.btOk);
        TextView error = exchange.findViewById(R.id.error_text);
        code.setText("GL8K2M7Q");
        ok.performClick();
        until(() -> "激活码无效".contentEquals(error.getText()));

        // a code sold to the user (the seed has none)
        JsonObject sold = new JsonObject();
        sold.addProperty("code", "GL8K2M7Q");
        sold.addProperty("goods", "VIP会员 30天");
        // Adding the record makes the code redeemable. The check below reads the same object,
        // which must then carry the redeeming user.
        backend.list("start_codes").add(sold);
        // The code is entered again before the retry.
        code.setText("GL8K2M7Q");
        ok.performClick();
        until(() -> dialogText("知道了") != null);
        assertEquals("1", sold.get("user").getAsString());
        dialogText("知道了").performClick();
        // Closing the success dialog returns to the home screen.
        assertEquals(MainActivity.class.getName(), started(exchange).getComponent().getClassName());
    }

    /** A scanned exercise code opens its lesson, a courseware code its course, another URL asks before opening it. */
    @Test
    public void scannedCodesOpenWhatTheyName() throws Exception {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        scan.decodeResult("gallelia://scan?lesson_id=1003");
        Intent lesson = started(scan);
        assertEquals(LessonDetailsActivity.class.getName(), lesson.getComponent().getClassName());
        // Exercise codes hand courseId and lessonId on as strings; the lesson 1003 resolves to
        // course "101".
        assertEquals("101", lesson.getStringExtra("courseId"));
        assertEquals("1003", lesson.getStringExtra("lessonId"));
        // After a recognised code opens its target, the scan screen finishes, so each case below
        // builds a new one.
        assertTrue(scan.isFinishing());

        scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        scan.decodeResult("gallelia://scan?ware_id=5001");
        Intent course = started(scan);
        assertEquals(MainActivity.class.getName(), course.getComponent().getClassName());
        // A courseware code passes course_id as a long instead, here 101L for ware 5001.
        assertEquals(101L, course.getLongExtra("course_id", 0));

        scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        scan.decodeResult("http://127.0.0.1/promo");
        // Any other URL is first shown in a confirm dialog, its prompt followed by a newline and
        // the URL.
        until(() -> dialogText("确定前往？\nhttp://127.0.0.1/promo") != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bw_bt_ok).performClick();
        // Confirming opens the URL in the web view.
        assertEquals(WebViewActivity.class.getName(), started(scan).getComponent().getClassName());
    }
}
