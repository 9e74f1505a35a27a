/*
 * Drives the developer options screen to open its API environment dialog and pick an environment.
 * It checks that the choice is written as the int preference api_type and that a new screen's
 * dialog checks it again. The looper runs paused, so each click that posts work is followed by
 * idling the main looper before the dialog is read.
 */
package cn.gallelia.android.utils.auxiliary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.utils.SPUtils;

/** Developer options switch the API environment: the choice is stored as api_type and shown again. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = DeveloperOptionsActivityTest.App.class)
public class DeveloperOptionsActivityTest {

    /** What the app's Application does for this screen: it keeps its context and starts the router. */
    public static class App extends FrameworkApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            BwApplication.appContext = getApplicationContext();
            ARouter.init(this);
        }
    }

    /**
     * Walks the view tree from the content frame: its first child holds the rows, and the first
     * child of the first row takes the click, so reordering the screen's layout breaks this
     * lookup.
     */
    private static Dialog openApiSwitcher() {
        DeveloperOptionsActivity activity = Robolectric.buildActivity(DeveloperOptionsActivity.class).setup().get();
        ViewGroup rows = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // the first row of the list: "switch API environment"
        ((ViewGroup) rows.getChildAt(0)).getChildAt(0).performClick();
        // Runs the posted work that shows the dialog, so getLatestDialog returns the new one
        // rather than null or an earlier dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void apiEnvironmentIsStoredAndShownAgain() {
        Dialog dialog = openApiSwitcher();
        // Nothing is stored yet, so the launch button is the one checked.
        assertTrue(((RadioButton) dialog.findViewById(R.id.api_type_launch)).isChecked());

        dialog.findViewById(R.id.api_type_test).performClick();
        // The default of 0 only applies when nothing is stored; here picking test must have
        // written 1.
        assertEquals(1, SPUtils.getInt(RuntimeEnvironment.getApplication(), "api_type", 0));
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // A new activity builds its dialog from the stored value, so the test button being checked
        // shows the value was read back.
        Dialog again = openApiSwitcher();
        assertTrue(((RadioButton) again.findViewById(R.id.api_type_test)).isChecked());
        again.findViewById(R.id.api_type_3).performClick();
        assertEquals(3, SPUtils.getInt(RuntimeEnvironment.getApplication(), "api_type", 0));
    }
}
