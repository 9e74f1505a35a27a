/*
 * Robolectric test of card binding in ActiveCardActivity, run against a LocalBackend started once
 * for the class. It signs in as user "7", fills in the card number and password, and submits three
 * times: for an unsold card, for a sold card with a wrong password, and with the right password.
 * After each submit, awaitDialogMessage polls for the next BWDialog and returns its first
 * non-button text, which the test compares to the expected message. Each shown dialog is dismissed
 * and then passed as previous, so the next wait cannot return it again.
 */
package cn.gallelia.android.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import app.net.ApiClient;
import backend.Backend;
import backend.LocalBackend;
import cn.gallelia.android.R;
import cn.gallelia.common.view.dialog.BWDialog;
import cn.gallelia.framework.ui.base.FrameworkApplication;

/** A card not sold is refused; a sold card is bound with its number and password, a wrong password and the bind show the server's message. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = ActiveCardActivityTest.App.class)
public class ActiveCardActivityTest {

    /** What the app's Application does for these screens: the API client is set up at start. */
    public static class App extends FrameworkApplication {
        @Override
        public void onCreate() {
            // super.onCreate runs first, so the framework's own setup is done before the API
            // client is initialised.
            super.onCreate();
            ApiClient.getInstance().init(this, false);
        }
    }

    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    /** The text of the message dialog that shows next. */
    private static String awaitDialogMessage(Dialog previous) throws InterruptedException {
        // Up to 300 rounds with a 20 ms sleep, so about 6 s of sleeping. Each round idles the main
        // looper so that replies posted back to it are handled, and it fails with "no dialog" if
        // none appears.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // getLatestDialog keeps returning the last dialog even after it is dismissed, so the
            // identity check against previous and the isShowing check are both needed to wait for
            // a new one.
            if (dialog instanceof BWDialog && dialog != previous && dialog.isShowing()) {
                return firstText(dialog.getWindow().getDecorView());
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no dialog");
    }

    private static String firstText(View view) {
        // Button is a TextView, so buttons are excluded to keep their labels from being taken as
        // the message. Empty texts are skipped, and the first match in depth-first order is
        // returned.
        if (view instanceof TextView && !(view instanceof Button) && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    @Test
    public void unsoldCardIsRefusedWrongPasswordShownThenCardIsBound() throws Exception {
        // The token is set before the activity is built, so every request the screen makes is for
        // user "7", the user checked on the card at the end.
        ApiClient.getInstance().updateAuthToken(backend.login("7"));
        ActiveCardActivity activity = Robolectric.buildActivity(ActiveCardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText number = activity.findViewById(R.id.bw_et_code);
        EditText password = activity.findViewById(R.id.bw_et_pwd);
        // Relies on the layout: the submit button is the third child of the number field's parent.
        Button submit = (Button) ((ViewGroup) number.getParent()).getChildAt(2);
        // With both fields empty the button is disabled; once both hold text it is enabled.
        assertFalse(submit.isEnabled());

        number.setText("GC20250002");
        password.setText("918355");
        assertTrue(submit.isEnabled());
        submit.performClick();
        // No dialog has been shown yet, so there is nothing to skip.
        assertEquals("激活码无效", awaitDialogMessage(null));

        // a card sold to the user (the seed has none)
        JsonObject card = new JsonObject();
        card.addProperty("sn", "GC20250002");
        card.addProperty("password", "918355");
        card.addProperty("goods", "英语启蒙 Level 2");
        // The object is added to the backend's list, and the end of the test reads "user" from
        // this same object. That is how the bind is seen.
        backend.list("start_cards").add(card);
        Dialog shown = ShadowDialog.getLatestDialog();
        // Dismissed before the next click, and kept in shown so that the wait skips it.
        shown.dismiss();
        password.setText("000000");
        submit.performClick();
        assertEquals("课程卡密码错误", awaitDialogMessage(shown));
        // A wrong password leaves the card unbound and the screen open.
        assertFalse(card.has("user"));
        assertFalse(activity.isFinishing());

        shown = ShadowDialog.getLatestDialog();
        shown.dismiss();
        password.setText("918355");
        submit.performClick();
        assertEquals("已关联课程：英语启蒙 Level 2", awaitDialogMessage(shown));
        // The bind wrote the signed-in user's id onto the card.
        assertEquals("7", card.get("user").getAsString());
    }
}
