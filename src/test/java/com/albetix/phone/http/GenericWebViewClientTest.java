/*
 * Exercises the `WebViewClient` that `GameWebActivity` installs on its game `WebView`, calling
 * `shouldInterceptRequest` directly with a GET request built in the test. In the first test, once
 * `ListDomainSort` has chosen a line, a page on the API host comes back as decoded HTML and a
 * request to another host is left alone. In the second test the host points at a server that
 * answers 302. The test expects a 404 error page, a dialog showing the code, a newly chosen host,
 * and a reload of the same URL when the dialog's positive button is pressed.
 */
package com.albetix.phone.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.TestStandins;
import com.albetix.phone.activity.GameWebActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GenericWebViewClientTest {
    private WebView web;
    private WebViewClient client;

    /** The game screen's own WebView and client, as the page's requests reach them. */
    @Before
    public void setUp() {
        TestStandins.start();
        GameWebActivity game = Robolectric.buildActivity(GameWebActivity.class,
                new Intent().putExtra("url", "about:blank")).setup().get();
        web = game.findViewById(R.id.gameWebView);
        // Takes the client the activity itself installed, read through the `WebView` shadow.
        client = shadowOf(web).getWebViewClient();
    }

    private WebResourceResponse load(String url) {
        // A main-frame GET without gestures, redirects or headers. Only the URL differs between
        // calls.
        return client.shouldInterceptRequest(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
    }

    private static String body(WebResourceResponse r) throws IOException {
        // Reads the whole stream as UTF-8, which consumes it, so each response can be read only
        // once.
        return new String(r.getData().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void aPageOnTheHostComesThroughTheChosenLineAndIsDecoded() throws IOException {
        String[] line = new String[1];
        // The sort reports its chosen domain through the callback, and the test polls until that
        // has happened.
        ListDomainSort.getSortUtil().startSort(domain -> line[0] = domain);
        TestStandins.idleUntil(() -> line[0] != null, 20000);
        // The chosen line differs from the API's own URL, so a page that still arrives has come
        // through that line.
        assertNotEquals(TestStandins.api().url(), line[0]);
        WebResourceResponse r = load(TestStandins.api().url() + "/game/?plat=ag&kind=1#top");
        assertEquals("text/html", r.getMimeType());
        assertTrue(body(r).contains("<h1>AG Live</h1>"));
        // `localhost:1` is not the configured host, and null tells the `WebView` to load the
        // request itself.
        assertNull(load("http://localhost:1/img/logo.png"));
    }

    /** A 302 to https is not followed, so its code reaches the error page (as 404), the dialog and the re-sort. */
    @Test
    public void aFailureAnswersA404PageWhoseDialogReloadsAndLinesAreSortedAgain() throws IOException {
        // Port 0 takes any free port. The handler answers 302 with a `Location` pointing at https
        // on port 1, and -1 means a response without a body.
        HttpServer redirect = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        redirect.createContext("/", ex -> {
            ex.getResponseHeaders().set("Location", "https://127.0.0.1:1/");
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        redirect.start();
        String line = "http://127.0.0.1:" + redirect.getAddress().getPort();
        // Makes the redirecting server the current host, so the page request goes to it.
        AppConfig.setHost(line);
        String url = TestStandins.api().url() + "/game/?plat=ky";
        try {
            WebResourceResponse r = load(url);
            assertEquals(404, r.getStatusCode());
            assertTrue(body(r).contains("302 Not Found"));
        } finally {
            // Stopped inside finally so the server is released even when an assertion fails.
            redirect.stop(0);
        }
        // A failure starts a new sort. The test waits until the host has moved off the redirecting
        // server.
        TestStandins.idleUntil(() -> !AppConfig.getHost().equals(line), 20000);
        assertNotEquals(line, AppConfig.getHost());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("code:302", shadowOf(dialog).getMessage().toString());
        // Pressing the positive button should load the failed URL again, as the last loaded URL
        // shows.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
