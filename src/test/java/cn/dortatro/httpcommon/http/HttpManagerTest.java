/*
 * Checks requests made through HttpManager against a JDK HttpServer on a free local port, using a
 * two-method Retrofit interface. The echo handler records three request headers and returns the
 * JSON held in answer, and the status handler replies with the code held in status and no body.
 * Each test builds a manager on that server's base URL, calls blocking, then checks the recorded
 * headers, the parsed result envelope or the error mapped by ApiErrorMapper. The server starts
 * before and stops after every test.
 */
package cn.dortatro.httpcommon.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.net.ApiErrorMapper;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.gallelia.http.exception.APIException;
import io.reactivex.Observable;
import retrofit2.http.GET;

/** Requests through the app's HttpManager against a local server: common headers and the answer envelope. */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    /**
     * Paths are relative to the base URL ending in /api/, so these calls reach /api/echo and
     * /api/status.
     */
    interface EchoApi {
        @GET("echo")
        Observable<BaseResultEntity<String>> echo();

        @GET("status")
        Observable<BaseResultEntity<String>> status();
    }

    private HttpServer server;
    /**
     * The echo body, set by the test before each call and read on the server's handler thread.
     */
    private final AtomicReference<String> answer = new AtomicReference<>();
    /**
     * The last value seen for each watched header; getFirst gives null for a header the request
     * did not carry.
     */
    private final Map<String, String> seenHeaders = new HashMap<>();
    /**
     * Volatile because the test writes it and the server's handler thread reads it.
     */
    private volatile int status;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which build reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/echo", exchange -> {
            for (String name : new String[]{"X-Auth-Token", "User-Agent", "X-Static-Params"}) {
                seenHeaders.put(name, exchange.getRequestHeaders().getFirst(name));
            }
            byte[] body = answer.get().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length comes from the UTF-8 bytes, not the string, so answers with non-ASCII
            // text are not cut short.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/api/status", exchange -> {
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private HttpManager build(Map<String, String> headers) {
        // The base URL ends in a slash because Retrofit resolves the relative endpoint paths
        // against it.
        return new HttpManager.Builder()
                .setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/api/")
                .setHeaderParams(headers)
                .setTimeOut(8)
                .setReadTimeOut(15)
                .build(false);
    }

    private static Map<String, String> headers(String token) {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Auth-Token", token);
        headers.put("User-Agent", "agent/1");
        headers.put("X-Static-Params", "version=1.0.0&platform=2");
        return headers;
    }

    @Test
    public void everyRequestCarriesTheCommonHeadersAndANewTokenAfterUpdate() {
        answer.set("{\"code\":0,\"msg\":\"\",\"success\":true,\"data\":\"x\"}");
        // Starting with an empty token checks that the header is still sent, with an empty value,
        // rather than left out.
        HttpManager manager = build(headers(""));
        EchoApi api = manager.getService(EchoApi.class);

        api.echo().blockingFirst();
        assertEquals("", seenHeaders.get("X-Auth-Token"));
        assertEquals("agent/1", seenHeaders.get("User-Agent"));
        assertEquals("version=1.0.0&platform=2", seenHeaders.get("X-Static-Params"));

        // Replaces the headers on the existing manager; the same api object then sends the new
        // token, so no rebuild is needed.
        manager.updateParams(headers("token-42"), null);
        api.echo().blockingFirst();
        assertEquals("token-42", seenHeaders.get("X-Auth-Token"));
    }

    @Test
    public void anAnswerSucceedsOnlyWithCodeZeroAndTheSuccessFlag() {
        EchoApi api = build(headers("t")).getService(EchoApi.class);

        answer.set("{\"code\":0,\"msg\":\"ok\",\"success\":true,\"data\":\"x\"}");
        BaseResultEntity<String> ok = api.echo().blockingFirst();
        assertTrue(ok.isSuccess());
        assertEquals("x", ok.getData());

        // A non-zero code fails even when the success flag is true.
        answer.set("{\"code\":10014,\"msg\":\"registered\",\"success\":true,\"data\":null}");
        BaseResultEntity<String> badCode = api.echo().blockingFirst();
        assertFalse(badCode.isSuccess());
        assertEquals(10014, badCode.getCode());

        // The success flag false fails even with code 0, so both conditions are needed.
        answer.set("{\"code\":0,\"msg\":\"failed\",\"success\":false,\"data\":null}");
        assertFalse(api.echo().blockingFirst().isSuccess());
    }

    /**
     * Sets the status the server will return, catches the call's error through the error callback
     * instead of a throw, and returns it mapped through ApiErrorMapper.
     */
    private Throwable errorOf(EchoApi api, int code) {
        status = code;
        AtomicReference<Throwable> error = new AtomicReference<>();
        api.status().blockingSubscribe(r -> { }, error::set);
        return ApiErrorMapper.convertException(error.get());
    }

    @Test
    public void http401And409AreAuthErrorsWithTheirMessages() {
        EchoApi api = build(headers("t")).getService(EchoApi.class);

        // Statuses 401 and 409 both map to auth errors, but their text is read differently: getMsg
        // on the APIException for 401, getMessage for 409.
        Throwable unauthorized = errorOf(api, 401);
        assertTrue(ApiErrorMapper.isAuthError(unauthorized));
        assertEquals("请先登录以使用此功能", ((APIException) unauthorized).getMsg());

        Throwable elsewhere = errorOf(api, 409);
        assertTrue(ApiErrorMapper.isAuthError(elsewhere));
        assertEquals("您已经在其他设备登录，请重新登录", elsewhere.getMessage());

        // Other statuses are not auth errors and keep the HTTP status as the APIException code.
        Throwable serverError = errorOf(api, 503);
        assertFalse(ApiErrorMapper.isAuthError(serverError));
        assertEquals(503, ((APIException) serverError).getCode());
    }
}
