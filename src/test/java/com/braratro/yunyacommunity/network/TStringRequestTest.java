/*
 * Tests the request layer on its own: HashMapUtil.getPostMap for signing, and TStringRequest
 * queued on the application's request queue with a HandlerEvent that collects each result into a
 * list. send() queues and waits for one result, sendAsync() only queues against the backend's
 * host, and sendTo() takes any URL so a closed port can be reached. Routes put into backend.routes
 * answer these requests for one test. Together they check the signature, how non-String params are
 * encoded, which server codes become broadcasts instead of replies, and how network and parse
 * failures come back.
 */
package com.braratro.yunyacommunity.network;

import android.content.Intent;

import com.braratro.yunyacommunity.AppTest;
import com.braratro.yunyacommunity.activity.CommunityActivity;
import com.braratro.yunyacommunity.application.MyApplication;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yunyacommunity.utils.Md5Lock;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules every request rests on: signing, sending non-String values, and how replies and failures come back. */
public class TStringRequestTest extends AppTest {

    @Test
    public void postMapSignsTheSortedParamsAndAddsTheTokenOutsideTheSignature() {
        // The token is saved first so getPostMap can add it to the map.
        SPUtils.saveToken("tok");
        HashMap<String, Object> data = new HashMap<>();
        data.put("b", 2);
        data.put("a", "1");
        // The map is filled in place; with a last argument of 1 the token is added, while the
        // anonymous call below with 0 leaves it out.
        HashMapUtil.getPostMap(data, RuntimeEnvironment.getApplication(), 1);
        // Keys sorted a then b, each written key=value and joined by "&", wrapped in "~!@" and
        // "@!~", then MD5'd: "~!@a=1&b=2@!~"; the integer 2 signs as its text, and token and
        // devicetype are not part of the signed string.
        assertEquals(Md5Lock.md5("~!@a=1&b=2@!~"), data.get("sign"));
        assertEquals("tok", data.get("token"));
        assertEquals("3", data.get("devicetype"));

        HashMap<String, Object> anonymous = HashMapUtil.getPostMap(new HashMap<String, Object>(), RuntimeEnvironment.getApplication(), 0);
        assertNull(anonymous.get("token"));
    }

    @Test
    public void repliesReachTheHandlerParsedAndNonStringParamsGoAsJson() throws Exception {
        Map<String, String> seen = new HashMap<>();
        // The route copies the received params so the test can check how each value went over the
        // wire.
        backend.routes.put("/test/echo", req -> {
            seen.putAll(req.params);
            return Backend.ok(new String[]{"x", "y"});
        });
        Map<String, Object> params = new HashMap<>();
        params.put("n", 5);
        List<Object> ids = new ArrayList<>();
        ids.add(7);
        params.put("ids", ids);
        params.put("s", "text");
        // String[].class tells the request what to parse the reply's datas into.
        List<HttpResult<String[]>> got = send("/test/echo", params, String[].class);
        assertEquals(0, got.get(0).success);
        assertEquals("y", got.get(0).datas[1]);
        assertEquals("5", seen.get("n"));
        // The number 5 arrives as its text and the list [7] as JSON text.
        assertEquals("[7]", seen.get("ids"));
        assertEquals("text", seen.get("s"));
    }

    @Test
    public void expiredLoginAndOutdatedAppBecomeBroadcastsNotReplies() throws Exception {
        Robolectric.buildActivity(CommunityActivity.class).setup();
        // The route fails with whatever code the request names, using "code N" as the message.
        backend.routes.put("/test/code", req -> Backend.fail(Integer.parseInt(req.get("code")), "code " + req.get("code")));
        for (int code : new int[]{-34, -9, -1, -4, -2}) {
            // The broadcast log is cleared each round, so findUserAction sees only this code's
            // broadcast.
            shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
            Map<String, Object> params = new HashMap<>();
            params.put("code", String.valueOf(code));
            List<HttpResult<Object>> got = new ArrayList<>();
            sendAsync("/test/code", params, Object.class, got);
            idleUntil(() -> findUserAction() != null);
            Intent sent = findUserAction();
            // -2 is sent as type 1; -34, -9, -1 and -4 are each sent as type 2.
            assertEquals(code == -2 ? 1 : 2, sent.getIntExtra("type", 0));
            assertTrue(sent.getStringExtra("data").contains("code " + code));
            // These codes produce a broadcast and no call to the handler.
            assertTrue(got.isEmpty());
        }
    }

    @Test
    public void failuresComeBackAsErrorReplies() throws Exception {
        int closedPort;
        // Binding port 0 picks a free port; closing it at once leaves a port where connections are
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        List<HttpResult<Object>> got = new ArrayList<>();
        sendTo("http://127.0.0.1:" + closedPort + "/none", new HashMap<String, Object>(), Object.class, got);
        idleUntil(() -> !got.isEmpty());
        assertEquals(1, got.get(0).success);
        assertEquals("网络不可用", got.get(0).message);

        backend.routes.put("/test/garbage", req -> {
            Backend.Reply r = Backend.ok(null);
            // raw replaces the reply body with text that is not JSON.
            r.raw = "not json";
            return r;
        });
        List<HttpResult<Object>> garbage = send("/test/garbage", new HashMap<String, Object>(), Object.class);
        assertEquals(1, garbage.get(0).success);
        assertEquals("数据异常,请重试", garbage.get(0).message);
    }

    /**
     * Returns the first broadcast with the USER_ACTION action, or null while none has been sent.
     */
    private static Intent findUserAction() {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.braratro.yunyacommunity.application.USER_ACTION".equals(i.getAction())) return i;
        }
        return null;
    }

    private static <T> List<HttpResult<T>> send(String path, Map<String, Object> params, Class<T> type) throws Exception {
        List<HttpResult<T>> got = new ArrayList<>();
        sendAsync(path, params, type, got);
        idleUntil(() -> !got.isEmpty());
        return got;
    }

    private static <T> void sendAsync(String path, Map<String, Object> params, Class<T> type, List<HttpResult<T>> into) {
        sendTo(Backend.HOST + path, params, type, into);
    }

    private static <T> void sendTo(String url, Map<String, Object> params, Class<T> type, List<HttpResult<T>> into) {
        // Every request is tagged "test" on the queue.
        MyApplication.getInstance().addToRequestQueue(new TStringRequest<T>(url, params, new HandlerEvent<T>() {
            @Override
            public void handleMessage(HttpResult<T> result) {
                into.add(result);
            }
        }, type), "test");
    }
}
