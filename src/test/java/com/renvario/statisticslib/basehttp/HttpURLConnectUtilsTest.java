/*
 * Checks HttpURLConnectUtils.DoHttpPost against a JDK HttpServer on loopback. The server handler
 * writes what it received into one future and the OkHttp callback writes the reply into another;
 * the test then compares both strings.
 */
package com.renvario.statisticslib.basehttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.junit.Test;

public class HttpURLConnectUtilsTest {

    @Test
    public void postsFormWithTokenHeaderAndHandsReplyToCallback() throws Exception {
        CompletableFuture<String> seen = new CompletableFuture<>();
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/stat", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // A missing X-Token header would print token=[null], so the expected token=[] means
            // the header is sent with an empty value.
            seen.complete(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type")
                    + " token=[" + ex.getRequestHeaders().getFirst("X-Token") + "] " + body);
            byte[] reply = "stored".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        try {
            // Insertion order keeps the body predictable; the entry with a null key is left out,
            // and the null value goes out as an empty one, giving event=open&channel=.
            Map<String, String> params = new LinkedHashMap<>();
            params.put("event", "open");
            params.put(null, "dropped");
            params.put("channel", null);
            CompletableFuture<String> reply = new CompletableFuture<>();
            HttpURLConnectUtils.DoHttpPost("http://127.0.0.1:" + server.getAddress().getPort() + "/stat", params, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    reply.completeExceptionally(e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    reply.complete(response.code() + " " + response.body().string());
                }
            });
            assertEquals("200 stored", reply.get(10, TimeUnit.SECONDS));
            // The handler completes seen before it sends its response, so once the reply has
            // arrived a short wait is enough.
            String request = seen.get(1, TimeUnit.SECONDS);
            assertNotNull(request);
            assertEquals("POST application/x-www-form-urlencoded token=[] event=open&channel=", request);
        } finally {
            server.stop(0);
        }
    }
}
