// Plain stand-in for Umeng's UMConfigure: keeps the app key and channel, sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    private static String sAppkey;
    private static String sChannel;
    private static boolean sLogEnabled;

    private UMConfigure() {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        sAppkey = appkey;
        sChannel = channel;
    }

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static String getAppkey() {
        return sAppkey;
    }
}
