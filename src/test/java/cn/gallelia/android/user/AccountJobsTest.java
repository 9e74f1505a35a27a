/*
 * Exercises the account features end to end: real activities, UserAccountViewModel, DeviceVM and
 * the app's HTTP client talk to a LocalBackend started once for the class. The tests read the
 * Backend's JSON state for the SMS codes it sent and edit it to add tokens, WeChat codes and
 * users. Each test starts logged out and waits for asynchronous answers with await, which idles
 * the paused main looper between 20 ms sleeps. Helpers chain the common steps: smsScreen opens the
 * login screen, registerBySms and loginByPassword sign a user in, and weChatUserGetsABindCode with
 * enterBindCode walk a WeChat-only account through binding a mobile. The Backend's state is
 * shared, so one test's edits stay for later tests unless undone.
 */
package cn.gallelia.android.user;

import cn.gallelia.android.flutter.GalleliaMessageHandler;
import io.flutter.embedding.engine.FlutterEngine;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.net.ApiClient;
import backend.Backend;
import backend.LocalBackend;
import cn.gallelia.android.R;
import cn.gallelia.android.flutter.GalleliaMessageHandler;
import cn.gallelia.android.model.bean.BabyBean;
import cn.gallelia.android.model.bean.DeviceInfo;
import cn.gallelia.android.model.bean.UserInfo;
import cn.gallelia.android.model.bean.UserProfile;
import cn.gallelia.android.model.bean.WXtokenModel;
import cn.gallelia.android.user.view.AccountBindMobileActivity;
import cn.gallelia.android.user.view.AccountBindWxActivity;
import cn.gallelia.android.user.view.AccountMergeFragment;
import cn.gallelia.android.user.view.DeviceManagerActivity;
import cn.gallelia.android.user.view.LeoSMSLoginActivity;
import cn.gallelia.android.user.view.ModifyPwdGetCodeActivity;
import cn.gallelia.android.user.view.SettingsAccountAndSafetyActivity;
import cn.gallelia.android.user.view.VerifyCodeFragment;
import cn.gallelia.android.user.view.WXLoginActivity;
import cn.gallelia.android.user.viewmodel.DeviceVM;
import cn.gallelia.android.user.viewmodel.UserAccountViewModel;
import cn.gallelia.android.wxapi.manager.WeChatBindManager;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import io.flutter.embedding.engine.dart.DartExecutor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs through the app's own screens, view models and HTTP stack against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = AccountJobsTest.App.class)
public class AccountJobsTest {
    /**
     * Started once per class; tests read and change its state directly.
     */
    private static Backend backend;

    /** The part of the app's start the account needs: the application instance and the HTTP client. */
    public static class App extends FrameworkApplication {
        /**
         * Initialises ApiClient here as well, so every test's screens and view models find it
         * ready, and registers the Flutter message channel with a new engine's executor.
         */
        @Override
        public void onCreate() {
            super.onCreate();
            ARouter.init(this);
            ApiClient.getInstance().init(this, false);
            // the Flutter channel BwApplication registers once the engine is up (login posts to it)
            GalleliaMessageHandler.Companion.register(new FlutterEngine().getDartExecutor());
        }
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started without a port argument; the tests reach it only through the app's client and,
        // for the avatar, through the url it answers with.
        backend = LocalBackend.start();
        // the Flutter engine's channel, which a login syncs the user to (no engine starts under the stand-in)
        GalleliaMessageHandler.Companion.register(new DartExecutor());
    }

    @Before
    public void loggedOut() {
        // Each test begins with no stored user or token, and the idle lets anything the clearing
        // posted run before the test goes on.
        AppUserInfo.getInstance().clearUserInfo();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Up to 500 rounds of idle, check and a 20 ms sleep (about 10 s), then an AssertionError
     * naming what was awaited.
     */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Reads the code the Backend recorded for a send under "type:mobile", e.g. ("register",
     * "13900000009") reads "register:13900000009". It returns null while there is no code map or
     * no such entry, which is what await polls on.
     */
    private static String smsCode(String type, String mobile) {
        JsonObject codes = backend.state.getAsJsonObject("accountSmsCodes");
        JsonElement code = codes == null ? null : codes.get(type + ":" + mobile);
        return code == null ? null : code.getAsString();
    }

    /**
     * Builds a fresh SMS login screen on each call and returns it with the SMS panel visible and
     * the checkbox ticked, ready for the helpers below.
     */
    private static LeoSMSLoginActivity smsScreen() throws InterruptedException {
        LeoSMSLoginActivity activity = Robolectric.buildActivity(LeoSMSLoginActivity.class).setup().get();
        // the carrier SDK stand-in answers "not available": the SMS panel shows
        await("SMS panel", () -> activity.findViewById(R.id.panel).getVisibility() == View.VISIBLE);
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        return activity;
    }

    /**
     * Starts a password login through a fresh view model with the bind check off. The call returns
     * at once, so callers await isLogin; the returned model lets them watch its error events.
     */
    private static UserAccountViewModel loginByPassword(LeoSMSLoginActivity activity, String mobile, String password) {
        UserAccountViewModel vm = new UserAccountViewModel(RuntimeEnvironment.getApplication());
        vm.setBindCheckEnabled(false);
        vm.bindAccount(activity, 0, mobile, password, "", "");
        return vm;
    }

    /**
     * Registers and logs in a mobile the Backend does not know yet: it asks for a code, reads it
     * from the Backend's state, types it and logs in. It returns the screen for callers that keep
     * using it as their activity.
     */
    private static LeoSMSLoginActivity registerBySms(String mobile) throws InterruptedException {
        LeoSMSLoginActivity activity = smsScreen();
        ((EditText) activity.findViewById(R.id.etPhone)).setText(mobile);
        activity.findViewById(R.id.btCode).performClick();
        // The code exists only once the request has reached the Backend, so it is polled before
        // being typed in.
        await("register code", () -> smsCode("register", mobile) != null);

        ((EditText) activity.findViewById(R.id.etCode)).setText(smsCode("register", mobile));
        activity.findViewById(R.id.btLogin).performClick();
        await("login", () -> AppUserInfo.getInstance().isLogin());
        return activity;
    }

    @Test
    public void oneKeyLoginIsNotAvailableSoTheSmsPanelShows() throws Exception {
        // With one-key login unavailable, the progress indicator is hidden by the time the SMS
        // panel shows.
        LeoSMSLoginActivity activity = smsScreen();
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void smsCodeRegistersAndLogsInANewMobile() throws Exception {
        // The mobile saved locally after the login is the one just registered.
        registerBySms("13900000009");
        assertEquals("13900000009", AppUserInfo.getInstance().getUserFromLocal().getMobile());
    }

    @Test
    public void wrongSmsCodeShowsTheServersMessage() throws Exception {
        LeoSMSLoginActivity activity = smsScreen();
        ((EditText) activity.findViewById(R.id.etPhone)).setText("13800000001");
        activity.findViewById(R.id.btCode).performClick();
        // a registered mobile: the register code is refused (10014) and a login code is sent instead
        await("login code", () -> smsCode("login", "13800000001") != null);
        // the screen switches to code login once the app has the answer
        await("code sent", () -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) activity.findViewById(R.id.etCode)).setText("000000");
        // A made-up code is refused: the screen shows the server's message and the user stays
        // logged out.
        activity.findViewById(R.id.btLogin).performClick();
        await("error toast", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppUserInfo.getInstance().isLogin());
    }

    @Test
    public void codeButtonStaysOffWhileTheCountdownRuns() throws Exception {
        LeoSMSLoginActivity activity = smsScreen();
        ((EditText) activity.findViewById(R.id.etPhone)).setText("13900004202");
        activity.findViewById(R.id.btCode).performClick();
        // The code button's label ends in " s" while its countdown runs, which marks the code as
        // requested.
        await("countdown", () -> ((TextView) activity.findViewById(R.id.btCode)).getText().toString().endsWith(" s"));
        // typing the code received does not let a second code be asked for
        ((EditText) activity.findViewById(R.id.etCode)).setText("123456");
        // Filling in the code field enables login but leaves the code button off.
        assertFalse(activity.findViewById(R.id.btCode).isEnabled());
        assertTrue(activity.findViewById(R.id.btLogin).isEnabled());
    }

    @Test
    public void passwordLoginSendsTheTokenOnLaterCalls() throws Exception {
        // Logs in with a seed account's mobile and password; the name checked is the one the
        // Backend holds for it.
        loginByPassword(smsScreen(), "13800000001", "gallelia123");
        await("login", () -> AppUserInfo.getInstance().isLogin());
        assertEquals("小明妈妈", AppUserInfo.getInstance().getAppUserName());

        // user/profile needs X-Auth-Token; the user is made a member here (the seed has none)
        JsonObject user = backend.list("accountUsers").get(0).getAsJsonObject();
        // Changes the Backend's record in place; the finally below removes the field again, so
        // later tests see the seed without a membership.
        user.addProperty("vipEndDate", "2099-12-31");
        try {
            // The refresh runs on its own thread and is joined, so whatever it stores is there
            // when isVIPState is checked.
            Thread refresh = new Thread(() -> AppUserInfo.getInstance().refreshAppUserInfo());
            refresh.start();
            refresh.join();
            assertTrue(UserProfile.isVIPState());
        } finally {
            user.remove("vipEndDate");
        }
    }

    @Test
    public void oneKeyTokenLogsItsMobileInOnce() throws Exception {
        LeoSMSLoginActivity activity = smsScreen();
        // the token the carrier SDK hands the app for a verified mobile
        JsonObject tokens = new JsonObject();
        // Maps the token to seed user 1's mobile; add replaces any earlier token map in the state.
        tokens.addProperty("jv-token-1", "13800000001");
        backend.state.add("accountJverifyTokens", tokens);
        UserAccountViewModel vm = new UserAccountViewModel(RuntimeEnvironment.getApplication());
        vm.login(activity, "jv-token-1", true);
        await("login", () -> AppUserInfo.getInstance().isLogin());
        assertEquals("小明妈妈", AppUserInfo.getInstance().getAppUserName());

        AppUserInfo.getInstance().clearUserInfo();
        // After logging out, the same token is refused with the one-key failure toast, so a token
        // logs its mobile in once.
        vm.login(activity, "jv-token-1", true);
        await("refused", () -> "一键登录失败，请使用验证码登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppUserInfo.getInstance().isLogin());
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        UserAccountViewModel vm = loginByPassword(smsScreen(), "13800000001", "wrong-password");
        AtomicReference<String> error = new AtomicReference<>();
        // observeForever needs no lifecycle owner; the error message is captured for the
        // assertion.
        vm.errorEvent.observeForever(e -> error.set(e.getErrorMsg()));
        await("error", () -> error.get() != null);
        assertEquals("手机号或密码错误", error.get());
        assertFalse(AppUserInfo.getInstance().isLogin());
    }

    @Test
    public void expiredSessionLogsTheUserOut() throws Exception {
        LeoSMSLoginActivity activity = smsScreen();
        loginByPassword(activity, "13800000001", "gallelia123");
        await("login", () -> AppUserInfo.getInstance().isLogin());

        // Ends the session on the Backend side only; the app still holds the token until the next
        // call is answered.
        backend.logout(AppUserInfo.getInstance().getToken());
        AppUserInfo.getInstance().getAppUserInfo(activity, null);
        // HTTP 401 → clearUserInfo
        await("logout", () -> !AppUserInfo.getInstance().isLogin());
    }

    @Test
    public void devicesAreListedAndRemoved() throws Exception {
        loginByPassword(smsScreen(), "13800000001", "gallelia123");
        await("login", () -> AppUserInfo.getInstance().isLogin());

        DeviceVM vm = new DeviceVM();
        // The list arrives asynchronously into the live data; a non-null value means the answer
        // was posted.
        vm.fetchDeviceInfo();
        await("device list", () -> vm.getDeviceInfoLiveData().getValue() != null);
        boolean listed = false;
        // The |= keeps listed true once any device matches.
        for (DeviceInfo.Device device : vm.getDeviceInfoLiveData().getValue().getUserDeviceList()) {
            listed |= "tablet-0001".equals(device.getDeviceId());
        }
        assertTrue(listed);
        // the screen's rows show each device's name (ItemDeviceBinding)
        DeviceManagerActivity screen = Robolectric.buildActivity(DeviceManagerActivity.class).setup().get();
        // findViewById returns the first name view on the screen; it is missing until the list is
        // bound, hence the null check.
        await("device row", () -> screen.findViewById(R.id.tv_device_name) != null
                && "Pad".contentEquals(((TextView) screen.findViewById(R.id.tv_device_name)).getText()));

        // After unbinding, the live data carries the removed id and the Backend's device list no
        // longer has it.
        vm.unbindDevice("tablet-0001");
        await("removed", () -> "tablet-0001".equals(vm.getUnbindLiveData().getValue()));
        for (JsonElement device : backend.list("accountDevices")) {
            assertFalse("tablet-0001".equals(device.getAsJsonObject().get("deviceId").getAsString()));
        }
    }

    @Test
    public void addedAndEditedBabyIsStoredLocally() throws Exception {
        LeoSMSLoginActivity activity = smsScreen();
        loginByPassword(activity, "13800000001", "gallelia123");
        await("login", () -> AppUserInfo.getInstance().isLogin());

        UserAccountViewModel vm = new UserAccountViewModel(RuntimeEnvironment.getApplication());
        // Each add answer triggers a list sync, and the test waits on that sync's babyListLoaded
        // flag before reading the last baby stored locally.
        vm.babyBeanResult.observeForever(baby -> vm.syncBabyList(activity));
        vm.addBaby(activity, "Amy", "", 2, "2", "2021-01-01");
        await("babies synced", () -> Boolean.TRUE.equals(vm.babyListLoaded.getValue()));
        BabyBean last = AppUserInfo.getInstance().getLastBaby();
        assertNotNull(last);
        assertEquals("Amy", last.getName());
        assertEquals("2021-01-01", last.getBirthday());

        // editing: the update's answer is read as BabyInfo, then the list is synced again
        UserAccountViewModel edit = new UserAccountViewModel(RuntimeEnvironment.getApplication());
        // A second view model keeps babyListLoaded unset until this edit's own sync, so the await
        // cannot be met by the earlier one.
        edit.babyInfoResult.observeForever(baby -> edit.syncBabyList(activity));
        edit.updateBabyInfo(activity, last, "", "Amy Li", "2", 2, "2021-02-02");
        await("edit synced", () -> Boolean.TRUE.equals(edit.babyListLoaded.getValue()));
        assertEquals("Amy Li", AppUserInfo.getInstance().getLastBaby().getName());
        assertEquals("2021-02-02", AppUserInfo.getInstance().getLastBaby().getBirthday());
    }

    @Test
    public void weChatLoginLogsInTheBoundAccount() throws Exception {
        // The screen is built first, so it exists when the authorisation result is posted.
        WXLoginActivity activity = Robolectric.buildActivity(WXLoginActivity.class).setup().get();
        // the WeChat app's part: the user agreed and it handed out a code for the open id, which
        // WXEntryActivity.onResp passes on as WXtokenModel
        JsonObject codes = new JsonObject();
        // The Backend resolves wx-code-1 to open id wx-open-0002, the account whose mobile is
        // 13800000002.
        codes.addProperty("wx-code-1", "wx-open-0002");
        backend.state.add("accountWxCodes", codes);
        // Posted on the default EventBus with the code; the login that follows ends with the
        // screen finishing.
        EventBus.getDefault().post(new WXtokenModel(0, "wx-code-1"));

        await("login", () -> AppUserInfo.getInstance().isLogin());
        assertEquals("13800000002", AppUserInfo.getInstance().getUserFromLocal().getMobile());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weChatOfAnotherAccountOffersTheMerge() throws Exception {
        // Logged in as seed user 1, the bind screen registers itself as WeChatBindManager's
        // callback, then an authorisation code for user 2's open id is handed in.
        loginByPassword(smsScreen(), "13800000001", "gallelia123");
        await("login", () -> AppUserInfo.getInstance().isLogin());
        AccountBindWxActivity screen = Robolectric.buildActivity(AccountBindWxActivity.class).setup().get();
        WeChatBindManager.getInstance().withCallback(screen);
        // the WeChat app's part: the user agreed and it handed out a code for user 2's open id
        JsonObject codes = new JsonObject();
        codes.addProperty("wx-code-2", "wx-open-0002");
        backend.state.add("accountWxCodes", codes);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-2";
        WeChatBindManager.getInstance().handleAuthResponse(resp);

        // The merge offer appears as the screen's first fragment; idling once more lets its dialog
        // be built before the message is read.
        await("merge offered", () -> !screen.getSupportFragmentManager().getFragments().isEmpty());
        AccountMergeFragment merge = (AccountMergeFragment) screen.getSupportFragmentManager().getFragments().get(0);
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = merge.requireDialog().findViewById(android.R.id.message);
        assertEquals("该微信已绑定其他账号，是否将当前账号合并到该微信账号？", message.getText().toString());
    }

    /** A WeChat-only account signs in; the login asks it for a mobile and the user has a code sent to it. */
    private static AccountBindMobileActivity weChatUserGetsABindCode(int id, String mobile) throws InterruptedException {
        // Adds a user known only by its WeChat open id, e.g. id 90 gives open id "wx-open-0090"
        // and code "wx-code-90"; distinct ids keep the callers' users apart in the shared list.
        JsonObject wxUser = new JsonObject();
        wxUser.addProperty("id", id);
        wxUser.addProperty("wxOpenId", "wx-open-00" + id);
        wxUser.addProperty("binderWeChat", true);
        backend.list("accountUsers").add(wxUser);
        JsonObject codes = new JsonObject();
        codes.addProperty("wx-code-" + id, "wx-open-00" + id);
        // Replaces the whole code map, so only this code resolves now.
        backend.state.add("accountWxCodes", codes);
        ActivityController<WXLoginActivity> login = Robolectric.buildActivity(WXLoginActivity.class).setup();
        EventBus.getDefault().post(new WXtokenModel(0, "wx-code-" + id));
        await("login", () -> AppUserInfo.getInstance().isLogin());
        // the login screen finished: the system destroys it
        login.destroy();
        // The intent the login started is taken from the application's record of started
        // activities and used to build the bind-mobile screen.
        AccountBindMobileActivity screen = Robolectric.buildActivity(AccountBindMobileActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.et_mobile)).setText(mobile);
        // Asking for a code opens the VerifyCodeFragment tagged "bind_mobile" once the send is
        // answered.
        screen.findViewById(R.id.btn_get_code).performClick();
        await("code", () -> screen.getSupportFragmentManager().findFragmentByTag("bind_mobile") != null);
        return screen;
    }

    /**
     * Types the code into the open verify dialog and confirms it; the fragment must still be on
     * the screen under "bind_mobile".
     */
    private static void enterBindCode(AccountBindMobileActivity screen, String code) {
        View dialog = ((VerifyCodeFragment) screen.getSupportFragmentManager().findFragmentByTag("bind_mobile")).requireView();
        ((EditText) dialog.findViewById(R.id.et_verify_code)).setText(code);
        dialog.findViewById(R.id.bt_code_ok).performClick();
    }

    @Test
    public void mobileOfAnotherAccountOffersTheMergeToAWeChatUser() throws Exception {
        // the WeChat-only user enters user 2's mobile
        AccountBindMobileActivity screen = weChatUserGetsABindCode(90, "13800000002");
        // The Backend records bind codes under the type "mobile_new".
        enterBindCode(screen, smsCode("mobile_new", "13800000002"));

        // The merge dialog is looked up by the tag the screen adds it with; the idle lets its
        // dialog content exist before the message is read.
        await("merge offered", () -> screen.getSupportFragmentManager().findFragmentByTag("") instanceof AccountMergeFragment);
        idle();
        TextView message = ((AccountMergeFragment) screen.getSupportFragmentManager().findFragmentByTag("")).requireDialog().findViewById(android.R.id.message);
        assertEquals("该手机号已注册，是否将当前账号合并到该手机号账号？", message.getText().toString());
    }

    @Test
    public void wrongBindCodeIsRefusedInTheOpenDialog() throws Exception {
        AccountBindMobileActivity screen = weChatUserGetsABindCode(91, "13900000061");
        enterBindCode(screen, "000000");
        // the refusal carries no merge data: the dialog stays for another code
        UserAccountViewModel model = ViewModelProviders.of(screen).get(UserAccountViewModel.class);
        // The view model scoped to the screen carries the refused answer in loginResult, and after
        // an idle the verify dialog is still there.
        await("refusal", () -> model.loginResult.getValue() != null);
        idle();
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("bind_mobile"));

        // A second try with the recorded code binds the mobile and finishes the screen.
        enterBindCode(screen, smsCode("mobile_new", "13900000061"));
        await("bound", screen::isFinishing);
        assertEquals("13900000061", AppUserInfo.getInstance().getUserFromLocal().getMobile());
    }

    @Test
    public void logoutClearsTheToken() throws Exception {
        loginByPassword(smsScreen(), "13800000001", "gallelia123");
        await("login", () -> AppUserInfo.getInstance().isLogin());
        // A login leaves a non-empty token; clearUserInfo both logs out and blanks it.
        String token = AppUserInfo.getInstance().getToken();
        assertFalse(token.isEmpty());

        AppUserInfo.getInstance().clearUserInfo();
        assertFalse(AppUserInfo.getInstance().isLogin());
        assertEquals("", AppUserInfo.getInstance().getToken());
    }

    @Test
    public void mobileIsChangedWithTheCodeSentToTheNewNumber() throws Exception {
        registerBySms("13900000021");
        // what AccountBindMobileActivity does: code to the new number, then change_mobile with it
        UserAccountViewModel vm = new UserAccountViewModel(RuntimeEnvironment.getApplication());
        // Sent with "bind_mobile", yet the code is read back under "mobile_new", the type the
        // Backend stores it with.
        vm.sendBindCode("13900000022", "bind_mobile");
        await("code", () -> vm.codeResult.getValue() != null);
        assertTrue(vm.codeResult.getValue().isSuccess());

        // The recorded code is passed as an int. A successful answer carries a UserInfo whose user
        // has the new mobile, and the Backend's user list holds it too.
        vm.fetchUserByToken("13900000022", Integer.parseInt(smsCode("mobile_new", "13900000022")), "change_mobile");
        await("changed", () -> vm.loginResult.getValue() != null);
        assertTrue(vm.loginResult.getValue().isSuccess());
        assertEquals("13900000022", ((UserInfo) vm.loginResult.getValue().getData()).getUser().getMobile());
        boolean stored = false;
        for (JsonElement user : backend.list("accountUsers")) {
            stored |= "13900000022".equals(user.getAsJsonObject().get("mobile").getAsString());
        }
        assertTrue(stored);
    }

    @Test
    public void wrongCodeDoesNotChangeTheMobile() throws Exception {
        registerBySms("13900000031");
        UserAccountViewModel vm = new UserAccountViewModel(RuntimeEnvironment.getApplication());
        vm.sendBindCode("13900000032", "bind_mobile");
        await("code", () -> vm.codeResult.getValue() != null);
        // With 111111 as the code, the test expects a refusal whose data is the server's message.
        vm.fetchUserByToken("13900000032", 111111, "change_mobile");
        await("answer", () -> vm.loginResult.getValue() != null);
        assertFalse(vm.loginResult.getValue().isSuccess());
        assertEquals("验证码错误", vm.loginResult.getValue().getData());
    }

    @Test
    public void avatarIsUploaded() throws Exception {
        LeoSMSLoginActivity activity = smsScreen();
        loginByPassword(activity, "13800000001", "gallelia123");
        await("login", () -> AppUserInfo.getInstance().isLogin());

        // A temporary file of seven fixed bytes; after the upload, the url answered is fetched and
        // must return exactly those bytes.
        File image = File.createTempFile("avatar", ".jpg");
        Files.write(image.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        UserAccountViewModel vm = new UserAccountViewModel(RuntimeEnvironment.getApplication());
        vm.uploadAvatar(activity, image.getPath());
        await("avatar url", () -> vm.avatarUrl.getValue() != null);
        // the stand-in serves what was uploaded from the url it answered
        try (InputStream in = new URL(vm.avatarUrl.getValue()).openStream()) {
            assertArrayEquals(Files.readAllBytes(image.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void passwordIsChangedWithTheCodeSentToTheOwnMobile() throws Exception {
        LeoSMSLoginActivity activity = registerBySms("13900000041");
        UserAccountViewModel vm = new UserAccountViewModel(RuntimeEnvironment.getApplication());
        // Sends the change code to the logged-in user's own mobile, where it is recorded under
        // "change_pass".
        vm.sendChangePwdCode(activity);
        await("change code", () -> smsCode("change_pass", "13900000041") != null);
        vm.changePassword(activity, "pass-41", smsCode("change_pass", "13900000041"));
        await("changed", () -> vm.passwordChangeResult.getValue() != null);

        // Logging out and back in with the new password shows the change took effect.
        AppUserInfo.getInstance().clearUserInfo();
        loginByPassword(smsScreen(), "13900000041", "pass-41");
        await("login", () -> AppUserInfo.getInstance().isLogin());
    }

    @Test
    public void wrongCodeForANewPasswordIsToastedOnce() throws Exception {
        registerBySms("13900000051");
        SettingsAccountAndSafetyActivity hub = Robolectric.buildActivity(SettingsAccountAndSafetyActivity.class).setup().get();
        // the 修改密码 item's onClick
        hub.onModifyPwd(new View(hub));
        ModifyPwdGetCodeActivity screen = Robolectric.buildActivity(ModifyPwdGetCodeActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.et_pwd_code)).setText("000000");
        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText("pass-51");
        // The count taken before the click lets the test check that the wrong code produced
        // exactly one toast.
        int shown = ShadowToast.shownToastCount();
        screen.findViewById(R.id.btOk).performClick();
        await("error toast", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(shown + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        LeoSMSLoginActivity activity = smsScreen();
        UserAccountViewModel vm = new UserAccountViewModel(RuntimeEnvironment.getApplication());
        // For a registered mobile this sends a reset code, recorded under "reset_pass".
        vm.checkPhoneRegistered(activity, "13800000002");
        await("reset code", () -> smsCode("reset_pass", "13800000002") != null);
        vm.resetPassword(activity, "13800000002", "new-pass-2", smsCode("reset_pass", "13800000002"));
        // Once the reset is answered, passwordChangeResult holds the value the test expects; seed
        // user 2 then logs in with the new password.
        await("reset", () -> "".equals(vm.passwordChangeResult.getValue()));

        loginByPassword(activity, "13800000002", "new-pass-2");
        await("login", () -> AppUserInfo.getInstance().isLogin());
    }
}
