package com.albetix.phone.activity;

import android.webkit.WebView;

import com.albetix.phone.R;
import com.albetix.phone.utils.WordUtil;

/**
 * The long-video screen. It holds a game WebView alive across screens: while webView is set,
 * GameWebActivity shows that view instead of loading a new game.
 */
public class LongVideoActivity extends AbsActivity {
    public static WebView webView;
    public static Object gameBean;

    @Override
    public int getLayoutId() {
        return R.layout.view_title;
    }

    @Override
    public void main() {
        setTitle(WordUtil.getString(R.string.LongVideoActivity_title));
    }
}
