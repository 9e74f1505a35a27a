/*
 * Drives PushReceiver directly with notification-opened broadcasts that carry a JSON payload. It
 * then checks, through Robolectric's record of started activities, which screen each payload type
 * launches and with what data.
 */
package cn.gallelia.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.gallelia.android.home.view.MainActivity;
import cn.gallelia.android.home.view.WebViewActivity;

/** A tapped notification's payload opens its target; the app's own Application runs. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    /**
     * Builds the broadcast the receiver handles on a tap, with a message id and the given JSON as
     * its extra, and delivers it on the calling thread. It returns the next activity the
     * Application was asked to start, or null when none was.
     */
    private static Intent open(String extra) {
        Application app = RuntimeEnvironment.getApplication();
        Intent broadcast = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.MSG_ID", "1").putExtra("cn.jpush.android.EXTRA", extra);
        new PushReceiver().onReceive(app, broadcast);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void notificationTypesOpenTheirScreens() {
        // A type 2 payload opens the web screen with the url as an extra, while type 3 routes the
        // url to MainActivity as the intent's data.
        Intent web = open("{\"type\":2,\"url\":\"http://127.0.0.1/m/notice\"}");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/m/notice", web.getStringExtra("WEB_PARAM_URL"));

        Intent link = open("{\"type\":3,\"url\":\"gallelia://nav?index=1\"}");
        assertEquals(MainActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("gallelia://nav?index=1", link.getDataString());

        // Type 1 starts an activity whose selectPosition extra is 0, as the -1 default would show
        // a missing extra; a type 3 payload with a blank url starts nothing.
        assertEquals(0, open("{\"type\":1}").getIntExtra("selectPosition", -1));
        assertNull(open("{\"type\":3,\"url\":\"\"}"));
    }
}
