// Plain stand-in for Umeng analytics (an analytics service is not rebuilt): events are logged, nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class MobclickAgent {
    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    private static PageMode sPageMode = PageMode.AUTO;

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
        sPageMode = mode;
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i("MobclickAgent", "event " + eventId + " " + map);
    }

    public static void onProfileSignOff() {
        Log.i("MobclickAgent", "profile sign-off");
    }
}
