package cn.gallelia.android.flutter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Flutter page's casting channel searches through the casting helper and answers the devices found. */
@RunWith(RobolectricTestRunner.class)
public class LeLinkMethodChannelTest {

    /** A Dart-side result that collects what the handler answers. */
    private static MethodChannel.Result answering(List<Object> answers) {
        return new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answers.add(result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answers.add(errorCode);
            }

            @Override
            public void notImplemented() {
                answers.add("notImplemented");
            }
        };
    }

    @Test
    public void searchAnswersTheDevicesTheCastingServiceFound() throws InterruptedException {
        LeLinkMethodChannelHandler handler = LeLinkMethodChannelHandler.Companion.create(new BinaryMessenger() {
        });
        List<Object> answers = new ArrayList<>();
        handler.onMethodCall(new MethodCall("search", null), answering(answers));
        // the search waits at least a second for the casting service's browse answer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Collections.emptyList(), answers);
        // the helper reads the wall clock for that second
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // no receiver on this machine: the answer is an empty device list, not null
        assertEquals(Collections.singletonList(Collections.emptyList()), answers);
    }

    @Test
    public void startWithAUrlAloneIsAnswered() {
        LeLinkMethodChannelHandler handler = LeLinkMethodChannelHandler.Companion.create(new BinaryMessenger() {
        });
        List<Object> answers = new ArrayList<>();
        handler.onMethodCall(new MethodCall("start", Collections.singletonMap("url", "http://127.0.0.1/tone.mp4")), answering(answers));
        shadowOf(Looper.getMainLooper()).idle();
        // no device is chosen: nothing plays, and the Dart call still completes
        assertEquals(Collections.singletonList(null), answers);
    }

    /** A search asked again while the first still browses: each answers once, and the app goes on. */
    @Test
    public void searchAskedAgainAnswersOnce() throws InterruptedException {
        LeLinkMethodChannelHandler handler = LeLinkMethodChannelHandler.Companion.create(new BinaryMessenger() {
        });
        List<Object> first = new ArrayList<>();
        List<Object> again = new ArrayList<>();
        handler.onMethodCall(new MethodCall("search", null), answering(first));
        handler.onMethodCall(new MethodCall("search", null), answering(again));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);
        // both browses end on the later search's listener; the first search answers at the end of its second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(Collections.singletonList(Collections.emptyList()), first);
        assertEquals(Collections.singletonList(Collections.emptyList()), again);
    }
}
