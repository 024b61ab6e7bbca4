// Stand-in for XRecyclerView's load-more footer (com.jcodecraeer:xrecyclerview): shows the loading hint while a load
// runs, the no-more hint after setNoMore(true), and nothing otherwise.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class LoadingMoreFooter extends TextView {
    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;
    private String loadingHint = "Loading...";
    private String noMoreHint = "No more";

    public LoadingMoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 30, 0, 30);
        setState(STATE_COMPLETE);
    }

    public void setLoadingHint(String hint) {
        loadingHint = hint;
    }

    public void setNoMoreHint(String hint) {
        noMoreHint = hint;
    }

    public void setState(int state) {
        setText(state == STATE_LOADING ? loadingHint : state == STATE_NOMORE ? noMoreHint : "");
        setVisibility(state == STATE_COMPLETE ? View.GONE : View.VISIBLE);
    }
}
