/*
 * Opens the settings hub with a saved token and checks that the developer entry is hidden under
 * the default API setting. Clicking rows, which are found by their labels, starts the course card
 * activation and cache screens. Confirming logout in its dialog clears the login state and
 * finishes the hub. A second hub, created after the stored API type is set to 1, shows the
 * developer entry. Each test is skipped when the generated data binding mapper class cannot be
 * loaded.
 */
package cn.gallelia.android.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import app.net.ApiClient;
import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.home.view.ActiveCardActivity;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.utils.SPUtils;

/**
 * The settings hub opens its screens, shows the developer entry only off the production API, and
 * "log out" (confirmed) clears the signed-in user and closes the hub.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = SettingsActivityTest.App.class)
public class SettingsActivityTest {

    public static class App extends FrameworkApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            BwApplication.appContext = getApplicationContext();
            ARouter.init(this);
            ApiClient.getInstance().init(this, false);
        }
    }

    /**
     * Class.forName loads the generated mapper. If it is missing, the failed assumption makes
     * JUnit skip the test instead of failing it.
     */
    @Before
    public void needsBindingMapper() {
        try {
            Class.forName("androidx.databinding.DataBinderMapperImpl");
        } catch (ClassNotFoundException e) {
            assumeTrue("the data binding mapper is not in the build yet", false);
        }
    }

    /**
     * Searches the view tree depth-first and returns the first TextView whose text equals the
     * label, or null when there is none.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row holding this label (rows are clickable containers around their label). */
    private static View row(View root, String label) {
        View view = withText(root, label);
        // Goes up only one level: a label that is not clickable itself is assumed to sit directly
        // inside its clickable row.
        return view.isClickable() ? view : (View) view.getParent();
    }

    @Test
    public void hubOpensScreensAndLogoutClearsUser() {
        // Saving only a token is enough for isLogin to report true, so no login request is made.
        AppUserInfo.getInstance().saveUserToken("token-of-user-1");
        assertTrue(AppUserInfo.getInstance().isLogin());

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Runs work posted during setup so visibility reflects the state after it.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // production API: no developer entry
        assertEquals(View.GONE, activity.findViewById(R.id.tvDevelop).getVisibility());

        row(root, "课程卡激活").performClick();
        assertEquals(ActiveCardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        row(root, "本地缓存").performClick();
        assertEquals(CacheSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        row(root, "退出登录").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm button is found through the same string resource the dialog uses, so the
        // match does not depend on the locale text.
        withText(confirm.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(R.string.bw_confirm)).performClick();
        // Lets the confirm click's posted work run before the login state and finishing are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppUserInfo.getInstance().isLogin());
        assertTrue(activity.isFinishing());

        // another API environment: the developer entry shows
        SPUtils.putInt(RuntimeEnvironment.getApplication(), "api_type", 1);
        // A new activity is needed because the API type is read when the hub is created.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.tvDevelop).getVisibility());
    }
}
