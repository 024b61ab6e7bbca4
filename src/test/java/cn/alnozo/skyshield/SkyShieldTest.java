/*
 * Drives SkyShield's public API under Robolectric against a local HTTP content server and a local
 * UDP NTP responder whose clock runs an hour ahead. setUp serves "ok" at the root, publishes a key
 * for APP that points both webapi and socket at the content server, points the NTP property at the
 * responder and starts the SDK. Results arrive through cb as "code message" strings. Helpers wait
 * for them with waitFor, which also runs main-looper work.
 */
package cn.alnozo.skyshield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import cn.alnozo.skyshield.proxy.ProxyServer;

import dun.dunsdk.Dunsdk;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.net.ntp.NtpV3Impl;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeStamp;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.ContentSourceServer;

/** SkyShield's jobs through its public API, against the content-source, shield and NTP stand-ins on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkyShieldTest {
    /**
     * Content paths are APP plus a name, e.g. "app1/adnew" for the line list.
     */
    private static final String APP = "app1";
    /**
     * The responder's clock runs this many ms (one hour) ahead, so the measured offset should be
     * near 3,600,000.
     */
    private static final long NTP_AHEAD = 3_600_000L;
    private static final OkHttpClient HTTP = new OkHttpClient();
    /**
     * Callbacks may add entries while the test thread reads the list, so a copy-on-write list is
     * used.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final SkyShieldResultCallBack cb = (code, msg) -> results.add(code + " " + msg);
    private final CheckModel model = new CheckModel(false, new DefaultVerifyCallback());
    private ContentSourceServer cs;
    private DatagramSocket ntp;
    private String ntpServers;
    private String line;

    @Before
    public void setUp() throws Exception {
        cs = new ContentSourceServer();
        // get() returning "ok" from a URL's root proves that the URL reaches this server, directly
        // or through a proxy.
        cs.put("", "ok");
        line = "http://127.0.0.1:" + cs.port();
        // The same text is served under both "webapi" and "socket", so either key maps both ports
        // to the content server.
        String key = "webapi=127.0.0.1:" + cs.port() + ";socket=127.0.0.1:" + cs.port();
        cs.put(APP + "/webapi", key);
        cs.put(APP + "/socket", key);
        ntp = startNtpResponder();
        // The previous value is kept so tearDown can restore it or clear the property.
        ntpServers = System.getProperty("skycore.ntp.servers");
        System.setProperty("skycore.ntp.servers", "127.0.0.1:" + ntp.getLocalPort());
        // The SDK starts only after the property names the responder.
        startApp();
    }

    @After
    public void tearDown() throws Exception {
        // The SDK and its proxies stop before the servers they use are closed.
        resetSdk();
        cs.stop();
        ntp.close();
        if (ntpServers == null) System.clearProperty("skycore.ntp.servers");
        else System.setProperty("skycore.ntp.servers", ntpServers);
    }

    /** A fresh process over the same storage: the SDK's singletons are new, its sources point here. */
    private void startApp() throws Exception {
        resetSdk();
        SkyShield.initApplication(RuntimeEnvironment.getApplication(), APP);
        SkyShield s = SkyShield.getInstance();
        // Emptying the other source kinds leaves the content server as the only place lists come
        // from.
        s.setBucketSources(Collections.emptyList());
        s.setUrlEncryptSources(Collections.emptyList());
        s.setUrlRandomSources(Collections.emptyList());
        s.setUrlSources(Collections.singletonList(cs.url()));
    }

    private static void resetSdk() throws Exception {
        Dunsdk.stop();
        SkyShieldTool.getInstance().stopProxies();
        // Nulling the static manager and skyShieldTool makes the next initApplication and
        // getInstance build fresh objects.
        Field manager = SkyShield.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(null, null);
        SkyShieldTool.skyShieldTool = null;
    }

    private DatagramSocket startNtpResponder() throws Exception {
        // Port 0 lets the system pick a free port, read back through getLocalPort().
        DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    // An NTP packet without extensions is 48 bytes.
                    DatagramPacket in = new DatagramPacket(new byte[48], 48);
                    socket.receive(in);
                    NtpV3Packet req = new NtpV3Impl();
                    req.setDatagramPacket(in);
                    NtpV3Packet reply = new NtpV3Impl();
                    reply.setMode(NtpV3Packet.MODE_SERVER);
                    reply.setVersion(3);
                    reply.setStratum(1);
                    // Echoing the request's transmit stamp as the originate stamp lets the client
                    // match the reply. Receive and transmit are both now plus NTP_AHEAD, so the
                    // server appears an hour ahead with no processing delay.
                    reply.setOriginateTimeStamp(req.getTransmitTimeStamp());
                    TimeStamp now = TimeStamp.getNtpTime(System.currentTimeMillis() + NTP_AHEAD);
                    reply.setReceiveTimeStamp(now);
                    reply.setTransmitTime(now);
                    DatagramPacket out = reply.getDatagramPacket();
                    out.setSocketAddress(in.getSocketAddress());
                    socket.send(out);
                }
            } catch (Exception closed) {
                // socket closed
            }
        });
        // As a daemon, the loop blocked in receive() does not keep the JVM alive. ntp.close() ends
        // it through the exception.
        t.setDaemon(true);
        t.start();
        return socket;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round runs 10 ms of main-looper work and sleeps 10 ms of real time, so both posted
        // callbacks and worker threads advance. The loop fails after 20 s.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private String lookup() throws InterruptedException {
        return lookup(model);
    }

    private String lookup(CheckModel check) throws InterruptedException {
        // Clearing first makes results.get(0) this call's first answer.
        results.clear();
        SkyShield.getInstance().getSkyShieldHost(cb, check, null);
        waitFor(() -> !results.isEmpty());
        return results.get(0);
    }

    private String withKey(String key, SkyShieldLogcatCallBack logcat) throws InterruptedException {
        results.clear();
        SkyShield.getInstance().getSkyShieldWithKey(key, cb, logcat);
        waitFor(() -> !results.isEmpty());
        return results.get(0);
    }

    /** The body that a GET of url answers, or "down" when nothing listens. */
    private static String get(String url) {
        try (Response r = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
            return r.body().string();
        } catch (Exception e) {
            // Any failure, such as a refused connection, reads as "down".
            return "down";
        }
    }

    private static String localUrl(String result) {
        assertTrue(result, result.matches("0 http://127\\.0\\.0\\.1:\\d+"));
        return result.substring(2);
    }

    @Test
    public void initApplicationTakesTheTimeOffsetFromNtp() throws Exception {
        // The offset is measured in the background, so the test waits until it is nonzero.
        waitFor(() -> SkyShield.getInstance().getTimeSynchronization() != 0L);
        long offset = SkyShield.getInstance().getTimeSynchronization();
        assertTrue("offset " + offset, Math.abs(offset - NTP_AHEAD) < 5000);
        // With the responder closed, the restarted SDK must still report the same offset.
        ntp.close();
        startApp();
        assertEquals(offset, (long) SkyShield.getInstance().getTimeSynchronization());
    }

    @Test
    public void hostLookupFetchesTheListAndAnswersTheFirstVerifiedLine() throws Exception {
        // The first line, on port 1, is expected to be unreachable, so the answer must come from
        // the second line.
        String list = "http://127.0.0.1:1\n" + line;
        cs.put(APP + "/adnew", list);
        cs.put("ping", "pong");
        // This check fetches /ping on a line and accepts it only if the body is exactly "pong".
        CheckModel ping = new CheckModel(false, new VerifyCallback() {
            @Override
            public RequestModel getRequestModel() {
                return new RequestModel("/ping", null, null);
            }

            @Override
            public boolean verifyContent(Response response) throws Exception {
                return "pong".equals(response.body().string());
            }
        });
        assertEquals("ok", get(localUrl(lookup(ping)) + "/"));
        // The fetched list text is cached unchanged.
        assertEquals(list, SkyShield.getInstance().getCachedHosts());
    }

    @Test
    public void withKeyStartsTheShieldAndKeepsTheWebapiPort() throws Exception {
        cs.put(APP + "/bad", "not a key");
        // A key that does not parse answers code 2 with the served text in the message.
        assertEquals("2 盾key无效:not a key", withKey("bad", null));
        String webapi = localUrl(withKey("webapi", null));
        assertEquals("ok", get(webapi + "/"));
        // Asking again returns the same webapi URL, so its port is kept.
        assertEquals("0 " + webapi, withKey("webapi", null));
        String socket = localUrl(withKey("socket", null));
        // The socket URL's port equals the "socket" entry of the JSON from Dunsdk.getPorts().
        assertEquals(socket, "http://127.0.0.1:" + new JSONObject(Dunsdk.getPorts()).getString("socket"));
        assertEquals("ok", get(socket + "/"));
    }

    @Test
    public void webapiPortIsKeptWhenTheShieldFirstStartedForAnotherKey() throws Exception {
        localUrl(withKey("socket", null));
        String webapi = localUrl(withKey("webapi", null));
        assertEquals("0 " + webapi, withKey("webapi", null));
    }

    @Test
    public void aTakenLinePortNeitherBreaksTheRestartNorLeavesTheLookupUnanswered() throws Exception {
        cs.put(APP + "/adnew", line);
        String url = localUrl(lookup());
        // After stop, the test occupies the port that the line URL used, so the restart cannot
        // reuse it.
        SkyShield.getInstance().SkyShield_stop();
        int port = Integer.parseInt(url.substring(url.lastIndexOf(':') + 1));
        ServerSocket[] taken = new ServerSocket[1];
        // the probe's closing connection can hold the port for a moment
        waitFor(() -> {
            try {
                taken[0] = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
                return true;
            } catch (java.io.IOException busy) {
                return false;
            }
        });
        try {
            SkyShield.getInstance().SkyShield_restart();
            // The lookup must still answer, here with code 2, instead of leaving waitFor to time
            // out.
            assertTrue(lookup().startsWith("2 "));
        } finally {
            // The port is released even when the assertion fails.
            taken[0].close();
        }
    }

    @Test
    public void allLinesFailingFallsBackToTheShieldWebapiPort() throws Exception {
        // The only line is unreachable, yet the lookup must return a working URL while the shield
        // holds a webapi port.
        cs.put(APP + "/adnew", "http://127.0.0.1:1");
        String url = localUrl(lookup());
        assertEquals("ok", get(url + "/"));
        assertTrue(Dunsdk.getPorts().contains("webapi"));
    }

    @Test
    public void cachedListIsTrustedAndRefetchedWhenItFails() throws Exception {
        // A stored list under "adnew" + APP is used without a fetch. The stored list is then
        // replaced by a dead line, and the lookup must fetch the served list and cache its new
        // text.
        SkyShieldTool.savePref("adnew" + APP, line);
        localUrl(lookup());
        SkyShieldTool.savePref("adnew" + APP, "http://127.0.0.1:1");
        cs.put(APP + "/adnew", line + "/");
        assertEquals("ok", get(localUrl(lookup()) + "/"));
        assertEquals(line + "/", SkyShield.getInstance().getCachedHosts());
    }

    @Test
    public void failedKeyFetchFallsBackToTheCachedKey() throws Exception {
        localUrl(withKey("webapi", null));
        // Stops serving the key, so after the restart only the previously stored key can start the
        // shield.
        cs.put(APP + "/webapi", null);
        startApp();
        assertEquals("ok", get(localUrl(withKey("webapi", null)) + "/"));
    }

    @Test
    public void slowSourceIsRetriedAfterItsTimeoutAndItsLateReplyIgnored() throws Exception {
        cs.put(APP + "/adnew", line);
        // The silent socket accepts connections but never replies. The source is switched back
        // right after the request, and 10 s of looper time let the timeout fire and the retry
        // reach the content server.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            SkyShield.getInstance().setUrlSources(Collections.singletonList("http://127.0.0.1:" + silent.getLocalPort()));
            SkyShield.getInstance().getSkyShieldHost(cb, model, null);
            SkyShield.getInstance().setUrlSources(Collections.singletonList(cs.url()));
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            waitFor(() -> !results.isEmpty());
        }
        // A second of waiting and looper time gives any late reply a chance. Still exactly one
        // answer must be recorded.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, results.size());
        localUrl(results.get(0));
    }

    @Test
    public void returnFromBackgroundResumesTheLineProxyAndTheShield() throws Exception {
        cs.put(APP + "/adnew", line);
        localUrl(withKey("socket", null));
        String url = localUrl(lookup());
        SkyShield.getInstance().SkyShield_stop();
        assertEquals("down", get(url + "/"));
        // One activity goes to the background and a new one starts. The line proxy must serve
        // again, and the shield must regain its socket port.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals("ok", get(url + "/"));
        waitFor(() -> Dunsdk.getPorts().contains("socket"));
        assertEquals("ok", get(localUrl(withKey("socket", null)) + "/"));
    }

    @Test
    public void stopIsIgnoredWithinTenSecondsOfARestart() throws Exception {
        cs.put(APP + "/adnew", line);
        String url = localUrl(lookup());
        SkyShield.getInstance().SkyShield_restart();
        // A stop right after a restart leaves the proxy serving; after 11 s of looper time a stop
        // takes effect.
        SkyShield.getInstance().SkyShield_stop();
        assertEquals("ok", get(url + "/"));
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        SkyShield.getInstance().SkyShield_stop();
        assertEquals("down", get(url + "/"));
    }

    @Test
    public void aStoppedProxyServesNoFurtherRequest() throws Exception {
        // Twenty fresh proxies in a row must each serve while running and refuse after stop().
        for (int round = 0; round < 20; round++) {
            ProxyServer proxy = new ProxyServer(line, 0);
            proxy.start();
            assertEquals("ok", get(proxy.getLocalUrl() + "/"));
            proxy.stop();
            assertEquals("round " + round, "down", get(proxy.getLocalUrl() + "/"));
        }
    }

    @Test
    public void reloadChecksTheLinesAgain() throws Exception {
        cs.put(APP + "/adnew", line);
        String url = localUrl(lookup());
        results.clear();
        // A reload with the same model must answer the same line URL again.
        SkyShield.getInstance().SkyShield_reload(model, cb, null);
        waitFor(() -> !results.isEmpty());
        assertEquals("0 " + url, results.get(0));
    }

    @Test
    public void infoJsonReachesTheShieldWithTheAppId() throws Exception {
        List<String> logs = new CopyOnWriteArrayList<>();
        localUrl(withKey("webapi", (level, log) -> logs.add(log)));
        SkyShield.getInstance().SkyShield_setInfoJSON("{\"uid\":7}");
        // Waits for a shield log that starts with the prefix "盾日志:info " and carries
        // "appId":"app1".
        waitFor(() -> logs.stream().anyMatch(l -> l.startsWith("盾日志:info ") && l.contains("\"appId\":\"" + APP + "\"")));
    }
}
