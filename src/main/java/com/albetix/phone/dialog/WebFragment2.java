/*
 * Inflates the web dialog layout, shows or hides its close bar by a boolean argument, and loads
 * the URL argument into a WebView with JavaScript turned on.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.albetix.phone.R;

/**
 * Shows the page at the "web_url" argument, with a close bar unless "web_title_hide".
 */
public class WebFragment2 extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_web, container, false);
        View close = view.findViewById(R.id.tvClose);
        // requireArguments throws when the fragment was created without arguments. A missing flag
        // reads as false, so the bar shows.
        close.setVisibility(requireArguments().getBoolean("web_title_hide") ? View.GONE : View.VISIBLE);
        // Tapping the bar dismisses the whole dialog.
        close.setOnClickListener(v -> dismiss());
        WebView webView = view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(requireArguments().getString("web_url"));
        return view;
    }
}
