/*
 * Shows the page at a URL, with a title taken from the intent. forward4 packs the "url" and
 * "title" extras, and main reads them back under the same keys, so both sides must keep those key
 * names. The view has JavaScript and DOM storage turned on.
 */
package com.albetix.phone.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.albetix.phone.R;

/**
 * Shows a web page (e.g. customer service) under a title bar.
 */
public class WebViewActivity extends AbsActivity {

    public static void forward4(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void main() {
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing the link
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
