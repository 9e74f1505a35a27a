/*
 * Drives the app's Flutter method-channel handlers directly, with no Dart side involved. Each call
 * builds a MethodCall, passes it to the handler's onMethodCall and records what the handler's
 * Result receives. The config channel is checked for storing and reading back two lock keys and
 * for refusing an empty value. The log and statistics handlers are checked for the replies they
 * give to valid calls, malformed calls and unknown calls. Answers are observed only through the
 * Result passed in, never through the messenger.
 */
package cn.gallelia.android.flutter;

import static org.junit.Assert.assertEquals;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.gallelia.framework.ui.base.FrameworkApplication;

/** FL2: the native channels the Flutter pages call answer as their handlers decide. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlutterChannelsTest.App.class)
public class FlutterChannelsTest {

    /** The preferences the channels keep are the app's, reached through the framework application. */
    public static class App extends FrameworkApplication {
    }

    /**
     * Given to every channel factory; the anonymous messenger overrides nothing, so the tests see
     * only what reaches the Result passed to call.
     */
    private final BinaryMessenger messenger = new BinaryMessenger() {
    };

    /**
     * Runs one call and returns the answers in the order the handler gave them. success adds its
     * value, null included, error adds "error:" plus the code, and notImplemented adds a marker
     * string. A handler that answers once yields a one-element list, which is why the tests
     * compare against singletonList. An answer delivered later would not appear, because the list
     * is returned as soon as onMethodCall returns.
     */
    private static List<Object> call(MethodChannel.MethodCallHandler handler, String method, Object arguments) {
        List<Object> answers = new ArrayList<>();
        handler.onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answers.add(result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answers.add("error:" + errorCode);
            }

            @Override
            public void notImplemented() {
                answers.add("notImplemented");
            }
        });
        return answers;
    }

    /**
     * Builds the arguments map from alternating keys and values, e.g. args("key", "video_lock")
     * gives {key=video_lock}. Keys must be Strings, and a repeated key keeps its last value.
     */
    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void videoLockIsStoredAndReadBack() {
        AppConfigChannel channel = AppConfigChannel.Companion.create(messenger);
        assertEquals(Collections.singletonList(true), call(channel, "set", args("key", "video_lock", "value", "true")));
        assertEquals(Collections.singletonList(true), call(channel, "get", args("key", "video_lock")));
        // The set itself still answers true for "no", but the get that follows expects false, so a
        // value other than a true spelling is stored as false.
        assertEquals(Collections.singletonList(true), call(channel, "set", args("key", "video_lock", "value", "no")));
        assertEquals(Collections.singletonList(false), call(channel, "get", args("key", "video_lock")));

        // "TRUE" in capitals is expected to read back as true, so the match ignores case.
        assertEquals(Collections.singletonList(true), call(channel, "set", args("key", "video_lock_status", "value", "TRUE")));
        assertEquals(Collections.singletonList(true), call(channel, "get", args("key", "video_lock_status")));
        // an empty value is answered before the key is looked at and changes nothing
        assertEquals(Collections.singletonList("value is empty"), call(channel, "set", args("key", "video_lock_status", "value", "")));
        assertEquals(Collections.singletonList(true), call(channel, "get", args("key", "video_lock_status")));
        // A key the channel does not handle is answered notImplemented, not with a default value.
        assertEquals(Collections.singletonList("notImplemented"), call(channel, "get", args("key", "eye_care")));
    }

    @Test
    public void logAndStatisticsCallsAreAnswered() {
        LogMethodChannelHandler log = LogMethodChannelHandler.Companion.create(messenger);
        List<Object> lines = new ArrayList<>();
        lines.add(args("tag", "book", "msg", "page 3"));
        // Log calls take a list of tag/msg maps as their arguments and answer success with null,
        // for both the info and the error level.
        assertEquals(Collections.singletonList(null), call(log, "logI", lines));
        assertEquals(Collections.singletonList(null), call(log, "logE", lines));

        StatisticsMethodChannelHandler statistics = StatisticsMethodChannelHandler.Companion.create(messenger);
        // An empty event name and arguments that are a plain string rather than a map both answer
        // false, not an error.
        assertEquals(Collections.singletonList(false), call(statistics, "postEvent", args("eventName", "")));
        assertEquals(Collections.singletonList(false), call(statistics, "postEvent", "book_open"));
        // A method name the handler does not know falls through to notImplemented, even with
        // well-formed arguments.
        assertEquals(Collections.singletonList("notImplemented"), call(statistics, "postEvents", args("eventName", "book_open")));
    }
}
