package cn.gallelia.android.user.view;

import static backend.LocalBackend.until;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;


import backend.Backend;
import backend.LocalBackend;
import com.google.gson.JsonObject;
import io.flutter.embedding.engine.dart.DartExecutor;
import cn.gallelia.android.R;
import cn.gallelia.android.course3.ui.ExceedCourseActivity;
import cn.gallelia.android.course3.ui.TeacherCommentActivity;
import cn.gallelia.android.flutter.GalleliaMessageHandler;
import cn.gallelia.android.home.view.MainActivity;
import cn.gallelia.android.mall.view.OrderActivity;
import cn.gallelia.android.model.bean.UserBean;
import cn.gallelia.android.model.bean.UserInfo;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.user.model.UserModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab of the main screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MeTabTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
        // the Flutter engine's channels, which a login syncs the user to (no engine starts under the stand-in)
        GalleliaMessageHandler.Companion.register(new DartExecutor());
    }

    @Before
    public void loggedOut() {
        AppUserInfo.getInstance().clearUserInfo();
    }


    private static View meTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Me tab");
    }

    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSignedInUserAndVipAndOpensEntries() throws Exception {
        // the user is made a member here (the seed has none)
        JsonObject user = backend.list("accountUsers").get(0).getAsJsonObject();
        user.addProperty("vipEndDate", "2099-12-31");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the app's password login; saving the user notifies the main screen, which refreshes its tabs
        logInWithPassword(main);
        View tab = meTab(main);
        until(() -> text(tab, R.id.tvVip).endsWith("2099-12-31"));
        user.remove("vipEndDate");
        assertEquals("小明妈妈", text(tab, R.id.tv_babyname));
        assertEquals("账号:1", text(tab, R.id.tv_user_id));
        assertEquals("会员有效期至 2099-12-31", text(tab, R.id.tvVip));
        // the remote config's tutor link: the entry shows and opens its page
        tab.findViewById(R.id.tvTutor).performClick();
        assertTrue(tab.findViewById(R.id.tvTutor).isShown());
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("WEB_PARAM_URL").endsWith("/m/#/my_tutor"));

        tab.findViewById(R.id.tv_my_order).performClick();
        assertEquals(OrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A fresh start while signed in shows the user; a profile edit shows on return; logout shows the signed-out card. */
    @Test
    public void cardFollowsTheLoginState() throws Exception {
        // a boutique class user (set here), whom the remote config's study welfare entry is for
        backend.list("accountUsers").get(0).getAsJsonObject().addProperty("bizStatus", 30);
        logInWithPassword(RuntimeEnvironment.getApplication());
        until(() -> AppUserInfo.getInstance().isLogin());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("selectPosition", 3)).setup();
        View tab = meTab(main.get());
        assertEquals("小明妈妈", text(tab, R.id.tv_babyname));

        // the profile screen saves the new name locally, then the tab shows again
        UserBean user = AppUserInfo.getInstance().getUserFromLocal();
        user.setName("小明爸爸");
        UserModel.getInstance().insertUser(user);
        until(() -> AppUserInfo.getInstance().isBoutiqueClassUser());
        main.pause().resume();
        assertEquals("小明爸爸", text(tab, R.id.tv_babyname));
        backend.list("accountUsers").get(0).getAsJsonObject().remove("bizStatus");
        tab.findViewById(R.id.study_welfare).performClick();
        assertTrue(tab.findViewById(R.id.study_welfare).isShown());
        assertEquals("学习福利", ((TextView) ((ViewGroup) tab.findViewById(R.id.study_welfare)).getChildAt(0)).getText().toString());
        assertEquals(ExceedCourseActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        AppUserInfo.getInstance().clearUserInfo();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("注册/登录", text(tab, R.id.tv_babyname));
        assertTrue(tab.findViewById(R.id.tv_set).isShown());
    }

    /** Teacher comments: the learn tab's unread count and the Me tab's entry; read and back, the count goes and the entry stays. */
    @Test
    public void teacherCommentsCountUntilReadAndStayOpen() throws Exception {
        AppUserInfo.getInstance().saveUserToken(backend.login("1"));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("selectPosition", 3)).setup();
        until(() -> main.get().findViewById(R.id.ctvTeacherComment).isShown());
        assertEquals("3", text(main.get().getWindow().getDecorView(), R.id.ctvTeacherComment));
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        View tab = meTab(main.get());
        assertTrue(tab.findViewById(R.id.teacher_comment).isShown());

        tab.findViewById(R.id.teacher_comment).performClick();
        ActivityController<TeacherCommentActivity> page = Robolectric.buildActivity(TeacherCommentActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        main.pause().stop();
        RecyclerView list = (RecyclerView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        until(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 3);
        // back as on a device: the page finishes and pauses, the main screen restarts, then the page is destroyed
        page.get().finish();
        page.pause();
        main.restart().resume();
        page.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.get().findViewById(R.id.ctvTeacherComment).isShown());
        assertTrue(tab.findViewById(R.id.teacher_comment).isShown());
        // all read, a new login still gets the entry
        until(() -> backend.state.getAsJsonObject("courses").getAsJsonObject("commentsRead").getAsJsonObject("1").size() == 3);
        AppUserInfo.getInstance().clearUserInfo();
        AppUserInfo.getInstance().saveUserToken(backend.login("1"));
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("selectPosition", 3)).setup();
        until(() -> AppUserInfo.getInstance().hasTeacherComment());
        backend.state.getAsJsonObject("courses").remove("commentsRead");
        again.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(meTab(again.get()).findViewById(R.id.teacher_comment).isShown());
    }

    /** The seed's staff user (a monitor, not a member) finds the course inspector on the Me tab, and it opens. */
    @Test
    public void staffUserOpensTheCourseInspector() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("selectPosition", 3)).setup();
        View tab = meTab(main.get());
        assertFalse(tab.findViewById(R.id.tv_course_inspector).isShown());
        // the login screen's password login; back on the main screen the tab shows what the fetched profile says
        logInWithPassword(main.get(), "13800000003", "gallelia789");
        until(() -> AppUserInfo.getInstance().isMonitor());
        main.pause().resume();
        until(() -> tab.findViewById(R.id.tv_course_inspector).isShown());
        tab.findViewById(R.id.tv_course_inspector).performClick();
        assertEquals(CourseInspectorActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutTabOffersLoginAndVip() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = meTab(main);
        until(() -> !text(tab, R.id.tvVip).isEmpty());
        assertEquals("开通会员", text(tab, R.id.tvVip));
        // orders need a login first: the login screen opens, not the orders
        tab.findViewById(R.id.tv_my_order).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The app's password login of a seeded user (the first by default); saving the user notifies the screens. */
    private static void logInWithPassword(Context context) {
        logInWithPassword(context, "13800000001", "gallelia123");
    }

    private static void logInWithPassword(Context context, String mobile, String password) {
        UserModel.getInstance().register(context, 0, mobile, password, "", "", new UserModel.UserCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo info) {
                AppUserInfo.getInstance().saveUserInfo(info);
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }
        });
    }
}
