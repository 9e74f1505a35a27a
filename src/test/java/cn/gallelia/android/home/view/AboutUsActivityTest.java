/*
 * Robolectric test of AboutUsActivity. It builds the activity to the resumed state, runs the
 * paused main looper and checks that the version label starts with "v". It then finds each
 * protocol label in the window's view tree by its text, clicks it, and checks the intent the
 * activity started: the target class and the PARAM_URL extra.
 */
package cn.gallelia.android.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import cn.gallelia.android.R;
import cn.gallelia.framework.ui.base.FrameworkApplication;

/**
 * The about page shows the app version and opens the privacy and service protocols in the web page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = AboutUsActivityTest.App.class)
public class AboutUsActivityTest {

    public static class App extends FrameworkApplication {
    }

    /**
     * Depth-first search in child order that returns the first TextView whose characters equal
     * text, or null. The callers click the result directly, so a missing label fails with a
     * NullPointerException.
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

    @Test
    public void versionShownAndProtocolsOpenInWebPage() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // In PAUSED looper mode, posted main-thread work runs only when the looper is idled, so
        // the labels filled by that work are set only after this.
        shadowOf(Looper.getMainLooper()).idle();
        String version = ((TextView) activity.findViewById(R.id.bw_tv_version)).getText().toString();
        assertTrue(version, version.startsWith("v"));

        View root = activity.getWindow().getDecorView();
        withText(root, "隐私政策").performClick();
        // getNextStartedActivity removes the intent it returns, so the call after the second click
        // gets the service intent and not this one again.
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("http://www.app.example/privacy.html", privacy.getStringExtra(WebViewActivity.PARAM_URL));

        withText(root, "用户协议").performClick();
        Intent service = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://www.app.example/service.html", service.getStringExtra(WebViewActivity.PARAM_URL));
    }
}
