/*
 * Tests HttpClient against a local MockWebServer. A code-0 envelope from a synchronous get or post
 * returns its data field, and any other code throws CodeException with that code. Code 2003 also
 * posts a Reserved event, which the test's EventBus subscriber counts. The async calls must report
 * on the main looper, send network failures to onError, and pass no 2003 reply to either callback.
 * Further tests check that the token and form values stay out of OkHttp's log, and that an upload
 * sends the file and returns the first entry.
 */
package com.quavilio.network;

import static org.junit.Assert.*;

import android.os.Looper;
import com.mellenix.assistant.Journeys;
import com.quavilio.util.CodeException;
import com.quavilio.util.Reserved;
import com.quavilio.util.SharedPrefs;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    /**
     * JUnit makes a new test instance per method, so each test gets its own server, started in up
     * and shut down in down.
     */
    private final MockWebServer web = new MockWebServer();
    private HttpClient http;
    /**
     * Counts Reserved events. Registering in up and unregistering in down keep the count per test.
     */
    private int reserved;

    @Subscribe
    public void on(Reserved r) {
        reserved++;
    }

    @Before
    public void up() throws Exception {
        Journeys.server();
        http = HttpClient.getInstance();
        web.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void down() throws Exception {
        EventBus.getDefault().unregister(this);
        web.shutdown();
    }

    private String url() {
        // Every request in these tests goes to path /x on the mock server.
        return web.url("/x").toString();
    }

    /**
     * For example, body(7, "{}") gives {"code":7,"msg":"m","data":{}}.
     */
    private static String body(int code, String data) {
        return "{\"code\":" + code + ",\"msg\":\"m\",\"data\":" + data + "}";
    }

    /**
     * Returns the same text it queued, so the async test can compare it with what the callback
     * receives.
     */
    private String answer(int code, String data) {
        web.enqueue(new MockResponse().setBody(body(code, data)));
        return body(code, data);
    }

    private static LinkedHashMap<String, String> map(String k, String v) {
        LinkedHashMap<String, String> m = new LinkedHashMap<>();
        m.put(k, v);
        return m;
    }

    /**
     * Maps an outcome to a number: 0 when the call returns, the CodeException's code when that is
     * thrown, and -1 for any other exception.
     */
    private static int code(Callable<?> call) {
        try {
            call.call();
        } catch (CodeException e) {
            return e.getCode();
        } catch (Exception e) {
            return -1;
        }
        return 0;
    }

    @Test
    public void syncAnswersDataOrThrows() throws Exception {
        answer(0, "{\"a\":1}");
        // The query is form-encoded, so "x y" goes out as q=x+y.
        assertEquals("{\"a\":1}", http.get(url(), map("q", "x y")));
        assertEquals("/x?q=x+y", web.takeRequest().getPath());
        answer(0, "[1]");
        assertEquals("[1]", http.post(url(), map("k", "v")));
        assertEquals("k=v", web.takeRequest().getBody().readUtf8());
        answer(7, "{}");
        assertEquals(7, code(() -> http.get(url(), null)));
        answer(7, "{}");
        assertEquals(7, code(() -> http.post(url(), null)));
        // Code 7 throws without any Reserved event, while each 2003 throws and posts one, hence 2.
        assertEquals(0, reserved);
        answer(2003, "{}");
        assertEquals(2003, code(() -> http.get(url(), null)));
        answer(2003, "{}");
        assertEquals(2003, code(() -> http.post(url(), null)));
        assertEquals(2, reserved);
        // An HTTP 500 fails with -1 even though the body says code 0, so the status decides before
        // the envelope does.
        web.enqueue(new MockResponse().setResponseCode(500).setBody(body(0, "{}")));
        assertEquals(-1, code(() -> http.get(url(), null)));
    }

    @Test
    public void asyncDeliversOnMainThread() throws Exception {
        final List<Object> got = new ArrayList<>();
        // Records the value only when called on the main looper and records a marker otherwise, so
        // a wrong thread shows up in the equality checks.
        ResponseCallback cb = new ResponseCallback() {
            public void onError(Exception e) {
                got.add(Looper.myLooper() == Looper.getMainLooper() ? e : "off main");
            }

            public void onSuccess(String body) {
                got.add(Looper.myLooper() == Looper.getMainLooper() ? body : "off main");
            }
        };
        String body = answer(7, "{}");
        http.getAsync(url(), null, cb);
        Journeys.waitFor(() -> got.size() == 1);
        String zero = answer(0, "[]");
        http.postAsync(url(), map("k", "v"), cb);
        Journeys.waitFor(() -> got.size() == 2);
        // onSuccess gets the whole envelope, not just data, and a code-7 reply arrives there too.
        assertEquals(body, got.get(0));
        assertEquals(zero, got.get(1));
        answer(2003, "{}");
        http.getAsync(url(), null, cb);
        Journeys.waitFor(() -> reserved == 1);
        answer(2003, "{}");
        http.postAsync(url(), null, cb);
        Journeys.waitFor(() -> reserved == 2);
        // The 2003 replies post Reserved but call neither callback, so the list stays at two.
        assertEquals(2, got.size());
        // A connection cut during the body must reach onError, as must both calls after the server
        // is shut down. All four errors must be IOException.
        web.enqueue(new MockResponse().setBody(body(0, "[]")).setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        http.getAsync(url(), null, cb);
        Journeys.waitFor(() -> got.size() == 3);
        web.enqueue(new MockResponse().setBody(body(0, "[]")).setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        http.postAsync(url(), null, cb);
        Journeys.waitFor(() -> got.size() == 4);
        web.shutdown();
        http.getAsync(url(), null, cb);
        http.postAsync(url(), null, cb);
        Journeys.waitFor(() -> got.size() == 6);
        for (Object e : got.subList(2, 6)) assertTrue(String.valueOf(e), e instanceof IOException);
    }

    @Test
    public void tokenAndFormStayOutOfTheLog() throws Exception {
        final List<String> logged = new ArrayList<>();
        java.util.logging.Handler handler = new java.util.logging.Handler() {
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        // OkHttp's platform logging writes to the java.util.logging logger named after
        // OkHttpClient, so this handler sees what it logs.
        Logger log = Logger.getLogger(OkHttpClient.class.getName());
        log.addHandler(handler);
        SharedPrefs.putString2("access_token", "secret-token");
        answer(0, "{}");
        http.post(url(), map("passWord", "secret-pass"));
        log.removeHandler(handler);
        // Both the stored token and the password field contain "secret", so neither value may
        // appear in any message.
        assertFalse(logged.toString(), logged.toString().contains("secret"));
    }

    @Test
    public void uploadSendsFileAndReturnsFirstEntry() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("PIXELS".getBytes());
        }
        // The reply's data is a list, and uploadFile must return its first entry. The multipart
        // body must carry the field files0 and the file's bytes.
        answer(0, "[\"u1\",\"u2\"]");
        assertEquals("u1", http.uploadFile(url(), file));
        String sent = web.takeRequest().getBody().readUtf8();
        assertTrue(sent, sent.contains("name=\"files0\"") && sent.contains("PIXELS"));
    }
}
