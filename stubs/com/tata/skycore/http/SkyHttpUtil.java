// Stand-in for the skycore library's content-source fetch: GETs a content file over HTTP (OkHttp) from each
// source in turn, honouring SkyHttpClient.timeOutNum. Content is taken as plain text (no decryption).
package com.tata.skycore.http;

import android.content.Context;

import com.tata.skycore.SkyCommonCallback;
import com.tata.skycore.SkyLogcatCallBack;
import com.tata.skycore.utils.UrlHostModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SkyHttpUtil {
    public static SkyLogcatCallBack logcatCallBack;

    /**
     * Fetches the file appId/path from the first source that serves it: bucket hosts ("https://" unless the
     * entry names a scheme), then URL prefixes (plain, then encrypted sources), then the time-derived hosts.
     * Calls back once, on its own thread, with the text, or with "404:path" or "" when no source had it.
     */
    public static void getOSSURLApi(Context context, String appId, List<String> ossHosts, List<String> rawUrls,
            List<String> extraSources, List<UrlHostModel> timeHosts, String path, SkyCommonCallback cb) {
        String file = appId + "/" + path;
        List<String> urls = new ArrayList<>();
        for (String h : ossHosts) urls.add((h.contains("://") ? h : "https://" + h) + "/" + file);
        List<String> prefixes = new ArrayList<>(rawUrls);
        prefixes.addAll(extraSources);
        for (String u : prefixes) urls.add(u + (u.endsWith("/") ? "" : "/") + file);
        for (UrlHostModel m : timeHosts) urls.add(m.host() + "/" + file);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(SkyHttpClient.timeOutNum, TimeUnit.MILLISECONDS)
                .readTimeout(SkyHttpClient.timeOutNum, TimeUnit.MILLISECONDS).build();
        Thread t = new Thread(() -> {
            String result = "";
            for (String url : urls) {
                try (Response r = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    String body = r.body() != null ? r.body().string() : "";
                    log(url + " -> " + r.code());
                    if (r.isSuccessful() && !body.isEmpty()) {
                        cb.callback(body);
                        return;
                    }
                    if (r.code() == 404) result = "404:" + path;
                } catch (Exception e) {
                    log(url + " -> " + e);
                }
            }
            cb.callback(result);
        }, "skycore-fetch");
        t.setDaemon(true);
        t.start();
    }

    private static void log(String msg) {
        SkyLogcatCallBack lc = logcatCallBack;
        if (lc != null) lc.callbackLogsStr(2, msg);
    }
}
