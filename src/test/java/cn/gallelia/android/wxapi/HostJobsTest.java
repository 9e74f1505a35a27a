package cn.gallelia.android.wxapi;

import static backend.LocalBackend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;


import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.LocalBackend;
import cn.gallelia.android.R;
import cn.gallelia.android.home.view.MainActivity;
import cn.gallelia.android.jsbridge.JsBridge;
import cn.gallelia.android.link.LinkRouterTest;
import cn.gallelia.android.link.viewmodel.LinkAnalyzeVM;
import cn.gallelia.android.model.bean.UserBean;
import cn.gallelia.framework.constants.AppPreferences;
import cn.gallelia.framework.constants.LinkAnalysisType;
import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.share.ShareHandlerActivity;
import cn.gallelia.share.WxApiHolder;
import cn.gallelia.share.bean.ShareEntity;
import cn.gallelia.statistic.StatisticManager;

/** Jobs joined up to a host (WeChat, FlutterBoost, web pages), with BwApplication against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HostJobsTest {

    private static Backend backend;
    /** What the app handed to WeChat. */
    private static final List<BaseReq> sent = new ArrayList<>();
    private final List<Message> payResults = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    /** The WeChat app's part: it is installed and takes every request. */
    @Before
    public void weChatInstalled() throws Exception {
        sent.clear();
        Field field = WxApiHolder.class.getDeclaredField("wxApi");
        field.setAccessible(true);
        IWXAPI real = (IWXAPI) field.get(WxApiHolder.getInstance());
        if (!Proxy.isProxyClass(real.getClass())) {
            field.set(WxApiHolder.getInstance(), Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                    (proxy, method, args) -> "isWXAppInstalled".equals(method.getName()) ? Boolean.TRUE
                            : "sendReq".equals(method.getName()) ? sent.add((BaseReq) args[0]) : method.invoke(real, args)));
        }
    }


    private static Activity host() {
        return Robolectric.buildActivity(LinkRouterTest.Host.class).setup().get();
    }

    private static void login(boolean weChatBound) {
        UserBean user = new UserBean();
        user.setId(1);
        user.setBinderWeChat(weChatBound);
        LocalBackend.signIn(backend, user);
    }

    private static Intent flutterPage(Activity from) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (BoostFlutterActivity.class.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError("no Flutter page");
    }

    /** FL1: a flutter link opens the Flutter container on its route (short names mapped), with the query as params. */
    @Test
    public void flutterLinksOpenTheirRoutes() {
        Activity host = host();
        LinkAnalyzeVM.schemeAnalyze(host, "gallelia://flutter/book_detail?id=7&from=web", LinkAnalysisType.WEB);
        Intent page = flutterPage(host);
        assertEquals("/book_preview", page.getStringExtra("url"));
        // the container is declared, so a device starts it
        assertNotNull(host.getPackageManager().resolveActivity(page, 0));
        Map<?, ?> params = (Map<?, ?>) page.getSerializableExtra("params");
        assertEquals("7", params.get("id"));
        assertEquals("web", params.get("from"));
        LinkAnalyzeVM.schemeAnalyze(host, "gallelia://flutter/course/report", LinkAnalysisType.WEB);
        assertEquals("/course/report", flutterPage(host).getStringExtra("url"));
    }

    /** A WeChat message card's link reaches MainActivity as its data and is routed (here the VIP Flutter page). */
    @Test
    public void weChatMessageCardLinkIsRoutedByMainActivity() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        WXAppExtendObject card = new WXAppExtendObject();
        card.extInfo = "gallelia://vip";
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(card);
        entry.onReq(req);
        Intent main = shadowOf(entry).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("gallelia://vip", main.getDataString());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("/vip/vip_detail", flutterPage(activity).getStringExtra("url"));
    }

    /** A message card that carries no link only closes the entry screen. */
    @Test
    public void weChatMessageCardWithoutLinkClosesTheEntry() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(new WXAppExtendObject());
        entry.onReq(req);
        assertTrue(entry.isFinishing());
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    /** A mini program opens only once WeChat is bound, with device, age, user and channel added to its path; the consultant dialog shows the channel's teacher. */
    @Test
    public void miniProgramAsksForWeChatBindThenOpens() throws Exception {
        Activity host = host();
        String link = "gallelia://open_mini_program?path=pages%2Fenroll%3Fid%3D3&user=gh_enroll&type=2";
        login(false);
        LinkAnalyzeVM.schemeAnalyze(host, link, LinkAnalysisType.WEB);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent.isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        login(true);
        LinkAnalyzeVM.schemeAnalyze(host, link, LinkAnalysisType.WEB);
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) sent.get(0);
        assertEquals("gh_enroll", req.userName);
        assertEquals(2, req.miniprogramType);
        assertTrue(req.path, req.path.startsWith("pages/enroll?id=3&deviceId="));
        assertTrue(req.path, req.path.contains("&user_id=1&channel_id="));

        // the A/B consultant step, once the remote config (set as a console would) has ab_enroll_bind_type 1 at the next sync:
        // a channel without a consultant goes on to the mini program, the app's own shows its teacher
        backend.state.getAsJsonObject("remote_config").addProperty("ab_enroll_bind_type", 1);
        RemoteConfig.sync();
        String appChannel = AppPreferences.getChannel();
        AppPreferences.setChannel("7");
        LinkAnalyzeVM.schemeAnalyze(host, link, LinkAnalysisType.WEB);
        until(() -> sent.size() > 1);
        assertEquals("gh_enroll", ((WXLaunchMiniProgram.Req) sent.get(1)).userName);
        AppPreferences.setChannel(appChannel);
        LinkAnalyzeVM.schemeAnalyze(host, link, LinkAnalysisType.WEB);
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.weChatID) != null);
        assertEquals("amy_teacher", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.weChatID)).getText().toString());

        // The default train-camp sign-up of a user without a course is such a mini program link
        AppPreferences.setChannel("7");
        LinkAnalyzeVM.schemeAnalyze(host, "gallelia://traincamp_signup", LinkAnalysisType.WEB);
        until(() -> sent.size() > 2);
        assertEquals("MINI_PROGRAM_ID", ((WXLaunchMiniProgram.Req) sent.get(2)).userName);
        backend.state.getAsJsonObject("remote_config").addProperty("ab_enroll_bind_type", 0);
    }

    @Subscribe
    public void onPayResult(Message message) {
        payResults.add(Message.obtain(message));
    }

    /** A web page's wechatPay hands WeChat the order's signed request from retailer/pay; WeChat's answer comes back as what=2018. */
    @Test
    public void webOrderIsPaidThroughWeChat() throws Exception {
        login(true);
        EventBus.getDefault().register(this);
        new JsBridge(host(), null).wechatPay("5001");
        until(() -> !sent.isEmpty());
        PayReq req = (PayReq) sent.get(0);
        assertEquals("1900000109", req.partnerId);
        assertTrue(req.prepayId.startsWith("wx5001"));
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals(WxConfig.appId, req.appId);
        assertTrue(payResults.isEmpty());

        PayResp resp = new PayResp();
        resp.errCode = 0;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        assertEquals(2018, payResults.get(0).what);
        assertEquals(0, payResults.get(0).arg1);

        new JsBridge(host(), null).wechatPay("9999");
        until(() -> payResults.size() > 1);
        assertEquals(-1, payResults.get(1).arg1);
        EventBus.getDefault().unregister(this);
    }

    /** SH1: a web page shared to a WeChat chat goes out as a page message; WeChat's answer ends the share screen with its status. */
    @Test
    public void pageSharedToWeChatReportsTheResult() throws Exception {
        Activity host = host();
        ShareEntity entity = new ShareEntity.Builder().setTitle("成长报告").setDescription("本周学习")
                .setUrl("http://127.0.0.1/report").setType("webpage").build();
        ShareHandlerActivity.start(host, entity, 1);
        ShareHandlerActivity share = Robolectric.buildActivity(ShareHandlerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        until(() -> !sent.isEmpty());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("成长报告", req.message.title);
        assertEquals("http://127.0.0.1/report", ((WXWebpageObject) req.message.mediaObject).webpageUrl);

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(share.isFinishing());
        assertEquals(0, shadowOf(share).getResultIntent().getIntExtra("extra_status", -1));
    }

    /** An event a web page tracks is stored, then posted once to the statistics base of the stand-in. */
    @Test
    public void webPageEventIsPostedToTheStatisticsBase() throws Exception {
        new JsBridge(host(), null).trackEvent("{\"en\":\"vip_buy_click\",\"params\":\"{\\\"plan\\\":\\\"year\\\"}\"}");
        StatisticManager.getInstance().release();
        until(() -> statisticEvents().contains("vip_buy_click"));
        Thread.sleep(300);
        StatisticManager.getInstance().release();
        Thread.sleep(300);
        String events = statisticEvents();
        assertTrue(events, events.contains("\"event_name\":\"vip_buy_click\",\"data\":{\"plan\":\"year\"}"));
        assertEquals(events, events.indexOf("vip_buy_click"), events.lastIndexOf("vip_buy_click"));
    }

    /** The batches the stand-in stored, read again while it is storing another one. */
    private static String statisticEvents() {
        while (true) {
            try {
                return backend.list("growth_events").toString();
            } catch (ConcurrentModificationException e) {
                // the stand-in is storing another user's batch
            }
        }
    }
}
