/*
 * Drives StatisticManager against an in-process HttpServer on a free local port. The handler
 * records every JSON body and the last X-Auth-Token, and it answers with whatever envelope is in
 * the answer field, which each test switches. start() resets the static strategy to TIMING and
 * initialises the manager against this server. flushAndAwait uploads through release() and then
 * requires an exact request count, so missing and extra requests both fail the test. Before each
 * flush, the tests change the answer, the user or the token.
 */
package cn.gallelia.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.gallelia.utils.preference.PreferenceUtils;

/**
 * Tracking through StatisticManager against a local statistics server: stored events go up in
 * batches of at most 50, only confirmed batches are deleted, and a failed real-time upload is kept
 * for the next batch upload.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticManagerTest {

    /**
     * Both envelopes are sent with HTTP 200, so a refusal shows up only through success and code
     * in the body.
     */
    private static final String OK = "{\"code\":0,\"msg\":\"\",\"success\":true,\"data\":null}";
    private static final String FAILED = "{\"code\":500,\"msg\":\"busy\",\"success\":false,\"data\":null}";

    private HttpServer server;
    private final AtomicReference<String> answer = new AtomicReference<>(OK);
    /**
     * Synchronized because the server handler adds to it on its own threads while the test thread
     * reads it.
     */
    private final List<JSONObject> bodies = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> headers = Collections.synchronizedMap(new HashMap<>());

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; the real port goes into the base URL below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The base URL ends in /act/, and the manager's uploads arrive here under log/app.
        server.createContext("/act/log/app", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                // Reads the whole request body before parsing, because one read may not return it
                // all.
                while ((n = in.read(chunk)) > 0) {
                    buffer.write(chunk, 0, n);
                }
                bodies.add(new JSONObject(buffer.toString("UTF-8")));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            headers.put("X-Auth-Token", exchange.getRequestHeaders().getFirst("X-Auth-Token"));
            byte[] body = answer.get().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length is declared up front so the client gets a complete, sized response.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Context context = ApplicationProvider.getApplicationContext();
        // The strategy is static and outlives a test, so it is reset here; the real-time test
        // changes it.
        StatisticManager.setStrategy(Strategy.TIMING);
        StatisticManager.setDebug(false);
        // The user id, app name and channel set here show up in bodies as user_id, app_id and
        // channel_id, and the token is sent as the X-Auth-Token header.
        StatisticManager.init(new StatisticManager.Builder()
                .setContext(context)
                .setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/act/")
                .setUserId(42)
                .setAppName("gallelia")
                .setChannel("test")
                .setToken("token-1")
                .setDeviceInfo("device")
                .setCommonParams("version=1&platform=2"));
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Uploads what is stored and waits until the server has seen {@code expected} requests in all. */
    private void flushAndAwait(int expected) throws Exception {
        // Deadline of 10 seconds; the main looper is idled so work the manager posted there also
        // runs while the test thread waits.
        StatisticManager.getInstance().release();
        long deadline = System.currentTimeMillis() + 10000;
        while (bodies.size() < expected && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Give late requests (there should be none) and the deletes a moment.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // Exact equality, so a duplicate or unexpected upload also fails.
        assertEquals(expected, bodies.size());
    }

    private static Set<String> ids(JSONObject body) throws Exception {
        Set<String> ids = new HashSet<>();
        JSONArray events = body.getJSONArray("events");
        for (int i = 0; i < events.length(); i++) {
            ids.add(events.getJSONObject(i).getString("id"));
        }
        return ids;
    }

    @Test
    public void storedEventsGoUpInBatchesOfFiftyAndConfirmedOnesAreDeleted() throws Exception {
        // 120 events at 50 per batch give three requests, 50, 50 and 20; the sizes are sorted
        // because the requests may arrive in any order.
        for (int i = 0; i < 120; i++) {
            Map<String, String> props = new HashMap<>();
            props.put("index", String.valueOf(i));
            StatisticManager.getInstance().onEvent("lesson_click", props);
        }
        flushAndAwait(3);

        List<Integer> sizes = new ArrayList<>();
        Set<String> all = new HashSet<>();
        for (JSONObject body : bodies) {
            sizes.add(body.getJSONArray("events").length());
            all.addAll(ids(body));
            assertEquals(42, body.getInt("user_id"));
            assertEquals("gallelia", body.getString("app_id"));
            assertEquals("test", body.getString("channel_id"));
        }
        Collections.sort(sizes);
        assertEquals(java.util.Arrays.asList(20, 50, 50), sizes);
        // 120 distinct ids means no event was lost or sent twice across the batches.
        assertEquals(120, all.size());
        assertEquals("token-1", headers.get("X-Auth-Token"));
        JSONObject first = bodies.get(0).getJSONArray("events").getJSONObject(0);
        assertEquals("lesson_click", first.getString("event_name"));
        assertTrue(first.getJSONObject("data").has("index"));

        // Everything was confirmed, so nothing is left to send.
        flushAndAwait(3);
    }

    @Test
    public void eachUsersEventsGoUpUnderThatUserWithTheTokenOfTheSend() throws Exception {
        StatisticManager.getInstance().trackEvent("app_launch");
        StatisticStorage storage = new StatisticStorage(ApplicationProvider.getApplicationContext());
        // Waits until the first event is stored, so that it is kept under user 42 before the user
        // changes.
        while (storage.loadGroupedEvents().isEmpty()) {
            Thread.sleep(20);
        }
        // a sign-in: the user's id for later events, the token where the app keeps it
        StatisticManager.getInstance().setUserId(7);
        PreferenceUtils prefs = PreferenceUtils.getInstance(ApplicationProvider.getApplicationContext());
        // The last header the server saw is token-7, so the upload took its token from the
        // preferences at send time, not the token-1 given to init.
        prefs.putSecurityString("X-Auth-Token", "token-7", true);
        StatisticManager.getInstance().trackEvent("lesson_click");
        flushAndAwait(2);
        prefs.putSecurityString("X-Auth-Token", "token-1", true);

        Set<Integer> users = new HashSet<>();
        for (JSONObject body : bodies) {
            users.add(body.getInt("user_id"));
            // One event per body: events of different users go in separate requests.
            assertEquals(1, body.getJSONArray("events").length());
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList(42, 7)), users);
        assertEquals("token-7", headers.get("X-Auth-Token"));
    }

    @Test
    public void aRefusedBatchIsKeptAndSentAgain() throws Exception {
        // Two events are stored while the server refuses, so the first flush sends both in a
        // single request.
        answer.set(FAILED);
        StatisticManager.getInstance().trackEvent("setting_click", "button", "scan");
        StatisticManager.getInstance().trackEvent("setting_click", "button", "about");
        flushAndAwait(1);
        Set<String> refused = ids(bodies.get(0));
        assertEquals(2, refused.size());

        answer.set(OK);
        // The second request carries exactly the refused ids, so nothing was deleted on the
        // refusal.
        flushAndAwait(2);
        assertEquals(refused, ids(bodies.get(1)));

        // No third request arrives, because the accepted batch was deleted.
        flushAndAwait(2);
    }

    @Test
    public void aFailedRealTimeUploadIsStoredForTheNextBatch() throws Exception {
        StatisticManager.setStrategy(Strategy.REAL_TIME);
        // A body that is not JSON makes the real-time upload fail once it has been sent.
        answer.set("not json");
        StatisticManager.getInstance().onEvent("app_launch");
        long deadline = System.currentTimeMillis() + 10000;
        while (bodies.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(1, bodies.size());
        Set<String> sent = ids(bodies.get(0));
        // Gives the failed upload time to store the event before the strategy changes.
        Thread.sleep(300);

        StatisticManager.setStrategy(Strategy.TIMING);
        answer.set(OK);
        flushAndAwait(2);
        // The stored event keeps its id, so the batch upload resends the same event rather than a
        // new one.
        assertEquals(sent, ids(bodies.get(1)));
    }
}
