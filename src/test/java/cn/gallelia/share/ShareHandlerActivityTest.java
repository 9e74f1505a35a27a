/*
 * Runs a share request end to end with Robolectric. A subscriber is registered on the shared
 * ShareEventBus, and the host activity asks ShareHandlerActivity for a result. The intent that
 * startForResult records is replayed to build the handler screen. The test then checks what the
 * subscriber received and the result the screen finished with. A second test builds the
 * lesson-share tip on the application context and clicks its share button directly.
 */
package cn.gallelia.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.gallelia.android.R;
import cn.gallelia.android.utils.share.view.ShareLessonTipView;
import cn.gallelia.share.bean.ShareEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * A share request through ShareHandlerActivity: the entity, built under any of the builder's
 * names, reaches the ON_SHARE subscribers intact, and with WeChat not available here the screen
 * ends with status 4 for the channel.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareHandlerActivityTest {

    public static class Subscriber {
        /**
         * -9 is not a channel the test sends, so if it is still -9 the callback never ran.
         */
        int channel = -9;
        ShareEntity entity;

        @Share(shareTime = ShareTime.ON_SHARE)
        public void onShare(int channel, ShareEntity entity) {
            this.channel = channel;
            // Holds the arguments so the test can read what the ON_SHARE dispatch delivered.
            this.entity = entity;
        }
    }

    private final Subscriber subscriber = new Subscriber();

    @After
    public void unregister() {
        // The bus is obtained through getInstance, so the instance is removed after each test and
        // cannot catch shares from later tests.
        ShareEventBus.getInstance().unregister(subscriber);
    }

    @Test
    public void entityReachesSubscribersAndUnavailableWeChatEndsWithStatus4() {
        ShareEventBus.getInstance().register(subscriber);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareEntity entity = new ShareEntity.Builder()
                .setTitle("成长报告")
                .setSummary("summary text")
                .setLinkUrl("https://m.learn.example/report")
                .setImageUrl("https://images.example/cover.jpg")
                .setCourseId("7")
                .setLessonId("70")
                .setActionType("2")
                .setTag("打卡")
                .build();

        // Robolectric launches nothing here: the host's shadow only records the intent and request
        // code, which are read back on the next line.
        ShareHandlerActivity.startForResult(host, entity, 1, 10001);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(10001, started.requestCode);

        // setup() runs create, start and resume with the recorded intent, and the dispatch and
        // finish have both happened by the time it returns.
        ActivityController<ShareHandlerActivity> controller =
                Robolectric.buildActivity(ShareHandlerActivity.class, started.intent).setup();
        ShareHandlerActivity activity = controller.get();

        assertEquals(1, subscriber.channel);
        ShareEntity got = subscriber.entity;
        // The getters differ from the builder names: summary comes back as description, link url
        // as link, and action type as unlock type.
        assertEquals("成长报告", got.getTitle());
        assertEquals("summary text", got.getDescription());
        assertEquals("https://m.learn.example/report", got.getLink());
        assertEquals("https://images.example/cover.jpg", got.getImageUrl());
        assertEquals("7", got.getCourseId());
        assertEquals("70", got.getLessonId());
        assertEquals("2", got.getUnlockType());
        assertEquals("打卡", got.getTag());

        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        // RESULT_OK is set even though the share could not go through; the outcome is carried in
        // the extras instead.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, result.getIntExtra("extra_channel", -1));
        assertEquals(4, result.getIntExtra("extra_status", -1));
    }

    /** The lesson-share tip made with a context that is no activity is left for the caller to place; its share button reports. */
    @Test
    public void lessonTipMadeWithoutAnActivityReportsItsShare() {
        // An application context rather than an activity: the tip is only constructed, and the
        // click is performed on it directly.
        ShareLessonTipView tip = new ShareLessonTipView(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous listener set a flag, because captured locals must
        // be effectively final.
        final boolean[] shared = new boolean[1];
        tip.setOnTipClickListener(new ShareLessonTipView.TipListener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onShare() {
                shared[0] = true;
            }
        });
        // performClick runs the button's click listener even though the tip is not attached to any
        // window.
        tip.findViewById(R.id.share).performClick();
        assertTrue(shared[0]);
    }
}
