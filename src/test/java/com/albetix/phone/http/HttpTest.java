/*
 * Tests `HttpClient` against the local API server, where a registered `Test.echo` handler returns
 * the request parameters as JSON. The callback records each outcome as one string, either "code
 * msg info[0]" or "error". `send` clears the results, issues a GET tagged with the given tag and
 * the parameter `p=2`, then polls up to 20000 ms for the first result. Teardown resets the static
 * encryption flag and the host, so no test leaves them changed for the next.
 */
package com.albetix.phone.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.TestStandins;
import com.albetix.phone.http.Interceptor.ParamsInterceptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    /**
     * A thread-safe list, because callbacks append to it while the test thread polls it.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final HttpCallback callback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            // An empty message still leaves both separators. Code 0, message "" and info "{…}"
            // give "0  {…}".
            results.add(code + " " + msg + " " + (info.length > 0 ? info[0] : ""));
        }

        @Override
        public void onError() {
            results.add("error");
        }
    };
    private ApiServer api;

    @Before
    public void setUp() {
        TestStandins.start();
        TestStandins.loginDemoUser();
        api = TestStandins.api();
        // Copies the received parameters into a new JSON object, so the reply echoes exactly what
        // reached the server.
        api.register("Test.echo", p -> ApiServer.Reply.ok(new JSONObject(new java.util.HashMap<>(p))));
    }

    @After
    public void tearDown() {
        ParamsInterceptor.debugForRequestNoEncryption = false;
        AppConfig.setHost(api.url());
    }

    private String send(String tag) {
        results.clear();
        HttpClient.getInstance().get("Test.echo", tag).params("p", 2).execute(callback);
        TestStandins.idleUntil(() -> !results.isEmpty(), 20000);
        // "none" marks a timeout, so the assertion message shows that no callback arrived.
        return results.isEmpty() ? "none" : results.get(0);
    }

    @Test
    public void requestGoesToTheHostInTheCodedHeaderWithLoginAndLanguage() {
        // The service URL points nowhere: only the "eh" request to the host's root can answer.
        HttpClient.InstanceGet().setUrl("http://127.0.0.1:1/api/public/?service=");
        String reply = send("echo");
        assertTrue(reply, reply.startsWith("0  {"));
        // `substring(3)` removes the "0  " prefix and leaves the echoed JSON.
        JSONObject params = JSON.parseObject(reply.substring(3));
        assertEquals(api.user().uid, params.getString("uid"));
        assertEquals(api.user().token, params.getString("token"));
        assertEquals(AppConfig.currentLanguageServer, params.getString("language"));
        // `p` was sent as the int 2 and is read back as the string "2".
        assertEquals("2", params.getString("p"));
    }

    @Test
    public void withoutEncryptionTheUrlIsUsedAndATransportFailureReachesOnError() {
        ParamsInterceptor.debugForRequestNoEncryption = true;
        // With encryption off the configured service URL is used directly, so the request succeeds
        // while the URL points at the API.
        assertTrue(send("plain").startsWith("0  {"));
        HttpClient.InstanceGet().setUrl("http://127.0.0.1:1/api/public/?service=");
        // After pointing the URL at port 1, the failed transport is reported through `onError`.
        assertEquals("error", send("plain"));
    }

    @Test
    public void aReplyWithoutRet200ReachesOnError() {
        api.register("Test.echo", p -> {
            // A handler that throws gives a reply without ret 200, which must reach `onError`.
            throw new IllegalStateException("broken");
        });
        assertEquals("error", send("broken"));
    }

    @Test
    public void cancelledRequestsGetNoCallback() throws Exception {
        api.register("Test.echo", p -> {
            try {
                // The 300 ms delay keeps the request open long enough for `cancel` to run before
                // the reply.
                Thread.sleep(300);
            } catch (InterruptedException ignored) {
            }
            return ApiServer.Reply.ok();
        });
        HttpClient.getInstance().get("Test.echo", "slow").execute(callback);
        HttpUtil.cancel("slow");
        // Sleeping past the handler's delay lets the reply arrive. The polling condition is never
        // true, so the call just runs the looper for 100 ms to deliver any queued callback.
        Thread.sleep(600);
        TestStandins.idleUntil(() -> false, 100);
        assertTrue(results.toString(), results.isEmpty());
    }

    @Test
    public void socketLineComesFromTheShieldKey() {
        TestStandins.contentSource().put(AppConfig.SKY_APP_ID + "/socket", "socket=" + api.url().substring(7));
        List<String> urls = new CopyOnWriteArrayList<>();
        ListDomainSort.getSortUtil().checkProxyInfoByWebSocket(urls::add);
        assertTrue(TestStandins.idleUntil(() -> !urls.isEmpty(), 20000));
        assertTrue(urls.get(0), urls.get(0).matches("http://127\\.0\\.0\\.1:\\d+"));
    }
}
