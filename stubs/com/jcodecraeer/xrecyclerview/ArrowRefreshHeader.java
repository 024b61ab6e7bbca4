// Stand-in for XRecyclerView's refresh header (com.jcodecraeer:xrecyclerview): shown only while a refresh runs, with
// the time of the last finished refresh when setRefreshTimeVisible(true).
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Date;

public class ArrowRefreshHeader extends TextView {
    private boolean refreshing;
    private boolean refreshTimeVisible;
    private Date lastRefreshTime;

    public ArrowRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 30, 0, 30);
        // Hidden except while refreshing; XRecyclerView's header instead grows with the pull and
        // shows an arrow, a status and progress.
        setVisibility(View.GONE);
    }

    public void setRefreshTimeVisible(boolean show) {
        refreshTimeVisible = show;
    }

    boolean isRefreshing() {
        return refreshing;
    }

    void setRefreshing(boolean refreshing) {
        if (this.refreshing && !refreshing) {
            lastRefreshTime = new Date();
        }
        this.refreshing = refreshing;
        String time = refreshTimeVisible && lastRefreshTime != null ? "\n" + DateFormat.format("HH:mm:ss", lastRefreshTime) : "";
        setText("Refreshing..." + time);
        setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }
}
