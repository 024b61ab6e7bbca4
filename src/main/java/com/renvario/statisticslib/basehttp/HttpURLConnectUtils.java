/*
 * Sends form-encoded POST requests asynchronously with OkHttp. Any system proxy is bypassed, and
 * the static token is sent in the X-Token header. The response or failure goes to the caller's
 * Callback on OkHttp's thread.
 */
package com.renvario.statisticslib.basehttp;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;

public class HttpURLConnectUtils {
    private static String token = "";
    private String account = "System";
    private String appKey = "<APP_KEY>";
    private String passward = "<PASSWORD>";

    public HttpURLConnectUtils() throws IOException, JSONException {
    }

    public static void DoHttpPost(String url, Map<String, String> paraMap, Callback callback) {
        // A new client is built on each call, with NO_PROXY so system proxy settings are ignored.
        OkHttpClient client = new OkHttpClient.Builder().proxy(Proxy.NO_PROXY).build();
        FormBody.Builder builder = new FormBody.Builder();
        // Null entries and null keys are skipped, and null values are sent as empty strings;
        // paraMap itself must not be null.
        for (Map.Entry<String, String> m : paraMap.entrySet()) {
            if (m == null || m.getKey() == null) {
                continue;
            }
            if (m.getValue() != null) {
                builder.add(m.getKey(), m.getValue());
            } else {
                builder.add(m.getKey(), "");
            }
        }
        client.newCall(new Request.Builder().url(url).post(builder.build()).addHeader("Content-type", "application/json").addHeader("accept", "application/json").addHeader("X-Token", token).build()).enqueue(callback);
    }
}
